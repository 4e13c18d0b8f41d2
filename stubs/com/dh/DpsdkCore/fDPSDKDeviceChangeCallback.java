/* Stand-in for the platform SDK (DPSDK): reports a device added, deleted or moved in the organisation tree. */
package com.dh.DpsdkCore;

public interface fDPSDKDeviceChangeCallback {
    void invoke(int nPDLLHandle, int nChangeType, byte[] szDeviceId, byte[] szDepCode, byte[] szNewOrgCode);
}
