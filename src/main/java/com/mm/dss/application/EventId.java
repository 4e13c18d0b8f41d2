/*
 * Defines eight distinct int event codes, 0 through 7, as compile-time constants; since Java
 * inlines such constants into the classes that use them, changing a value needs those classes
 * recompiled.
 */
package com.mm.dss.application;

/**
 * Name: EventId.java Purpose:事件id类
 **/
public class EventId {
    /**
     * 退出登录
     */
    public static final int EVENT_LOGOUT = 0;
    /**
     * 显示菜单
     */
    public static final int EVENT_SHOW_MENU = 1;
    /**
     * 显示信息
     */
    public static final int EVENT_SHOW_TOAST = 2;
    /**
     * 保存回放设备数据
     */
    public static final int EVENT_SAVE_PLAYBACK_DATA = 3;
    /**
     * 显示进度
     */
    public static final int EVENT_SHOW_PROGRESS = 4;
    public static final int EVENT_DISMISS_PROGRESS = 5;
    public static final int EVENT_OPEN_ORIENTATION = 6;
    public static final int EVENT_CLOSE_ORIENTATION = 7;

}
