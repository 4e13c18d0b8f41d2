package com.mm.dss.webservice.module;

import com.mm.dss.webservice.entity.ChannelEntity;
import com.mm.dss.webservice.entity.QueryChannelsEntity;

import org.json.JSONObject;

import java.util.List;

/**
 * The platform's GIS web service.
 */
public interface IDssServiceStub {

	/** Points the web service calls at the map server the login reported. */
	void setServiceUrl(String ip, String port);

	/** The channels with a position inside the query's box. */
	List<ChannelEntity> getGisChannels(QueryChannelsEntity query) throws Exception;

	/** One channel with its position, or null when the service has no position for it. */
	ChannelEntity getGisChannel(String channelId) throws Exception;

	/**
	 * The platform's raster map {name, width, height, points: [{channelId, x, y, name, state}]}, or
	 * null when it has none.
	 */
	JSONObject getRasterMap() throws Exception;
}
