/*
 * Registers a phone with PUSH.Phone.Login by sending phoneType, registerId and userId. build
 * converts RequestData to JSON with Gson and calls buildCivilApi with data.optional and the method
 * name. The Response returned by createResponse parses the reply into ResponseData, and it prints
 * and swallows any JsonParseException.
 */
package com.telberen.client.api.PUSH.Phone;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class PUSHPhoneLogin extends CivilApiRequest
{
	public RequestData data = new RequestData();
	
	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildCivilApi(data.optional, "PUSH.Phone.Login", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse()
	{
		return new Response();
	}

	public static class RequestData
	{
		public String optional; 
		/**
		 * phoneType and userId are sent as 0 when left unset, while a null registerId is omitted
		 * from the JSON.
		 */
		public int phoneType;
		public String registerId;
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
		public boolean hasFieldOf_nouse;
		public int _nouse;
	}
}
