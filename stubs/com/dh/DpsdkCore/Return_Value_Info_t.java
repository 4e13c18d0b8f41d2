/* Stand-in for the platform SDK (DPSDK): an int the SDK hands back (a handle, a count, a length). */
package com.dh.DpsdkCore;

public class Return_Value_Info_t {
    public int nReturnValue;
}
