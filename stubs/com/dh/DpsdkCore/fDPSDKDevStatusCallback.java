/* Stand-in for the platform SDK (DPSDK): reports a device going online (1) or offline (0). */
package com.dh.DpsdkCore;

public interface fDPSDKDevStatusCallback {
    void invoke(int nPDLLHandle, byte[] szDeviceId, int nStatus);
}
