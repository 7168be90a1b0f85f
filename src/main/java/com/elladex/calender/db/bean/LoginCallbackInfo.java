/*
 * Bundles one UserInfo with lists of contacts, missions, user heads, adverts and share binds, plus
 * an int value, each exposed through a getter and setter pair that stores and returns exactly what
 * it is given.
 */
package com.elladex.calender.db.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance fails with NotSerializableException if any referenced object,
 * such as a list element, is not itself serializable.
 */
public class LoginCallbackInfo implements Serializable {

	private UserInfo user;

	private List<UserInfo> contacts;

	private List<MissionDedailsBean> missions;

	private List<UserHeads> userheads;

	private List<Advertise> adverts;
	private List<ShareBinds> sharebinds;
	/**
	 * Lists left unset stay null and this int defaults to 0, so readers should check before
	 * iterating.
	 */
	private int showAppAD;

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public List<UserInfo> getContacts() {
		return contacts;
	}

	public void setContacts(List<UserInfo> contacts) {
		this.contacts = contacts;
	}

	public List<MissionDedailsBean> getMissions() {
		return missions;
	}

	public void setMissions(List<MissionDedailsBean> missions) {
		this.missions = missions;
	}

	public int getShowAppAD() {
		return showAppAD;
	}

	public void setShowAppAD(int showAppAD) {
		this.showAppAD = showAppAD;
	}

	public List<UserHeads> getUserheads() {
		return userheads;
	}

	public void setUserheads(List<UserHeads> userheads) {
		this.userheads = userheads;
	}

	public List<Advertise> getAdverts() {
		return adverts;
	}

	public void setAdverts(List<Advertise> adverts) {
		this.adverts = adverts;
	}

	public List<ShareBinds> getSharebinds() {
		return sharebinds;
	}

	public void setSharebinds(List<ShareBinds> sharebinds) {
		this.sharebinds = sharebinds;
	}

	@Override
	public String toString() {
		// Lists print through their elements' own toString, and unset fields print as null.
		return "LoginCallbackInfo [user=" + user + ", contacts=" + contacts
				+ ", missions=" + missions + ", userheads=" + userheads
				+ ", adverts=" + adverts + ", sharebinds=" + sharebinds
				+ ", showAppAD=" + showAppAD + "]";
	}

}
