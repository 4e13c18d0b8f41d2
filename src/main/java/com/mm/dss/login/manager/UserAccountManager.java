/*
 * Keeps one in-memory LoginVo holding the server address, the credentials and the remember flag,
 * and mirrors it into the private "user_info" SharedPreferences. The constructor loads all five
 * values from preferences. saveConfig updates the address in memory and on disk together. saveUser
 * changes only memory until storeUserInfo writes it out. clearPassword, changePassword and clear
 * reset fields in both places. Callers share the instance from get(), and getUserInfo hands out
 * that same LoginVo reference, so edits made through it are what later saves persist.
 */
package com.mm.dss.login.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.mm.dss.application.DssApplication;
import com.mm.dss.entity.LoginVo;

public class UserAccountManager {
    private LoginVo mLoginVo;

    private static final String SP_NAME = "user_info";
    private static final String KEY_IP = "KEY_IP";
    private static final String KEY_PORT = "KEY_PORT";
    private static final String KEY_USER_NAME = "KEY_USER_NAME";
    private static final String KEY_PASSWORD = "KEY_PASSWORD";
    private static final String KEY_REMEMBER_PASSWORD = "KEY_REMEMBER_PASSWORD";
    /**
     * Created lazily by get(); clearInstance sets it back to null so the next get() builds a fresh
     * instance from the committed preferences.
     */
    private static UserAccountManager _instance;

    public synchronized static UserAccountManager get() {
        if (_instance == null) {
            _instance = new UserAccountManager();
        }
        return _instance;
    }

    public UserAccountManager() {
        // Preferences are read only here, so a missing string becomes null and a missing flag
        // becomes false; this needs DssApplication.get() to already return the application.
        SharedPreferences sp = DssApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String ip = sp.getString(KEY_IP, null);
        String port = sp.getString(KEY_PORT, null);
        String user = sp.getString(KEY_USER_NAME, null);
        String password = sp.getString(KEY_PASSWORD, null);
        boolean isRemember = sp.getBoolean(KEY_REMEMBER_PASSWORD, false);

        mLoginVo = new LoginVo(ip, port, user, password, isRemember);

    }

    /**
     * 保存登录配置
     *
     * @param ip
     * @param port
     */
    public void saveConfig(String ip, String port) {
        mLoginVo.setIp(ip);
        mLoginVo.setPort(port);

        SharedPreferences sp = DssApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putString(KEY_IP, ip);
        ed.putString(KEY_PORT, port);
        // commit writes synchronously on the calling thread, so the values are on disk before this
        // method returns.
        ed.commit();
    }

    /**
     * 保存用户信息，直到 storeUserInfo 方法执行完之前，仅仅只在内存中保存用户名和密码
     *
     * @param user
     * @param password
     * @param isRembember
     */
    public void saveUser(String user, String password, boolean isRembember) {
        // Memory only: a restart before storeUserInfo brings back the previously committed user.
        mLoginVo.setUserName(user);
        mLoginVo.setPassword(password);
        mLoginVo.setRememberPassword(isRembember);
    }

    public void storeUserInfo() {
        SharedPreferences sp = DssApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putString(KEY_USER_NAME, mLoginVo.getUserName());
        // With remember off, an empty string is stored in place of the password. For example,
        // saveUser("a", "p", false) then storeUserInfo writes "a", "" and false.
        ed.putString(KEY_PASSWORD, mLoginVo.isRemember() ? mLoginVo.getPassword() : "");
        ed.putBoolean(KEY_REMEMBER_PASSWORD, mLoginVo.isRemember());
        ed.commit();
    }

    /**
     * Only the password and flag are reset; ip, port and user name stay in memory and on disk.
     */
    public void clearPassword() {
        mLoginVo.setPassword("");
        mLoginVo.setRememberPassword(false);
        SharedPreferences sp = DssApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putString(KEY_PASSWORD, "");
        ed.putBoolean(KEY_REMEMBER_PASSWORD, false);
        ed.commit();
    }

    public boolean isIpConfigded() {
        return mLoginVo.isIpConfigded();
    }

    public boolean canAutoLogin() {
        return mLoginVo.canAutoLogin();
    }

    public LoginVo getUserInfo() {
        return mLoginVo;
    }

    /**
     * Does the same resets as clearPassword and always returns true; oldPwd, newPwd and confirm
     * are not read.
     */
    public boolean changePassword(String oldPwd, String newPwd, String confirm) {
        mLoginVo.setPassword("");
        mLoginVo.setRememberPassword(false);
        SharedPreferences sp = DssApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putString(KEY_PASSWORD, "");
        ed.putBoolean(KEY_REMEMBER_PASSWORD, false);
        ed.commit();

        return true;
    }
    public boolean isRememberPassword() {
        return mLoginVo.isRemember();
    }
    /**
     * Keys are overwritten with "" rather than removed, so after a restart the strings load as ""
     * instead of null.
     */
    public void clear() {
        mLoginVo.setIp("");
        mLoginVo.setPort("");
        mLoginVo.setUserName("");
        mLoginVo.setPassword("");
        mLoginVo.setRememberPassword(false);

        SharedPreferences sp = DssApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putString(KEY_IP, "");
        ed.putString(KEY_PORT, "");
        ed.putString(KEY_USER_NAME, "");
        ed.putString(KEY_PASSWORD, "");
        ed.putBoolean(KEY_REMEMBER_PASSWORD, false);
        ed.commit();
    }

    /**
     * Leaves preferences untouched; the next get() reloads whatever was last committed.
     */
    public static void clearInstance() {
        if (_instance != null) {
            _instance = null;
        }
    }

}
