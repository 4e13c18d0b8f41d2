/*
 * Requests the list of alarm types from the ALS.Alarm.GetAlarmTypes method and decodes the reply.
 * build serializes the whole RequestData with Gson, optional and locale included, and passes it to
 * buildCivilApi with data.optional and the method name. createResponse returns a fresh Response
 * whose parseData maps the reply JSON onto ResponseData.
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

public class ALSAlarmGetAlarmTypes extends CivilApiRequest
{
	public RequestData data = new RequestData();
	
	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		// Gson leaves null fields out by default, so an unset locale or optional is not written
		// into the JSON at all.
		return buildCivilApi(data.optional, "ALS.Alarm.GetAlarmTypes", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse()
	{
		return new Response();
	}

	public static class RequestData
	{
		public String optional; 
		public String locale;
	}
	public static class Response extends CivilApiResponse
	{
		public ResponseData data;
		public void parseData(JSONObject json)
		{
			Gson gson = new Gson();
			try
			{
				// If the reply cannot be mapped, the exception is only printed and data keeps its
				// previous value, which is null on a new Response.
				data = gson.fromJson(json.toString(), ResponseData.class);
			} catch (JsonParseException e)
			{
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData
	{
		public List<AlarmTypesElement> alarmTypes = new ArrayList<AlarmTypesElement>();

		public static class AlarmTypesElement
		{
			public long id;
			public String typeName;
		}
	}
}
