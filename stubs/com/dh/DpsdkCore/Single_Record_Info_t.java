/* Stand-in for the platform SDK (DPSDK): one record file (times in seconds). */
package com.dh.DpsdkCore;

public class Single_Record_Info_t {
    public long uBeginTime;
    public long uEndTime;
    public int nFileIndex;
}
