// Stand-in for the sponsor registration service's client library: whether the sponsor has paid.
package com.bitforce.apponsor.client.lib.messages;

public enum Payment { NOT_PAYED, PAYED }
