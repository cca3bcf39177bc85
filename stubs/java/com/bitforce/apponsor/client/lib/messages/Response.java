// Stand-in for the sponsor registration service's client library: the base of its answers.
package com.bitforce.apponsor.client.lib.messages;

import android.content.Context;

public abstract class Response {

	public String getTitle() {
		return getClass().getSimpleName();
	}

	public String getResourceStringMessage(Context context) {
		return toString();
	}
}
