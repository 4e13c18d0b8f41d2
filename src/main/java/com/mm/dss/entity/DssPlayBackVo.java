/*
 * Holds one camera's playback request: its id, the day or position, the record source, the request
 * mode, the stream type and any record list from an earlier search. createQuery turns it into a
 * record search structure, and createCamera turns it into a playback camera for the SDK. Both take
 * their time window from getBeginTime and getEndTime, which read mDate and isPosSearch.
 * createCamera also copies the stored record list through getTimeSet.
 */
package com.mm.dss.entity;

import com.dh.DpsdkCore.Query_Record_Info_t;
import com.mm.Api.DSSPBCamera;
import com.mm.Api.DSSRecordFile;
import com.mm.Api.Time;
import com.mm.dss.application.DssApplication;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * DSS mobile <br>
 * 回放相机的字段 <br>
 * 
 */
public class DssPlayBackVo implements Serializable {

	private static final long serialVersionUID = -1853316978265343655L;
	
	/** 设备录像 */
	public static final int SOURCE_DEVICE = 2;

	/** 存储录像 */
	public static final int SOURCE_PLATFORM = 3;
	
	/**回放查询*/
	public static final int REQUEST_MODE_PLAYBACK = 1;
	
	/**下载查询*/
	public static final int REQUEST_MODE_DOWNLOAD = 2;

	/**相机名称*/
	private String mCameraName;

	/**相机id*/
	private String mCameraId;

	/**查询的时间*/
	private Calendar mDate;

	/**
	 * Record entries from an earlier search; when this is null, createCamera passes no record
	 * files.
	 */
	RecordInfoVo mRecordInfos;
	
	/**录像源*/
	private int mRecordSource;
	
	/**回放查询方式*/
	private int mRequestMode = REQUEST_MODE_PLAYBACK;
	
	/**码流种类*/
	private int mStreamType;
	
	/**是否是位置检索*/
	private boolean isPosSearch = false;
	
	SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Fills in fixed sample values, sets the date to now in the GMT+08:00 zone and returns this
	 * for chaining. The record list is left unchanged.
	 */
	public DssPlayBackVo fake() {
		mCameraName = "fake camera";
		mCameraId = "1000000$1$0$0";
		TimeZone tz = TimeZone.getTimeZone("GMT+08:00");
		mDate = Calendar.getInstance(tz);
		mDate.setTimeZone(tz);
		mRecordSource = SOURCE_DEVICE;
		mRequestMode = REQUEST_MODE_PLAYBACK;
		mStreamType = 1;
		return this;
	}
	
	public DSSPBCamera createCamera() {
		DSSPBCamera camera = new DSSPBCamera();
		camera.setDpHandle(DssApplication.get().getReValue().nReturnValue);
		camera.setCameraID(getCameraId());
		camera.setBeginTime(getBeginTime().toSeconds());
		camera.setEndTime(getEndTime().toSeconds());
		camera.setReocrdSource(getRecordSource());
		camera.setRequestMode(getRequestMode());
		camera.setCheckPermission(true);
		camera.setStreamType(getStreamType());
		camera.setRecordFiles(getTimeSet());
		return camera;
	}
	
	public Query_Record_Info_t createQuery() {
		Query_Record_Info_t query = new Query_Record_Info_t();
		// getBytes uses the platform default charset, and mCameraId must be set or this throws.
		query.szCameraId = mCameraId.getBytes();
		query.nSource = mRecordSource;
		query.nRecordType = 0;
		query.nRight = 0;
		query.uBeginTime = getBeginTime().toSeconds();
		query.uEndTime = getEndTime().toSeconds();
		return query;
	}
	
	/**
	 * 得到 SDK 回放相机可用的结构
	 */
	private ArrayList<DSSRecordFile> getTimeSet() {
		// With no stored search the result is null rather than an empty list.
		if (mRecordInfos == null) {
			return null;
		}

		int retNum = mRecordInfos.nCount;

		ArrayList<DSSRecordFile> timeSet = new ArrayList<DSSRecordFile>();

		// Reads nCount entries, so pSingleRecord must hold at least that many.
		for (int i = 0; i < retNum; i++) {

			DSSRecordFile record = new DSSRecordFile();

			long uBeginTime = mRecordInfos.pSingleRecord[i].uBeginTime;
			long uEndTime = mRecordInfos.pSingleRecord[i].uEndTime;
			int nIndex = mRecordInfos.pSingleRecord[i].nFileIndex;

			record.setBeginTime(new Time(uBeginTime).toSeconds());
			record.setEndTime(new Time(uEndTime).toSeconds());
			record.setIndex(nIndex);
			timeSet.add(record);
		}
		return timeSet;
	}

	private Time getBeginTime() {
		if(this.isPosSearch){
			// A position search starts exactly at mDate, in epoch seconds; 5,000,500 ms gives
			// 5,000.
			return new Time(mDate.getTime().getTime() / 1000);
		}
		// Otherwise the window covers the whole day from 00:00:01. Calendar.MONTH counts from 0,
		// so a MONTH of 2 is passed as 3.
		return new Time(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH) + 1,
				mDate.get(Calendar.DAY_OF_MONTH), 0, 0, 1);
	}

	private Time getEndTime() {
		if(this.isPosSearch){
			// Ends one hour after mDate: (5,000,500 + 3,600,000) / 1000 gives 8,600 with integer
			// division.
			return new Time((mDate.getTime().getTime() + 1000 * 60 * 60) / 1000);
		}
		// Same day as getBeginTime, ending at 23:59:59.
		return new Time(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH) + 1,
				mDate.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
	}

	public String getName() {
		return mCameraName;
	}

	public void setName(String name) {
		this.mCameraName = name;
	}

	public String getCameraId() {
		return mCameraId;
	}

	public void setCameraId(String cameraId) {
		this.mCameraId = cameraId;
	}

	public Calendar getDate() {
		return mDate;
	}

	public void setDate(Calendar date) {
		this.mDate = date;
	}

	public int getRecordSource() {
		return mRecordSource;
	}

	public void setRecordSource(int mRecordSource) {
		this.mRecordSource = mRecordSource;
	}

	public int getRequestMode() {
		return mRequestMode;
	}

	public void setRequestMode(int mRequestMode) {
		this.mRequestMode = mRequestMode;
	}

	public void setRecordInfo(RecordInfoVo info) {
		mRecordInfos = info;
	}

	public RecordInfoVo getRecordInfo() {
		return mRecordInfos;
	}

	public void setStreamType(int mStreamType) {
		this.mStreamType = mStreamType;
	}

	public int getStreamType() {
		return mStreamType;
	}

	public boolean isPosSearch() {
		return isPosSearch;
	}

	public void setPosSearch(boolean isPosSearch) {
		this.isPosSearch = isPosSearch;
	}
}
