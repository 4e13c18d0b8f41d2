package com.mm.dss.entity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * DSS mobile <br>
 * 本地录像回放的字段: the file and the time span it covers <br>
 */
public class FilePlayBackVo implements Serializable {

	private static final long serialVersionUID = 6431903925516092417L;

	/** 文件路径 */
	private String mPath;

	private Calendar mBegin;

	private Calendar mEnd;

	public FilePlayBackVo(String path) {
		mPath = path;
	}

	public String getPath() {
		return mPath;
	}

	public Calendar getBegin() {
		return mBegin;
	}

	public void setBegin(Calendar begin) {
		mBegin = begin;
	}

	public Calendar getEnd() {
		return mEnd;
	}

	public void setEnd(Calendar end) {
		mEnd = end;
	}
}
