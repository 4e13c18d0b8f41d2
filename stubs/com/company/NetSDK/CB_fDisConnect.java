/* Stand-in for the device SDK's disconnect callback: a logged-in device went off the network. */
package com.company.NetSDK;

public interface CB_fDisConnect {

    void invoke(long lLoginID, String pchDVRIP, int nDVRPort);
}
