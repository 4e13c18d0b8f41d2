/*
 * Runs the same DPSDK login flow as LoginTask, but inside ProgressRoboAsyncTask. call() does the
 * work and onSuccess passes the login code to the listener. Here the stub is field-injected rather
 * than passed in, the timeout is 10 seconds, and the credentials are trimmed. The service URL is
 * set only when both the login and the map address query return 0.
 */
package com.mm.dss.login.task;

import android.app.Activity;
import android.util.Log;

import com.dh.DpsdkCore.Config_Emap_Addr_Info_t;
import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Login_Info_t;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.google.inject.Inject;
import com.mm.dss.application.DssApplication;
import com.mm.dss.common.baseclass.ProgressRoboAsyncTask;
import com.mm.dss.entity.LoginVo;
import com.mm.dss.webservice.module.IDssServiceStub;

import java.lang.ref.WeakReference;

/**
 * 登录任务
 */
public class LoginTask1 extends ProgressRoboAsyncTask<Integer> {

    /**
     * Filled by injection; while null, the service URL is not updated.
     */
    @Inject
    private IDssServiceStub dssServiceStub;

    private LoginVo mLoginVo;
    private WeakReference<LoginResultListener> ref;

    public LoginTask1(Activity context, LoginVo loginVo, LoginResultListener listener) {
        super(context);
        this.mLoginVo = loginVo;
        this.ref = new WeakReference<LoginResultListener>(listener);
    }

    @Override
    public Integer call() throws Exception {
        long clock = System.currentTimeMillis();
        Login_Info_t loginInfo = new Login_Info_t();
        // Replaces the struct's arrays with trimmed byte arrays of exact length instead of copying
        // into preallocated buffers.
        loginInfo.szIp = mLoginVo.getIp().trim().getBytes();

        // A null or non-numeric port throws NumberFormatException out of call().
        loginInfo.nPort = Integer.parseInt(mLoginVo.getPort());
        loginInfo.szUsername = mLoginVo.getUserName().trim().getBytes();
        loginInfo.szPassword = mLoginVo.getPassword().trim().getBytes();

        Return_Value_Info_t value = DssApplication.get().getReValue();
        int time_out = 10 * 1000;
        int nRet = IDpsdkCore.DPSDK_Login(value.nReturnValue, loginInfo, time_out);
        //配置服务器地址信息
        Config_Emap_Addr_Info_t mapInfo = new Config_Emap_Addr_Info_t();
        int ret = IDpsdkCore.DPSDK_GetMapAddrInfo(value.nReturnValue, mapInfo, time_out);
        Log.e(getClass().getSimpleName(), "result: " + nRet + "ip: " + new String(mapInfo.szIP).trim() + " port:" + mapInfo.nPort);
        // Unlike LoginTask, a failed map query also blocks the URL update, so a stale address is
        // never set.
        if (dssServiceStub != null && nRet == 0 && ret == 0)
            dssServiceStub.setServiceUrl(new String(mapInfo.szIP).trim(), mapInfo.nPort + "");

        // Same 1.5-second floor: a 300 ms login sleeps 1200 ms; anything over 1500 ms sleeps 0.
        clock = 1500 - (System.currentTimeMillis() - clock);
        // 登录界面停留时间至少1.5s
        if (clock <= 0) clock = 0;
        try {
            Thread.sleep(clock);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return nRet;
    }

    @Override
    public void onSuccess(Integer result) throws Exception {
        // The base class runs first, then the listener gets the login code if it is still
        // reachable.
        super.onSuccess(result);
        if (ref.get() != null) {
            ref.get().onLoginResult(result);
        }
    }

    public interface LoginResultListener {
        public void onLoginResult(int result);
    }

}
