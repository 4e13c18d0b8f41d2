/*
 * Sends a list of alarm ids to ALS.Alarm.ReceiveAlarms. build turns RequestData into JSON with
 * Gson and hands it to buildCivilApi along with data.optional and the method name. createResponse
 * supplies a new Response, and its parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.ALS.Alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ALSAlarmReceiveAlarms extends CivilApiRequest
{
	public RequestData data = new RequestData();
	
	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildCivilApi(data.optional, "ALS.Alarm.ReceiveAlarms", gson.toJson(data));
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
		 * Starts as an empty list, so if no ids are added the JSON carries "alarmIds":[] instead
		 * of leaving the key out.
		 */
		public List<Long> alarmIds = new ArrayList<Long>();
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
