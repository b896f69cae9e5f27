/*
 * Describes one locally stored audio file belonging to a user and a live, with display text for
 * date, size and duration and the boolean flags isAdd, isDel and isSelect. The full constructor
 * fills date, size and modTime from the current time and the file on disk. Instances sort by id,
 * which only a setter assigns.
 */
package com.ralteto.mobile.hhjz.table;

import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;

import java.io.Serializable;

public class LocalBgmEntity implements Comparable<LocalBgmEntity> ,Serializable, Cloneable {

	private static final long serialVersionUID = -4026786880717511571L;
	Long id;
	int userId;
	int liveId;
	String fileName;
	String type;
	String date;
	String size;
	String path;
	String duration;
	/**
	 * Boxed flags: the no-arg constructor leaves them null, while the full constructor sets both
	 * to false.
	 */
	Boolean isAdd;
	Boolean isDel; //等待删除
	long modTime; //最后修改时间
	public Boolean isSelect = false;

	public LocalBgmEntity() {
		super();
	}

	/**
	 * Reads the file at path once to fill size. For example, a size of 3.46 MB becomes "3.5M",
	 * formatted with the default locale. The date is today as yyyy-MM-dd, and modTime takes the
	 * same now value.
	 */
	public LocalBgmEntity(int liveId, int userId, String fileName, String path, String type, String duration) {
		super();
		long now = System.currentTimeMillis();
		this.liveId = liveId;
		this.userId = userId;
		this.fileName = fileName;
		this.path = path;
		this.type = type;
		this.duration = duration;
		this.isAdd = false;
		this.isDel = false;
		this.date = TimeUtils.formatDate(now, "yyyy-MM-dd");
		this.size = String.format("%.1f",  AppFileUtils.getFileSizeMb(path)) +"M";
		this.modTime = now;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getLiveId() {
		return liveId;
	}

	public void setLiveId(int liveId) {
		this.liveId = liveId;
	}

	public Boolean getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(Boolean isAdd) {
		this.isAdd = isAdd;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Reads the same fileName field as getFileName, and setName writes it just as setFileName
	 * does.
	 */
	public String getName() {
		return fileName;
	}

	public void setName(String name) {
		this.fileName = name;
	}

	public Boolean getIsDel() {
		return isDel;
	}

	public void setIsDel(Boolean isDel) {
		this.isDel = isDel;
	}

	public long getModTime() {
		return modTime;
	}

	public void setModTime(long modTime) {
		this.modTime = modTime;
	}

	/**
	 * Sets modTime to the current time in milliseconds, the same clock the full constructor uses.
	 */
	public void updateModTime() {
		this.modTime = System.currentTimeMillis();
	}

	/**
	 * Orders by id ascending. The id stays null until setId is called, and a null id on either
	 * side throws NullPointerException when unboxed.
	 */
	@Override
	public int compareTo(LocalBgmEntity o) {
		if (id > o.id) {
			return  1;
		}
		else if (id.equals(o.id)) {
			return  0;
		}
		else {
			return -1;
		}
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Reads the same size field as getSize.
	 */
	public String getFileSize() {
		return size;
	}

	public void setFileSize(String size) {
		this.size = size;
	}
}
