/*
 * Fetches one page of a user's alarms from PUSH.Phone.GetUserAlarms, filtered by SearchInfo. build
 * serializes the nested RequestData (userId, searchInfo, pageInfo and optional) to JSON with Gson
 * and passes it to buildCivilApi. The Response from createResponse decodes the reply into a total
 * count and a list of ItemsElement entries.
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

public class PUSHPhoneGetUserAlarms extends CivilApiRequest
{
	public RequestData data = new RequestData();
	
	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildCivilApi(data.optional, "PUSH.Phone.GetUserAlarms", gson.toJson(data));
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
		 * Both objects are created up front, so callers can set filter and page fields directly.
		 * They appear in the JSON unless a caller replaces them with null.
		 */
		public SearchInfo searchInfo = new SearchInfo();
		public PageInfo pageInfo = new PageInfo();

		public static class SearchInfo
		{
			/**
			 * The filter lists start empty and are sent as []. The date and text filters are left
			 * out of the JSON while they are null.
			 */
			public List<Integer> alarmGrade = new ArrayList<Integer>();
			public String endHandleDate;
			public List<Integer> handleStat = new ArrayList<Integer>();
			public String endAlarmDate;
			public List<Integer> alarmType = new ArrayList<Integer>();
			public String startAlarmDate;
			public List<Integer> messageStat = new ArrayList<Integer>();
			public String handleUser;
			public List<Integer> alarmStat = new ArrayList<Integer>();
			public String startHandleDate;
			public String alarmCode;
		}
		public static class PageInfo
		{
			/**
			 * Both are primitives, so they are sent as 0 whenever a caller leaves them unset.
			 */
			public int pageNo;
			public int pageSize;
		}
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
		public long total;
		/**
		 * Gson builds ResponseData through its no-argument constructor. If the reply omits items,
		 * this empty-list initializer stays in place, so items is not null in that case.
		 */
		public List<ItemsElement> items = new ArrayList<ItemsElement>();

		public static class ItemsElement
		{
			public String handleMessage;
			public int unitSeq;
			public String alarmPicture;
			public long id;
			public long alarmPictureSize;
			public int unitType;
			public int alarmStat;
			public String handleUser;
			public String handleDate;
			public int handleStat;
			public int channelSeq;
			public String deviceCode;
			public int alarmType;
			public String deviceName;
			public String alarmDate;
			public String alarmCode;
			public int messageStat;
			public String channelName;
			public int alarmGrade;
		}
	}
}
