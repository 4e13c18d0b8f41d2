/* Stand-in for the platform SDK (DPSDK): a record query for one camera, source, type and span (seconds). */
package com.dh.DpsdkCore;

public class Query_Record_Info_t {
    public byte[] szCameraId = new byte[0];
    public int nSource;
    public int nRecordType;
    public int nRight;
    public long uBeginTime;
    public long uEndTime;
}
