/* Stand-in for the device SDK's search answer: one device found on the LAN. */
package com.company.NetSDK;

public class NET_DEVICE_INFO {

    public String szSerialNo;
    public String szIP;
    public int nPort;
}
