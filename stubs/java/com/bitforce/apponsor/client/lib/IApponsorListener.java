// Stand-in for the sponsor registration service's client library: who hears its answers.
package com.bitforce.apponsor.client.lib;

public interface IApponsorListener {
	void onResponse(ResponseEvent event);
}
