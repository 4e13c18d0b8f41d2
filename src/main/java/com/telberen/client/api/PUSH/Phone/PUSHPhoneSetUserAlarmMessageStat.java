/*
 * Sets a message state for several of a user's alarms in one call to
 * PUSH.Phone.SetUserAlarmMessageStat. build serializes userId, alarmIds and messageStat with Gson,
 * plus optional when it is set, and passes the JSON to buildCivilApi. The Response from
 * createResponse decodes the reply into ResponseData.
 */
package com.telberen.client.api.PUSH.Phone;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PUSHPhoneSetUserAlarmMessageStat extends CivilApiRequest
{
	public RequestData data = new RequestData();
	
	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildCivilApi(data.optional, "PUSH.Phone.SetUserAlarmMessageStat", gson.toJson(data));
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
		 * The request carries one messageStat alongside however many ids this list holds. A list
		 * left untouched is sent as an empty array.
		 */
		public List<Long> alarmIds = new ArrayList<Long>();
		public int messageStat;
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
