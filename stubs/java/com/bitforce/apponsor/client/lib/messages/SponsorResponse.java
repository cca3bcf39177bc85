// Stand-in for the sponsor registration service's client library: the sponsors found (method 1).
package com.bitforce.apponsor.client.lib.messages;

import java.util.List;

import com.bitforce.apponsor.client.lib.messages.sponsor.Sponsor;

public class SponsorResponse extends Response {

	List<Sponsor> sponsorList;

	public SponsorResponse(List<Sponsor> sponsorList) {
		this.sponsorList = sponsorList;
	}

	public List<Sponsor> getSponsorList() {
		return sponsorList;
	}
}
