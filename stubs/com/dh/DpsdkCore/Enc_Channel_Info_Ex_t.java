/* Stand-in for the platform SDK (DPSDK): one encoder channel; a position left unknown stays empty. */
package com.dh.DpsdkCore;

public class Enc_Channel_Info_Ex_t {
    public byte[] szId = new byte[0];
    public byte[] szName = new byte[0];
    public byte[] szLatitude = new byte[0];
    public byte[] szLongitude = new byte[0];
    public int nCameraType;
    public int nRight;
}
