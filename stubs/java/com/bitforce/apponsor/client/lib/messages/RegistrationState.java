// Stand-in for the sponsor registration service's client library: how a registration ended.
package com.bitforce.apponsor.client.lib.messages;

public enum RegistrationState { FAILED, INVALID, REGISTERED, SUCCESSFUL }
