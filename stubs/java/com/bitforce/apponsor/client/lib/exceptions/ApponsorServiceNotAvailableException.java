// Stand-in for the sponsor registration service's client library: one of the errors it reports.
package com.bitforce.apponsor.client.lib.exceptions;

public class ApponsorServiceNotAvailableException extends Exception {
}
