package com.android.business.user;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;

/**
 * User module: the data adapter that keeps the REST session (login token and roles).
 */
public class UserModuleProxy {

	private static final UserModuleProxy instance = new UserModuleProxy();

	private DataAdapterInterface dataAdapter;

	public static UserModuleProxy instance() {
		return instance;
	}

	public void init() {
		dataAdapter = DataAdapterImpl.getInstance();
	}
}
