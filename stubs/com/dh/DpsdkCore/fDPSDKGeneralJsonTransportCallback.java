/* Stand-in for the platform SDK (DPSDK): hands on a JSON message the platform pushes. */
package com.dh.DpsdkCore;

public interface fDPSDKGeneralJsonTransportCallback {
    void invoke(int nPDLLHandle, byte[] szJson);
}
