/*
 * Calls `DPSDK_Destroy` off the main thread and passes its return code to a weakly held listener.
 */
package com.mm.dss.login.task;

import android.os.AsyncTask;

import com.dh.DpsdkCore.IDpsdkCore;
import com.mm.dss.application.DssApplication;

import java.lang.ref.WeakReference;

/**
 * 销毁 DPSDK 任务
 */
public class DestoryDPSDKTask extends AsyncTask<String, Integer, Integer> {
    /**
     * Weak so a running task does not keep the listener alive; a listener already collected gets
     * no result.
     */
    private WeakReference<DestoryDPSDKListener> ref;

    public DestoryDPSDKTask(DestoryDPSDKListener listener) {
        ref = new WeakReference<DestoryDPSDKListener>(listener);
    }

    public interface DestoryDPSDKListener {
        public void onDestoryResult(int result);
    }

    protected Integer doInBackground(String... params) {
        // The handle is the one `DssApplication` holds when the task runs, not when it was
        // created.
        return IDpsdkCore.DPSDK_Destroy(DssApplication.get().getReValue().nReturnValue);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (ref.get() != null) {
            ref.get().onDestoryResult(result);
        }
    }
}
