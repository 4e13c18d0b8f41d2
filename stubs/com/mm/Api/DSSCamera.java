/*
 * Stand-in for the play SDK's live camera: a platform channel ("device$1$0$n"), or the zero
 * channel of a device (the device id alone) showing separateNum of its channels from the 1-based
 * startIndex, played over the DPSDK session whose handle it holds.
 * Opening asks DPSDK for the device's channels: an unknown device or channel, or a range past the
 * device's channels, fails with the DPSDK error or ERROR_NO_CHANNEL, a channel without the right
 * (when checked) with ERROR_NO_RIGHT.
 */
package com.mm.Api;

import com.dh.DpsdkCore.Enc_Channel_Info_Ex_t;
import com.dh.DpsdkCore.Get_Channel_Info_Ex_t;
import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Return_Value_Info_t;

public class DSSCamera extends Camera {

	public static final int ERROR_NO_CHANNEL = -1;
	public static final int ERROR_NO_RIGHT = -2;

	protected int mDpHandle;
	protected String mCameraId;
	protected boolean mCheckPermission;
	protected int mStreamType;
	protected int mStartIndex;
	protected int mSeparateNum;

	public void setDpHandle(int handle) {
		mDpHandle = handle;
	}

	public void setCameraID(String id) {
		mCameraId = id;
	}

	public void setCheckPermission(boolean check) {
		mCheckPermission = check;
	}

	public void setStreamType(int type) {
		mStreamType = type;
	}

	public void setStartIndex(int startIndex) {
		mStartIndex = startIndex;
	}

	public void setSeparateNum(int separateNum) {
		mSeparateNum = separateNum;
	}

	/** the channel id, or for a zero channel the device id and its range, "device first - last" */
	@Override
	public String getName() {
		return mCameraId.contains("$") ? mCameraId
				: mCameraId + " " + mStartIndex + " - " + (mStartIndex + mSeparateNum - 1);
	}

	/** the channel right bit this camera needs: 1 live */
	protected int right() {
		return 1;
	}

	@Override
	public int open() {
		String deviceId = mCameraId.split("\\$")[0];
		Return_Value_Info_t count = new Return_Value_Info_t();
		int ret = IDpsdkCore.DPSDK_GetEncChannelCount(mDpHandle, deviceId.getBytes(), count);
		if (ret != 0 || !mCameraId.contains("$")) {
			return ret != 0 ? ret
					: mStartIndex >= 1 && mStartIndex + mSeparateNum - 1 <= count.nReturnValue ? 0 : ERROR_NO_CHANNEL;
		}
		Get_Channel_Info_Ex_t info = new Get_Channel_Info_Ex_t(count.nReturnValue);
		info.szDeviceId = deviceId.getBytes();
		ret = IDpsdkCore.DPSDK_GetChannelInfoEx(mDpHandle, info);
		if (ret != 0) {
			return ret;
		}
		for (Enc_Channel_Info_Ex_t channel : info.pEncChannelnfo) {
			if (channel != null && new String(channel.szId).trim().equals(mCameraId)) {
				return !mCheckPermission || (channel.nRight & right()) != 0 ? 0 : ERROR_NO_RIGHT;
			}
		}
		return ERROR_NO_CHANNEL;
	}
}
