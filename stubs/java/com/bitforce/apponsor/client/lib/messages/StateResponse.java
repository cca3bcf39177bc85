// Stand-in for the sponsor registration service's client library: the answer to a state check (method 0).
package com.bitforce.apponsor.client.lib.messages;

public class StateResponse extends Response {

	State state;
	Payment payment;

	public StateResponse(State state, Payment payment) {
		this.state = state;
		this.payment = payment;
	}

	public State getState() {
		return state;
	}

	public Payment getPayment() {
		return payment;
	}

	@Override
	public String toString() {
		return state + ", " + payment;
	}
}
