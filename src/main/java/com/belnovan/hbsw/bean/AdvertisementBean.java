/*
 * Mutable holder for the advert response, with both fields null until set; each advInfo entry
 * stays an unparsed string for the caller to read separately.
 */
package com.belnovan.hbsw.bean;

/**
 * The server's answer to the advert request: status code and the adverts, each a JSON string.
 */
public class AdvertisementBean {
	private String statuscode;
	private String[] advInfo;

	public AdvertisementBean() {
	}

	public String getStatuscode() {
		return statuscode;
	}

	public void setStatuscode(String statuscode) {
		this.statuscode = statuscode;
	}

	public String[] getAdvInfo() {
		return advInfo;
	}

	/**
	 * The array is stored as given, so later changes to it show through getAdvInfo.
	 */
	public void setAdvInfo(String[] advInfo) {
		this.advInfo = advInfo;
	}
}
