/*
 * Mutable holder for one merchants-list row, with three string fields that start null and are read
 * and written only through the getters and setters.
 */
package com.belnovan.hbsw.bean;

/**
 * One row of the merchants list: local picture path, text and web link.
 */
public class MerdhantsBean {
	private String imageurl;
	private String text;
	private String weburl;

	public MerdhantsBean() {
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}
}
