/*
 * Implements each CivilInterface call the same way. It creates the request object, copies every
 * parameter into its data field one by one, and hands the request to
 * CivilClient.instance().request. It then casts the returned TelberenResponse to that request's
 * own Response type. Nothing is checked or converted here, so a null goes into the request as
 * given, and a BusinessException from the client reaches the caller unchanged.
 */
package com.android.business.civil;

import com.android.business.client.civil.CivilClient;
import com.android.business.exception.BusinessException;
import com.telberen.client.api.AUoC.Authenticate.AUoCAuthenticateLogin;
import com.telberen.client.api.BRM.POS.BRMPOSGetPosEncChannels;
import com.telberen.client.api.BRM.POS.BRMPOSGetPosQuery;
import com.telberen.client.api.BRM.Tree.BRMTreeGetMenu;

/**
 * Fills each request and sends it through the shared CivilClient.
 */
public class CivilImpl implements CivilInterface {

	@Override
	public AUoCAuthenticateLogin.Response aUoCAuthenticateLogin(String clientType, String optional,
			String clientVersion) throws BusinessException {
		AUoCAuthenticateLogin request = new AUoCAuthenticateLogin();
		request.data.clientType = clientType;
		request.data.optional = optional;
		request.data.clientVersion = clientVersion;
		// The cast relies on this request's createResponse giving an
		// AUoCAuthenticateLogin.Response; any other type would throw ClassCastException here.
		return (AUoCAuthenticateLogin.Response) CivilClient.instance().request(request);
	}

	@Override
	public BRMTreeGetMenu.Response bRMTreeGetMenu(BRMTreeGetMenu.RequestData.Range range, String menuCode,
			String optional, int roleId) throws BusinessException {
		BRMTreeGetMenu request = new BRMTreeGetMenu();
		request.data.range = range;
		request.data.menuCode = menuCode;
		request.data.optional = optional;
		// roleId is the only int parameter among these calls and is copied as given, so a caller's
		// 0 is sent as 0.
		request.data.roleId = roleId;
		return (BRMTreeGetMenu.Response) CivilClient.instance().request(request);
	}

	@Override
	public BRMPOSGetPosQuery.Response bRMPOSGetPosQuery(String startTime, String channelIds, String keyWords,
			String totalCount, String pageNum, String optional, String pageSize, String endTime,
			String channelNames) throws BusinessException {
		BRMPOSGetPosQuery request = new BRMPOSGetPosQuery();
		request.data.startTime = startTime;
		request.data.channelIds = channelIds;
		request.data.keyWords = keyWords;
		// Paging values travel as the strings passed in, and nothing here computes them; for
		// example, page 2 of size 20 is sent as "2" and "20".
		request.data.totalCount = totalCount;
		request.data.pageNum = pageNum;
		request.data.optional = optional;
		request.data.pageSize = pageSize;
		request.data.endTime = endTime;
		request.data.channelNames = channelNames;
		return (BRMPOSGetPosQuery.Response) CivilClient.instance().request(request);
	}

	@Override
	public BRMPOSGetPosEncChannels.Response bRMPOSGetPosEncChannels(String optional, String channelSeq,
			String deviceCode, String unitSeq) throws BusinessException {
		BRMPOSGetPosEncChannels request = new BRMPOSGetPosEncChannels();
		request.data.optional = optional;
		request.data.channelSeq = channelSeq;
		request.data.deviceCode = deviceCode;
		request.data.unitSeq = unitSeq;
		// As with the other calls, whatever the client throws, including the missing-build case,
		// passes straight through.
		return (BRMPOSGetPosEncChannels.Response) CivilClient.instance().request(request);
	}
}
