/*
 * Asks the civil API (BRM.POS.GetPosEncChannels) which encoder channels are linked to one POS
 * channel. The device code, unit sequence and channel sequence go out as strings, and
 * data.optional becomes the address. The answer's data object is mapped by Gson onto ResponseData,
 * which holds the video location and the list of encoder channel triples.
 */
package com.telberen.client.api.BRM.POS;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BRMPOSGetPosEncChannels extends CivilApiRequest
{
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		// Unset string fields are dropped by Gson, so a request with only deviceCode set sends
		// just that key besides optional.
		return buildCivilApi(data.optional, "BRM.POS.GetPosEncChannels", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse()
	{
		return new Response();
	}

	public static class RequestData
	{
		public String optional;
		public String channelSeq;
		public String deviceCode;
		public String unitSeq;
	}
	public static class Response extends CivilApiResponse
	{
		public ResponseData data;
		public void parseData(JSONObject json)
		{
			Gson gson = new Gson();
			try
			{
				// On a JsonParseException data stays null and only a stack trace is printed.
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
		 * Where the POS channel's video is stored; the encoder channels that film it.
		 */
		public String videoLocation;
		/**
		 * This starts empty, so an answer without encChannels gives an empty list, not null; Gson
		 * keeps the initializer because it builds the object with the no-argument constructor.
		 */
		public List<EncChannelsElement> encChannels = new ArrayList<EncChannelsElement>();

		public static class EncChannelsElement
		{
			public String encDeviceCode;
			public String encUnitSeq;
			public String encChannelSeq;
		}
	}
}
