// Stand-in for the sponsor registration service's client library: a user's registration state.
package com.bitforce.apponsor.client.lib.messages;

public enum State { UNKNOWN, REGISTERED, BLOCKED, EXPIRED }
