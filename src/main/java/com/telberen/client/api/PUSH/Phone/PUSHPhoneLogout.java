/*
 * Sends userId, registerId and phoneType to PUSH.Phone.Logout. Gson turns RequestData into JSON
 * for buildCivilApi, which also receives data.optional and the method name. createResponse hands
 * back a Response whose parseData fills ResponseData from the reply.
 */
package com.telberen.client.api.PUSH.Phone;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class PUSHPhoneLogout extends CivilApiRequest
{
	public RequestData data = new RequestData();
	
	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildCivilApi(data.optional, "PUSH.Phone.Logout", gson.toJson(data));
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
		public String registerId;
		public int phoneType;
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
				// A reply that cannot be mapped is only printed here. On a new Response, data then
				// stays null, so callers must check it before reading it.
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
