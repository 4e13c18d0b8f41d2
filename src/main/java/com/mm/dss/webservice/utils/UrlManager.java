/*
 * Holds mutable server base addresses and formats WSDL URLs from them at call time, so URLs built
 * after setAddress point at the new server.
 */
package com.mm.dss.webservice.utils;

import android.util.Log;

public class UrlManager {
	public static String SERVER1 = "http://172.7.1.112:80";
	public static String SERVER2 = "http://172.7.1.166:80";
	public static String SERVER = "http://172.28.2.121:8000";
	public static String POS_MESSAGE_SERVER = "http://172.7.56.55";

	public static String getGisService() {
		return String.format("%s/admin/services/GisService?wsdl", SERVER);
	}
	public static String getAdminService() {
		return String.format("%s/admin/services/AdminService?wsdl", SERVER);
	}
	/**
	 * 处理用户输入的发包地址
	 * @param ip
	 * @param port
	 */
	public static void setAddress(String ip, String port) {
		// For ip host and port 8080, SERVER becomes the http scheme plus host:8080 while
		// POS_MESSAGE_SERVER gets the host without a port. An ip that already contains the scheme
		// is not prefixed again.
		SERVER = ip.contains("http://") ? ip : "http://" + ip;
		SERVER = SERVER + ":" + port;

		POS_MESSAGE_SERVER = ip.contains("http://") ? ip: "http://" + ip;
		Log.e("WS: ", SERVER);
	}

	public static String getPosMessageService() {
		return String.format("%s/DSS/BRM/POS/BRM.POS.GetPosQuery?wsdl", POS_MESSAGE_SERVER);
	}
}
