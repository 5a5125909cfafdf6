/*
 * Carries one picture-group entry as nine independent strings, each with a getter and setter and
 * each null until set. An entry can hold both a remote advertisementUrl and a device path in
 * imageUrl, so it can be shown from its downloaded file. Nothing here links or checks the two, so
 * callers must keep them in step themselves.
 */
package com.belnovan.hbsw.bean;

/**
 * One entry of a merchant's picture group (groupList), with its group and the local picture path (imageUrl).
 */
public class AgentpicturemanageBean {
	private String groupName;
	private String groupType;
	/**
	 * Remote address of the picture, unlike imageUrl, which is a path on the device; setting one
	 * never updates the other.
	 */
	private String advertisementUrl;
	private String imageUrl;
	private String hyperlink;
	private String advertisementName;
	private String position;
	private String advertType;
	private String content;

	public AgentpicturemanageBean() {
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getAdvertisementUrl() {
		return advertisementUrl;
	}

	public void setAdvertisementUrl(String advertisementUrl) {
		this.advertisementUrl = advertisementUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getHyperlink() {
		return hyperlink;
	}

	public void setHyperlink(String hyperlink) {
		this.hyperlink = hyperlink;
	}

	public String getAdvertisementName() {
		return advertisementName;
	}

	public void setAdvertisementName(String advertisementName) {
		this.advertisementName = advertisementName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getAdvertType() {
		return advertType;
	}

	public void setAdvertType(String advertType) {
		this.advertType = advertType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
