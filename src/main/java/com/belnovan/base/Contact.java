/*
 * Holds one contact record (ids, name, phone and two integer flags) as mutable bean fields.
 * Ordering uses a sort key that PinyinUtils.getPingYin derives from fname: the full constructor
 * computes it up front, and compareTo fills it in lazily when it is null or empty. Equality and
 * hashing rest on fname and phone only, so contacts with different ids can be equal.
 */
package com.belnovan.base;

import com.belnovan.until.PinyinUtils;

public class Contact implements Comparable {
	private Long id;

	private String uid;

	private String fid;

	private String fname;

	/**
	 * Sort key read by compareTo; it has no getter or setter, and setFname does not recompute it.
	 */
	private String pingyin;

	private String phone;

	private Integer is_friend;

	private Integer is_member;

	public Contact() {

	}

	public Contact(Long id) {
		this.id = id;
	}

	public Contact(Long id, String uid, String fid, String fname, String phone, Integer is_friend, Integer is_member) {
		this.id = id;
		this.uid = uid;
		this.fid = fid;
		this.fname = fname;
		this.phone = phone;
		this.is_friend = is_friend;
		this.is_member = is_member;

		pingyin = PinyinUtils.getPingYin(fname);

	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(Integer is_friend) {
		this.is_friend = is_friend;
	}

	public Integer getIs_member() {
		return is_member;
	}

	public void setIs_member(Integer is_member) {
		this.is_member = is_member;
	}

	@Override
	public int compareTo(Object another) {
		// Fills the key on both this and the argument, so a comparison can change both objects; an
		// argument that is not a Contact throws ClassCastException at the cast.
		if(pingyin==null||pingyin.length()==0){
    		pingyin = PinyinUtils.getPingYin(fname);
    	}
		if(((Contact)another).pingyin==null||((Contact)another).pingyin.length()==0){
			((Contact)another).pingyin = PinyinUtils.getPingYin(((Contact)another).fname);
    	}
		return this.pingyin.compareTo(((Contact)another).pingyin);
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean result=true;
		if(this==obj){
			result=true;
		}else if(obj==null||!(obj instanceof Contact)){
			result=false;
		}else{
			Contact p=(Contact)obj;
			// Identity is fname plus phone only, either of which may be null; id, uid, fid and the
			// flags are ignored.
			if((this.fname==null?p.fname==null:this.fname.equals(p.fname))
					&&(this.phone==null?p.phone==null:this.phone.equals(p.phone))){
				result=true;
			}else{
				result=false;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Agrees with equals by hashing fname followed by phone; null fields become the text null,
		// so fname Li with phone 123 hashes Li123.
		return new StringBuilder(String.valueOf(this.fname)).append(this.phone).toString().hashCode();
	}
}
