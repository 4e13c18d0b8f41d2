package com.mm.dss;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.dss.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app started under Robolectric from its launcher activity against the stand-in platform
 * (stubs/): launch, log in as the sample user, print the screens and toasts it reaches. Run with
 * the README's start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        LoginActivity login = AppDriver.start();
        print(login);
        AppDriver.typeLogin(login, "admin", "admin123");
        print(AppDriver.home(login));
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        texts(screen.getWindow().getDecorView(), texts);
        System.out.println("screen " + screen.getClass().getSimpleName() + ":" + texts);
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" [").append(((TextView) v).getText()).append(']');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
