/*
 * Reads one user's alarm subscription state from PUSH.Phone.GetUserAlarmSubscribeStat. build sends
 * userId, and optional when it is set, as Gson JSON through buildCivilApi. The Response's
 * parseData then reads subscribeStat out of the reply.
 */
package com.telberen.client.api.PUSH.Phone;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class PUSHPhoneGetUserAlarmSubscribeStat extends CivilApiRequest
{
	public RequestData data = new RequestData();
	
	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildCivilApi(data.optional, "PUSH.Phone.GetUserAlarmSubscribeStat", gson.toJson(data));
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
		/**
		 * Reads as 0 when the reply has no subscribeStat key. A reply that Gson cannot map leaves
		 * data null instead.
		 */
		public int subscribeStat;
	}
}
