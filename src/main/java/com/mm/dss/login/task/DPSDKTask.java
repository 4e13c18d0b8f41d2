/*
 * Rebuilds the DPSDK instance on a worker thread. It destroys the handle currently held in the
 * application's Return_Value_Info_t, creates a new one into it, and registers the application
 * status callback. It then sets the JSON transport, device status and alarm callbacks on the new
 * handle, telling the listener the create code in between, as CreateDPSDKTask does.
 */
package com.mm.dss.login.task;

import android.os.AsyncTask;
import android.util.Log;

import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.dh.DpsdkCore.fDPSDKAlarmCallback;
import com.dh.DpsdkCore.fDPSDKDevStatusCallback;
import com.dh.DpsdkCore.fDPSDKGeneralJsonTransportCallback;
import com.mm.dss.application.DssApplication;

import java.lang.ref.WeakReference;

public class DPSDKTask extends AsyncTask<String, Integer, Integer> {
    private WeakReference<CreateDPSDKListener> ref;
    private fDPSDKGeneralJsonTransportCallback callback;
    private fDPSDKAlarmCallback alarmCallback;
    private fDPSDKDevStatusCallback devStatusCallback;
    
    public DPSDKTask(CreateDPSDKListener listener, fDPSDKGeneralJsonTransportCallback callback, fDPSDKAlarmCallback alarmCallback, fDPSDKDevStatusCallback devStatusCallback) {
        ref = new WeakReference<CreateDPSDKListener>(listener);
        
        this.callback = callback;
        this.alarmCallback = alarmCallback;
        this.devStatusCallback = devStatusCallback;
    }
    
    /**
     * A separate type from CreateDPSDKTask.CreateDPSDKListener despite the same method, so a
     * listener must implement this one to be passed here.
     */
    public interface CreateDPSDKListener{
        public void onCreateSDKResult(int result);
    }

    protected Integer doInBackground(String... params) {
        Return_Value_Info_t re = DssApplication.get().getReValue();
        // The old handle is read and destroyed before DPSDK_Create overwrites nReturnValue; the
        // destroy code is discarded.
        IDpsdkCore.DPSDK_Destroy(re.nReturnValue);
        Return_Value_Info_t m_ReValue = DssApplication.get().getReValue();
        int nRet = IDpsdkCore.DPSDK_Create(1, m_ReValue);
        
        IDpsdkCore.DPSDK_SetDPSDKStatusCallback(DssApplication.get().getReValue().nReturnValue, DssApplication.get());
        
        // Called from the background thread, before the remaining callbacks are registered.
        if(ref.get()!= null)
            ref.get().onCreateSDKResult(nRet);
        
        int ret = IDpsdkCore.DPSDK_SetGeneralJsonTransportCallback(DssApplication.get().getReValue().nReturnValue, callback);
        Log.e("DPSDK_SetGeneralJsonTransportCallback", "init callback ret is ---" + ret);
        
        IDpsdkCore.DPSDK_SetDPSDKDeviceStatusCallback(DssApplication.get().getReValue().nReturnValue, devStatusCallback);
        int ret1 = IDpsdkCore.DPSDK_SetDPSDKAlarmCallback(DssApplication.get().getReValue().nReturnValue, alarmCallback);
        Log.e("mytest", "init gps callback---"+ret1);

        // Only the create code is returned; the registration codes are logged.
        return nRet;
    }
}
