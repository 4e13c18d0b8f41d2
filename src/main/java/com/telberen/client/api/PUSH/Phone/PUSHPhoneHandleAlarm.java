/*
 * Records how an alarm was handled via PUSH.Phone.HandleAlarm. build writes alarmId and
 * handleStat, plus handleMessage, handleUser and optional when they are not null, as Gson JSON for
 * buildCivilApi. createResponse gives a Response whose parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.PUSH.Phone;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class PUSHPhoneHandleAlarm extends CivilApiRequest
{
	public RequestData data = new RequestData();
	
	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildCivilApi(data.optional, "PUSH.Phone.HandleAlarm", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse()
	{
		return new Response();
	}

	public static class RequestData
	{
		public String optional; 
		public long alarmId;
		public String handleMessage;
		public int handleStat;
		public String handleUser;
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
		 * Gson fills these two fields only from reply keys with exactly these names. Otherwise
		 * they stay false and 0.
		 */
		public boolean hasFieldOf_nouse;
		public int _nouse;
	}
}
