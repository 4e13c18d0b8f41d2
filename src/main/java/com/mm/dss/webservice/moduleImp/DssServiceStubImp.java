package com.mm.dss.webservice.moduleImp;

import com.google.inject.Inject;
import com.mm.dss.gis.gratingmap.GratingMapManager;
import com.mm.dss.webservice.entity.ChannelEntity;
import com.mm.dss.webservice.entity.QueryChannelsEntity;
import com.mm.dss.webservice.module.IDssServiceStub;
import com.mm.dss.webservice.module.IWebserviceStub;
import com.mm.dss.webservice.utils.UrlManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The GisService's methods, each posted with its JSON document through IWebserviceStub; the answer's
 * first property holds the JSON result.
 */
public class DssServiceStubImp implements IDssServiceStub {

	/** The SOAP action is this namespace followed by the method name. */
	private static final String GIS_NAMESPACE = "http://gis.services.dss/";

	@Inject
	private IWebserviceStub webserviceStub;

	/**
	 * Called on the login's worker thread once the map server is known: the GIS calls go there from
	 * now on, and the map server is asked at once whether it has a raster map, which the GIS section
	 * then shows instead of the world map.
	 */
	@Override
	public void setServiceUrl(String ip, String port) {
		UrlManager.setAddress(ip, port);
		GratingMapManager.getInstance().load(this);
	}

	@Override
	public List<ChannelEntity> getGisChannels(QueryChannelsEntity query) throws Exception {
		JSONArray channels = call("queryChannels", query.convertJsonObject()).getJSONArray("channels");
		List<ChannelEntity> list = new ArrayList<ChannelEntity>();
		for (int i = 0; i < channels.length(); i++) {
			list.add(new ChannelEntity().convertEntityFromObject(channels.getJSONObject(i)));
		}
		return list;
	}

	@Override
	public ChannelEntity getGisChannel(String channelId) throws Exception {
		JSONObject channel = call("queryChannel", new JSONObject().put("channelId", channelId)).optJSONObject(
				"channel");
		return channel == null ? null : new ChannelEntity().convertEntityFromObject(channel);
	}

	@Override
	public JSONObject getRasterMap() throws Exception {
		return call("getRasterMap", new JSONObject()).optJSONObject("rasterMap");
	}

	private JSONObject call(String method, JSONObject json) throws Exception {
		return new JSONObject(webserviceStub.postRequest(UrlManager.getGisService(), json, GIS_NAMESPACE, method)
				.getProperty(0).toString());
	}
}
