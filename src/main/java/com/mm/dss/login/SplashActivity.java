package com.mm.dss.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.dss.application.DssApplication;

/**
 * Launcher: starts the SDK and the REST side once per process, then opens the login screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!DssApplication.get().isInited()) {
            DssApplication.get().initApp();
        }
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
