// Stand-in for the sponsor registration service's client library: the app's registration settings.
package com.bitforce.apponsor.client.lib.conf;

public class ApponsorConfiguration {

	String appName, appId, publicKey, appDescription, appURL;

	public ApponsorConfiguration(String appName, String appId, String publicKey) {
		this.appName = appName;
		this.appId = appId;
		this.publicKey = publicKey;
	}

	public void setAppDescription(String appDescription) {
		this.appDescription = appDescription;
	}

	public void setAppURL(String appURL) {
		this.appURL = appURL;
	}
}
