// Stand-in for the sponsor registration service's client library: the answer to a registration (method 3).
package com.bitforce.apponsor.client.lib.messages;

public class RegistrationResponse extends Response {

	RegistrationState registrationState;
	Payment payment;

	public RegistrationResponse(RegistrationState registrationState, Payment payment) {
		this.registrationState = registrationState;
		this.payment = payment;
	}

	public RegistrationState getRegistrationState() {
		return registrationState;
	}

	public Payment getPayment() {
		return payment;
	}

	@Override
	public String toString() {
		return registrationState + ", " + payment;
	}
}
