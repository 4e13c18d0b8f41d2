/*
 * Login runs in two stages: the click saves the entered server and account through
 * `UserAccountManager` and starts `LoginTask`, whose code comes back in `onLoginResult`. On zero,
 * a plain background thread logs in to the REST side, reads the licence and copies its four
 * abilities into `AbilityManager`. Only then does it return to the UI thread to open
 * `HomeActivity`. `mProgressDialog` is shown in `onClick` and dismissed on every path of
 * `onLoginResult`.
 */
package com.mm.dss.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.UriBuilder;
import com.android.business.entity.LicenceInfo;
import com.android.business.exception.BusinessException;
import com.dahua.common.utils.ToastUtils;
import com.dh.DpsdkCore.IDpsdkCore;
import com.google.inject.Inject;
import com.mm.dss.ability.AbilityManager;
import com.mm.dss.entity.LoginVo;
import com.mm.dss.home.HomeActivity;
import com.mm.dss.login.manager.UserAccountManager;
import com.mm.dss.login.task.LoginTask;
import com.mm.dss.mobile.R;
import com.mm.dss.webservice.module.IDssServiceStub;

import roboguice.activity.RoboActivity;

/**
 * Login screen: server ip and port, user, password and remember-password. On success it logs in
 * to the platform's REST side too, takes the licence's abilities and opens HomeActivity.
 */
public class LoginActivity extends RoboActivity implements View.OnClickListener, LoginTask.LoginResultListener {

    /**
     * Injected by RoboGuice and handed to `LoginTask`.
     */
    @Inject
    private IDssServiceStub dssServiceStub;

    private EditText mIp, mPort, mUser, mPassword;
    private CheckBox mRemember;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        mIp = (EditText) findViewById(R.id.login_ip);
        mPort = (EditText) findViewById(R.id.login_port);
        mUser = (EditText) findViewById(R.id.login_user);
        mPassword = (EditText) findViewById(R.id.login_password);
        mRemember = (CheckBox) findViewById(R.id.login_remember);
        // The fields start from the stored account, so a remembered login needs only a tap.
        LoginVo vo = UserAccountManager.get().getUserInfo();
        mIp.setText(vo.getIp());
        mPort.setText(vo.getPort());
        mUser.setText(vo.getUserName());
        mPassword.setText(vo.getPassword());
        mRemember.setChecked(vo.isRemember());
        findViewById(R.id.login_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String ip = mIp.getText().toString().trim();
        String port = mPort.getText().toString().trim();
        String user = mUser.getText().toString().trim();
        // The password is not trimmed, so its spaces are kept; the other three fields are trimmed.
        String password = mPassword.getText().toString();
        // Any empty field stops here with a toast, before anything is saved or sent.
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port) || TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            ToastUtils.show(this, R.string.login_empty_field);
            return;
        }
        // Saved before the task starts, and `LoginTask` gets the `LoginVo` read back from the
        // manager rather than these strings.
        UserAccountManager.get().saveConfig(ip, port);
        UserAccountManager.get().saveUser(user, password, mRemember.isChecked());
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.login_logging_in));
        new LoginTask(UserAccountManager.get().getUserInfo(), dssServiceStub, this).execute();
    }

    @Override
    public void onLoginResult(int result) {
        // Any non-zero value is a DPSDK failure code: the password and unreachable-server codes
        // get their own messages, and any other code is shown with its number.
        if (result != 0) {
            mProgressDialog.dismiss();
            if (result == IDpsdkCore.DPSDK_RET_PASSWORD_ERROR) {
                ToastUtils.show(this, R.string.login_password_error);
            } else if (result == IDpsdkCore.DPSDK_RET_TIMEOUT || result == IDpsdkCore.DPSDK_RET_CONNECT_FAILED) {
                ToastUtils.show(this, R.string.login_server_unreachable);
            } else {
                ToastUtils.show(this, getString(R.string.login_failed, result));
            }
            return;
        }
        // Copied into finals for the thread below and read before `clearPassword`, so the REST
        // login still gets the password when it is not remembered.
        final LoginVo vo = UserAccountManager.get().getUserInfo();
        final String ip = vo.getIp(), port = vo.getPort(), user = vo.getUserName(), password = vo.getPassword();
        // Stored only after a successful login; without remember, the password is then wiped from
        // the account.
        UserAccountManager.get().storeUserInfo();
        if (!vo.isRemember()) {
            UserAccountManager.get().clearPassword();
        }
        new Thread() {
            public void run() {
                // Starts as a new `LicenceInfo`, so a refused REST login or a `BusinessException`
                // leaves the abilities as a fresh licence reports them.
                LicenceInfo licence = new LicenceInfo();
                try {
                    // Points the REST client at the same ip and port the DPSDK login used.
                    UriBuilder.getInstance().setHost(ip, port);
                    // a refused login (null) grants nothing
                    if (DataAdapterImpl.getInstance().login(user, password, "DSS Mobile") != null) {
                        licence = DataAdapterImpl.getInstance().getLicence();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                AbilityManager ability = AbilityManager.getInstance();
                ability.setLiveAbility(licence.isLiveAbility());
                ability.setPlaybackAbility(licence.isPlaybackAbility());
                ability.setBitmapAbility(licence.isBitmapAbility());
                ability.setPosAbility(licence.isPosAbility());
                // Back on the UI thread for the dialog and navigation; `HomeActivity` opens
                // whether or not the REST login succeeded.
                runOnUiThread(new Runnable() {
                    public void run() {
                        mProgressDialog.dismiss();
                        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                        finish();
                    }
                });
            }
        }.start();
    }
}
