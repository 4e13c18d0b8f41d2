package com.mm.dss.playback.task;

import android.os.AsyncTask;

import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Record_Info_t;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.mm.dss.application.DssApplication;
import com.mm.dss.entity.DssPlayBackVo;
import com.mm.dss.entity.RecordInfoVo;

/**
 * 录像查询任务: queries the vo's camera and day (or hour, for a position search) and, on success,
 * stores the records found in the vo. The listener gets the error code (0 success, 1010 timeout)
 * and the record count.
 */
public class QueryRecordTask extends AsyncTask<String, Integer, Integer> {
	private static final int TIME_OUT = 30 * 1000;

	private DssPlayBackVo mVo;
	private QueryRecordListener mListener;
	private int mCount;

	public QueryRecordTask(DssPlayBackVo vo, QueryRecordListener listener) {
		this.mVo = vo;
		this.mListener = listener;
	}

	@Override
	protected Integer doInBackground(String... params) {
		int handle = DssApplication.get().getReValue().nReturnValue;
		Return_Value_Info_t count = new Return_Value_Info_t();
		int ret = IDpsdkCore.DPSDK_QueryRecord(handle, mVo.createQuery(), count, TIME_OUT);
		if (ret != 0) {
			return ret;
		}
		RecordInfoVo records = new RecordInfoVo(0);
		if (count.nReturnValue > 0) {
			Record_Info_t info = new Record_Info_t(count.nReturnValue);
			info.szCameraId = mVo.getCameraId().getBytes();
			ret = IDpsdkCore.DPSDK_GetRecordInfo(handle, info);
			if (ret != 0) {
				return ret;
			}
			records = new RecordInfoVo(info.nRetCount);
			for (int i = 0; i < info.nRetCount; i++) {
				RecordInfoVo.SingleRecord r = new RecordInfoVo.SingleRecord();
				r.uBeginTime = info.pSingleRecord[i].uBeginTime;
				r.uEndTime = info.pSingleRecord[i].uEndTime;
				r.nFileIndex = info.pSingleRecord[i].nFileIndex;
				records.pSingleRecord[i] = r;
			}
		}
		mVo.setRecordInfo(records);
		mCount = records.nCount;
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			mListener.onQueryRecord(result, mCount);
		}
	}

	public interface QueryRecordListener {
		/**
		 * @param errCode 0 success, 1010 timeout, any other failure
		 * @param count   records found
		 */
		void onQueryRecord(int errCode, int count);
	}
}
