/* Stand-in for the platform SDK (DPSDK): the records found by the last query, with room for count of them. */
package com.dh.DpsdkCore;

public class Record_Info_t {
    public byte[] szCameraId = new byte[0];
    public int nRetCount;
    public Single_Record_Info_t[] pSingleRecord;

    public Record_Info_t(int count) {
        pSingleRecord = new Single_Record_Info_t[count];
    }
}
