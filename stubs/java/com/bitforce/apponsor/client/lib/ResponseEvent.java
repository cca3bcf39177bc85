// Stand-in for the sponsor registration service's client library: one answer, a response or an error.
package com.bitforce.apponsor.client.lib;

import com.bitforce.apponsor.client.lib.messages.Response;

public class ResponseEvent {

	public enum EventType { RESPONSE, EXCEPTION }

	EventType eventType;
	int method;
	Response response;
	Exception exception;

	public ResponseEvent(int method, Response response) {
		this.eventType = EventType.RESPONSE;
		this.method = method;
		this.response = response;
	}

	public ResponseEvent(Exception exception) {
		this.eventType = EventType.EXCEPTION;
		this.exception = exception;
	}

	public EventType getEventType() {
		return eventType;
	}

	public int getMethod() {
		return method;
	}

	public Response getResponse() {
		return response;
	}

	public Exception getException() {
		return exception;
	}
}
