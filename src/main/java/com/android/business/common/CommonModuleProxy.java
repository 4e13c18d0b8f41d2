package com.android.business.common;

import android.content.Context;

/**
 * Environment of the REST modules: the application context they run in.
 */
public class CommonModuleProxy {

	private static final CommonModuleProxy instance = new CommonModuleProxy();

	private Context context;

	public static CommonModuleProxy getInstance() {
		return instance;
	}

	public void initEnvironment(Context context) {
		this.context = context.getApplicationContext();
	}
}
