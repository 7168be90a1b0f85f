/*
 * Bundles lists of missions, share binds and user heads; each stays null until set and is returned
 * as the same reference the setter received.
 */
package com.elladex.calender.db.bean;

import java.util.List;

public class ReceiveTaskBean {

	private List<MissionDedailsBean> missions;

	private List<ShareBinds> sharebinds;

	private List<UserHeads> userheads;

	public List<MissionDedailsBean> getMissions() {
		return missions;
	}

	public void setMissions(List<MissionDedailsBean> missions) {
		this.missions = missions;
	}

	public List<ShareBinds> getSharebinds() {
		return sharebinds;
	}

	public void setSharebinds(List<ShareBinds> sharebinds) {
		this.sharebinds = sharebinds;
	}

	public List<UserHeads> getUserheads() {
		return userheads;
	}

	public void setUserheads(List<UserHeads> userheads) {
		this.userheads = userheads;
	}

	@Override
	public String toString() {
		// Each list prints through its elements' toString, or as null when unset.
		return "ReceiveTaskBean [missions=" + missions + ", sharebinds="
				+ sharebinds + ", userheads=" + userheads + "]";
	}

}
