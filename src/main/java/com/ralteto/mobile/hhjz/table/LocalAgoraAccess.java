/*
 * Holds the access token and channel for one live id, plus a type code and a renewal time kept as
 * text; instances order by liveId ascending.
 */
package com.ralteto.mobile.hhjz.table;

import java.io.Serializable;

public class LocalAgoraAccess implements Comparable<LocalAgoraAccess> ,Serializable, Cloneable  {

	private static final long serialVersionUID = -4026786660717511571L;
	Long liveId;
	int type; // 0 -- 直播 ， 1 -- 广播， 2--聊天室
	String userId;
	String agToken;
	String channel; //声网直播频道
	String renewTime; //上次续约时间

	/**
	 * Leaves every reference field null and type at 0, so liveId must be set before compareTo is
	 * used.
	 */
	public LocalAgoraAccess() {
		super();
	}

	/**
	 * Leaves type at 0 and renewTime null.
	 */
	public LocalAgoraAccess(Long liveId, String userId, String agToken, String channel) {
		super();
		this.liveId = liveId;
		this.userId = userId;
		this.agToken = agToken;
		this.channel = channel;
	}

	public Long getLiveId() {
		return liveId;
	}

	public void setLiveId(Long liveId) {
		this.liveId = liveId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAgToken() {
		return agToken;
	}

	public void setAgToken(String agToken) {
		this.agToken = agToken;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRenewTime() {
		return renewTime;
	}

	public void setRenewTime(String renewTime) {
		this.renewTime = renewTime;
	}

	/**
	 * Orders by liveId ascending. The > comparison unboxes both ids, so a null liveId on either
	 * side throws NullPointerException, and equal ids return 0 through Long.equals.
	 */
	@Override
	public int compareTo(LocalAgoraAccess o) {
		if (liveId > o.liveId) {
			return  1;
		}
		else if (liveId.equals(o.liveId)) {
			return  0;
		}
		else {
			return -1;
		}
	}
}
