package com.android.business.adapter;

/**
 * Addresses of the platform's REST calls on the server the user logged in to (setHost before
 * login).
 */
public class UriBuilder {

	private static final UriBuilder instance = new UriBuilder();

	private String host;

	public static UriBuilder getInstance() {
		return instance;
	}

	/**
	 * For example "10.0.0.5" and "9000" give http://10.0.0.5:9000.
	 */
	public void setHost(String ip, String port) {
		host = "http://" + ip + ":" + port;
	}

	public String loginUri() {
		return host + "/civil/AUoC/Authenticate/Login";
	}

	public String getLicenceUri(String token) {
		return host + "/civil/BRM/Tree/GetMenu?Token=" + token;
	}

	public String getPosQueryUri() {
		return host + "/civil/BRM/POS/GetPosQuery";
	}

	public String getPosChnsUri() {
		return host + "/civil/BRM/POS/GetPosEncChannels";
	}
}
