/*
 * Runs the platform's modify-password call off the main thread, using the session value kept by
 * DssApplication. The old and new passwords come in through the constructor, not through
 * execute()'s arguments. The SDK's return code is handed to the listener on the main thread.
 */
package com.mm.dss.set.task;

import android.os.AsyncTask;

import com.dh.DpsdkCore.IDpsdkCore;
import com.mm.dss.application.DssApplication;

import java.lang.ref.WeakReference;

/**
 * 修改密码任务: changes the logged-in user's password on the platform; 0 is success.
 */
public class ChangePasswordTask extends AsyncTask<String, Integer, Integer> {
    private String mOldPwd, mNewPwd;
    private WeakReference<ChangePwdListener> ref;

    public ChangePasswordTask(String oldPwd, String newPwd, ChangePwdListener listener) {
        mOldPwd = oldPwd;
        mNewPwd = newPwd;
        // The listener is only weakly held, so if it has been collected before the call returns,
        // the result is dropped.
        ref = new WeakReference<ChangePwdListener>(listener);
    }

    public interface ChangePwdListener {
        public void onChangePwdResult(int nRet);
    }

    protected Integer doInBackground(String... params) {
        // The execute() arguments are ignored; 30 * 1000 = 30000 is passed as the SDK call's
        // timeout.
        return IDpsdkCore.DPSDK_ModifyPassword(DssApplication.get().getReValue().nReturnValue, mOldPwd, mNewPwd, 30 * 1000);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (ref.get() != null) {
            ref.get().onChangePwdResult(result);
        }
    }
}
