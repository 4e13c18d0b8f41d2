package com.android.business.civil;

import com.android.business.exception.BusinessException;
import com.telberen.client.api.AUoC.Authenticate.AUoCAuthenticateLogin;
import com.telberen.client.api.BRM.POS.BRMPOSGetPosEncChannels;
import com.telberen.client.api.BRM.POS.BRMPOSGetPosQuery;
import com.telberen.client.api.BRM.Tree.BRMTreeGetMenu;

/**
 * The civil API calls; each takes its request fields in the order of its RequestData, optional
 * being the address the request goes to.
 */
public interface CivilInterface {

	AUoCAuthenticateLogin.Response aUoCAuthenticateLogin(String clientType, String optional,
			String clientVersion) throws BusinessException;

	BRMTreeGetMenu.Response bRMTreeGetMenu(BRMTreeGetMenu.RequestData.Range range, String menuCode,
			String optional, int roleId) throws BusinessException;

	BRMPOSGetPosQuery.Response bRMPOSGetPosQuery(String startTime, String channelIds, String keyWords,
			String totalCount, String pageNum, String optional, String pageSize, String endTime,
			String channelNames) throws BusinessException;

	BRMPOSGetPosEncChannels.Response bRMPOSGetPosEncChannels(String optional, String channelSeq,
			String deviceCode, String unitSeq) throws BusinessException;
}
