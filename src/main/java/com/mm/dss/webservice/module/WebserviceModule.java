package com.mm.dss.webservice.module;

import com.google.inject.AbstractModule;
import com.mm.dss.webservice.moduleImp.DssServiceStubImp;
import com.mm.dss.webservice.moduleImp.WebserviceStubImp;

/**
 * RoboGuice module (named by the string-array roboguice_modules): the web service implementations.
 */
public class WebserviceModule extends AbstractModule {

	@Override
	protected void configure() {
		bind(IDssServiceStub.class).to(DssServiceStubImp.class);
		bind(IWebserviceStub.class).to(WebserviceStubImp.class);
	}
}
