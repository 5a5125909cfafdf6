/*
 * Holds one advert as four plain strings, with a no-argument constructor and a getter and setter
 * for each, so it can be filled field by field. Every field stays null until its setter runs, and
 * nothing checks the values given.
 */
package com.belnovan.hbsw.bean;

/**
 * One advert of the server's advInfo.
 */
public class AdradvBean {
	private String id;
	private String advertisementUrl;
	private String advertisementName;
	private String hyperlink;

	public AdradvBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAdvertisementUrl() {
		return advertisementUrl;
	}

	public void setAdvertisementUrl(String advertisementUrl) {
		this.advertisementUrl = advertisementUrl;
	}

	public String getAdvertisementName() {
		return advertisementName;
	}

	public void setAdvertisementName(String advertisementName) {
		this.advertisementName = advertisementName;
	}

	public String getHyperlink() {
		return hyperlink;
	}

	public void setHyperlink(String hyperlink) {
		this.hyperlink = hyperlink;
	}
}
