/* Stand-in for the platform SDK (DPSDK): the server address and user of a login, NUL-padded as the SDK reads them. */
package com.dh.DpsdkCore;

public class Login_Info_t {
    public byte[] szIp = new byte[46];
    public int nPort;
    public byte[] szUsername = new byte[64];
    public byte[] szPassword = new byte[64];
}
