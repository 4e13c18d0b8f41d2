package com.mm.dss.entity;

import android.text.TextUtils;

/**
 * Server address and user of a login, as UserAccountManager keeps them.
 */
public class LoginVo {
    private String ip;
    private String port;
    private String userName;
    private String password;
    private boolean isRemember;

    public LoginVo(String ip, String port, String userName, String password, boolean isRemember) {
        this.ip = ip;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.isRemember = isRemember;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRemember() {
        return isRemember;
    }

    public void setRememberPassword(boolean isRemember) {
        this.isRemember = isRemember;
    }

    /**
     * True once both server ip and port are set.
     */
    public boolean isIpConfigded() {
        return !TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port);
    }

    /**
     * True when the server, the user and a remembered password are all there.
     */
    public boolean canAutoLogin() {
        return isIpConfigded() && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password) && isRemember;
    }
}
