/*
 * Changes a user's alarm subscription state via PUSH.Phone.SetUserAlarmSubscribeStat. build sends
 * userId and subscribeStat, with optional when it is set, as Gson JSON through buildCivilApi. The
 * Response from createResponse parses the reply into ResponseData.
 */
package com.telberen.client.api.PUSH.Phone;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class PUSHPhoneSetUserAlarmSubscribeStat extends CivilApiRequest
{
	public RequestData data = new RequestData();
	
	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildCivilApi(data.optional, "PUSH.Phone.SetUserAlarmSubscribeStat", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse()
	{
		return new Response();
	}

	public static class RequestData
	{
		public String optional; 
		public long userId;
		/**
		 * This is a plain public int with no range check here, so any value is sent as given,
		 * including the default 0.
		 */
		public int subscribeStat;
	}
	public static class Response extends CivilApiResponse
	{
		public ResponseData data;
		public void parseData(JSONObject json)
		{
			Gson gson = new Gson();
			try
			{
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e)
			{
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData
	{
		public boolean hasFieldOf_nouse;
		public int _nouse;
	}
}
