/* Stand-in for the platform SDK (DPSDK): the map/web server address the SDK fills in. */
package com.dh.DpsdkCore;

public class Config_Emap_Addr_Info_t {
    public byte[] szIP = new byte[46];
    public int nPort;
}
