/* Stand-in for the platform SDK (DPSDK): reports the platform connection status (1 online, 0 offline). */
package com.dh.DpsdkCore;

public interface fDPSDKStatusCallback {
    void invoke(int nPDLLHandle, int nStatus);
}
