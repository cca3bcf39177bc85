// Stand-in for the sponsor registration service's client library: one sponsor.
package com.bitforce.apponsor.client.lib.messages.sponsor;

public class Sponsor {
}
