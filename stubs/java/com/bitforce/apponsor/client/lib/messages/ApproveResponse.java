// Stand-in for the sponsor registration service's client library: the user's approval (method 2).
package com.bitforce.apponsor.client.lib.messages;

public class ApproveResponse extends Response {

	boolean approved;

	public ApproveResponse(boolean approved) {
		this.approved = approved;
	}

	public boolean isApproved() {
		return approved;
	}
}
