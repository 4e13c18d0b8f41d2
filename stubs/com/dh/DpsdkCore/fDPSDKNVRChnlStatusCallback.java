/* Stand-in for the platform SDK (DPSDK): reports the status of an NVR channel. */
package com.dh.DpsdkCore;

public interface fDPSDKNVRChnlStatusCallback {
    void invoke(int nPDLLHandle, byte[] szCameraId, int nStatus);
}
