/*
 * Plain mutable holder for one call-log row; nothing checks the values passed to the setters.
 */
package com.belnovan.hbsw.bean;

/**
 * One call-log entry: cached name, number, type (1 incoming, 2 outgoing, 3 missed) and duration in seconds.
 */
public class ContactBean {
	private String contactName;
	private String number;
	/**
	 * Stays 0 until set, which is outside the 1 to 3 listed for the class, so an unfilled row
	 * matches none of the three kinds.
	 */
	private int type;
	private String duration;

	public ContactBean() {
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
