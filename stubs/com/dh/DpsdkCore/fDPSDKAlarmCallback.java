/* Stand-in for the platform SDK (DPSDK): delivers one alarm (type 8 carries GPS data in szMessage). */
package com.dh.DpsdkCore;

public interface fDPSDKAlarmCallback {
    void invoke(int nPDLLHandle, byte[] szAlarmId, int nDeviceType, byte[] szCameraId, byte[] szDeviceName, byte[] szChannelName, byte[] szCoding,
                byte[] szMessage, int nAlarmType, int nEventType, int nLevel, long nTime, byte[] szAlarmData, int nAlarmDataLen, byte[] szAlarmPic,
                int nAlarmPicDataLen);
}
