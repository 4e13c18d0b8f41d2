/* Stand-in for the platform SDK (DPSDK): request for the channels of one device, with room for count of them. */
package com.dh.DpsdkCore;

public class Get_Channel_Info_Ex_t {
    public byte[] szDeviceId = new byte[0];
    public Enc_Channel_Info_Ex_t[] pEncChannelnfo;

    public Get_Channel_Info_Ex_t(int count) {
        pEncChannelnfo = new Enc_Channel_Info_Ex_t[count];
    }
}
