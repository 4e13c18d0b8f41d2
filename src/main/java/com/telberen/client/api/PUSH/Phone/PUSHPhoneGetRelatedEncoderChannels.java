/*
 * Looks up the encoder channels linked to one channel through
 * PUSH.Phone.GetRelatedEncoderChannels. The four identifying fields in RequestData are serialized
 * by Gson together with optional and sent via buildCivilApi. The Response from createResponse
 * parses the reply into a list of EncoderChannelsElement records. Each record carries the same
 * four identifiers plus videoLocation.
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

public class PUSHPhoneGetRelatedEncoderChannels extends CivilApiRequest
{
	public RequestData data = new RequestData();
	
	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		return buildCivilApi(data.optional, "PUSH.Phone.GetRelatedEncoderChannels", gson.toJson(data));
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
		 * These int fields are primitives, so Gson writes them even when they were never set, as
		 * 0. A null deviceCode is dropped from the JSON instead.
		 */
		public int unitType;
		public String deviceCode;
		public int unitSeq;
		public int channelSeq;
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
		public List<EncoderChannelsElement> encoderChannels = new ArrayList<EncoderChannelsElement>();

		public static class EncoderChannelsElement
		{
			public int unitType;
			public int channelSeq;
			public String deviceCode;
			public int unitSeq;
			public int videoLocation;
		}
	}
}
