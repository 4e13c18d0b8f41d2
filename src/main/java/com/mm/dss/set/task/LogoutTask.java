/*
 * Runs the platform logout on a worker thread with the session value from DssApplication. The
 * SDK's return code reaches the weakly held listener on the main thread, and is lost if that
 * listener has already been collected.
 */
package com.mm.dss.set.task;

import android.os.AsyncTask;

import com.dh.DpsdkCore.IDpsdkCore;
import com.mm.dss.application.DssApplication;

import java.lang.ref.WeakReference;

/**
 * 注销任务: logs the user out of the platform.
 */
public class LogoutTask extends AsyncTask<String, Integer, Integer> {
    private WeakReference<LogoutResultListener> ref;

    public LogoutTask(LogoutResultListener listener) {
        ref = new WeakReference<LogoutResultListener>(listener);
    }

    public interface LogoutResultListener {
        public void onLogoutResult(int nRet);
    }

    protected Integer doInBackground(String... params) {
        // The execute() arguments are unused; the timeout passed is 30 * 1000 = 30000.
        return IDpsdkCore.DPSDK_Logout(DssApplication.get().getReValue().nReturnValue, 30 * 1000);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (ref.get() != null) {
            ref.get().onLogoutResult(result);
        }
    }
}
