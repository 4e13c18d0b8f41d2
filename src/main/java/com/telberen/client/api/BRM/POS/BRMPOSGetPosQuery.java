package com.telberen.client.api.BRM.POS;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BRMPOSGetPosQuery extends CivilApiRequest
{
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildCivilApi(data.optional, "BRM.POS.GetPosQuery", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse()
	{
		return new Response();
	}

	public static class RequestData
	{
		/**
		 * Times are "yyyy-MM-dd HH:mm:ss"; channelIds and channelNames are comma separated, an
		 * empty channelIds searches every POS channel; pageNum counts from 1.
		 */
		public String startTime;
		public String channelIds;
		public String keyWords;
		public String totalCount;
		public String pageNum;
		public String optional;
		public String pageSize;
		public String endTime;
		public String channelNames;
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
		 * Number of matching receipts on all pages; items holds one page of them.
		 */
		public int totalCount;
		public List<ItemsElement> items = new ArrayList<ItemsElement>();

		public static class ItemsElement
		{
			public String id;
			public String deviceCode;
			public String deviceName;
			public String unitSeq;
			public int channelSeq;
			public String channelName;
			public String receiptCode;
			public String queueNumber;
			public String posTime;
			/**
			 * receiptTime is "yyyy-MM-dd HH:mm:ss", receiptDateStr its date and receiptTimeStr the
			 * same moment in milliseconds.
			 */
			public String receiptTime;
			public String receiptDateStr;
			public String receiptTimeStr;
			public String receiptCashier;
			public String receiptInventory;
			public String receiptQuantity;
			public String receiptAmount;
			public String receiptPaid;
			public String receiptChange;
			public String memo;
			public String stat;
		}
	}
}
