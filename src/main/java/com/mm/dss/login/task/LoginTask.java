/*
 * Logs in to DPSDK on a worker thread using the address and credentials in a LoginVo. It then asks
 * the server for its map address and, if login succeeded, hands that to the web service stub. The
 * login screen is kept up for at least 1.5 seconds. The login code reaches the listener on the UI
 * thread through onPostExecute.
 */
package com.mm.dss.login.task;

import android.os.AsyncTask;

import com.dh.DpsdkCore.Config_Emap_Addr_Info_t;
import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Login_Info_t;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.mm.dss.application.DssApplication;
import com.mm.dss.entity.LoginVo;
import com.mm.dss.webservice.module.IDssServiceStub;

import java.lang.ref.WeakReference;

/**
 * 登录任务
 */
public class LoginTask extends AsyncTask<String, Integer, Integer> {
    private LoginVo mLoginVo;
    private IDssServiceStub dssServiceStub;
    private WeakReference<LoginResultListener> ref;

    public LoginTask(LoginVo loginVo, IDssServiceStub dssServiceStub, LoginResultListener listener) {
        this.mLoginVo = loginVo;
        this.dssServiceStub = dssServiceStub;
        this.ref = new WeakReference<LoginResultListener>(listener);
    }

    @Override
    protected Integer doInBackground(String... params) {
        long clock = System.currentTimeMillis();
        Login_Info_t loginInfo = new Login_Info_t();
        // Bytes use the platform default charset and are copied into the existing fixed buffers,
        // cut to the buffer length.
        copyArray(mLoginVo.getIp().getBytes(), loginInfo.szIp);

        // The port must be a decimal string; a null or non-numeric port throws
        // NumberFormatException, and a null ip, user or password throws before the call.
        loginInfo.nPort = Integer.parseInt(mLoginVo.getPort());
        copyArray(mLoginVo.getUserName().getBytes(), loginInfo.szUsername);
        copyArray(mLoginVo.getPassword().getBytes(), loginInfo.szPassword);

        Return_Value_Info_t value = DssApplication.get().getReValue();
        // The same 60-second timeout serves both the login and the map address query.
        int time_out = 60 * 1000;
        int nRet = IDpsdkCore.DPSDK_Login(value.nReturnValue, loginInfo, time_out);
        //配置服务器地址信息
        Config_Emap_Addr_Info_t mapInfo = new Config_Emap_Addr_Info_t();
        // The map query's return code is not checked; trim strips trailing NUL padding as well as
        // spaces, since it removes all characters up to a space.
        IDpsdkCore.DPSDK_GetMapAddrInfo(value.nReturnValue, mapInfo, time_out);
        String ip = new String(mapInfo.szIP).trim();
        // The URL changes only when a stub was supplied and login returned 0.
        if (dssServiceStub != null && nRet == 0)
            dssServiceStub.setServiceUrl(ip.trim(), mapInfo.nPort + "");

        // Remaining wait is 1500 ms minus elapsed: a 400 ms login sleeps 1100 ms, and a 2000 ms
        // login gives -500, clamped to 0.
        clock = 1500 - (System.currentTimeMillis() - clock);
        // 登录界面停留时间至少1.5s
        if (clock <= 0) clock = 0;
        try {
            // If interrupted, the trace is printed and the login code is still returned.
            Thread.sleep(clock);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (ref.get() != null) {
            ref.get().onLoginResult(result);
        }
    }

    private void copyArray(byte es[], byte[] dest) {
        if(es != null && dest != null) {
            // Copies the shorter of the two lengths: a 5-byte source into a 32-byte buffer copies
            // 5 bytes and leaves the rest as it was.
            int length = es.length < dest.length ? es.length : dest.length;
            System.arraycopy(es, 0, dest, 0, length);
        }
    }

    public interface LoginResultListener {
        public void onLoginResult(int result);
    }

}
