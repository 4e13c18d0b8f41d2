/*
 * The AUoC.Authenticate.Login request of the civil API. The caller fills data, then build() turns
 * it into JSON with Gson and wraps it through buildCivilApi, with data.optional as the address.
 * createResponse() gives a Response, whose parseData maps the answer's data object onto
 * ResponseData.
 */
package com.telberen.client.api.AUoC.Authenticate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AUoCAuthenticateLogin extends CivilApiRequest
{
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		// Gson leaves null fields out, so any of clientType or clientVersion left unset is missing
		// from the data object. optional is also sent inside data, besides being used as the
		// address.
		return buildCivilApi(data.optional, "AUoC.Authenticate.Login", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse()
	{
		return new Response();
	}

	public static class RequestData
	{
		public String clientType;
		public String optional;
		public String clientVersion;
	}
	public static class Response extends CivilApiResponse
	{
		public ResponseData data;
		public void parseData(JSONObject json)
		{
			Gson gson = new Gson();
			try
			{
				// If the JSON does not fit ResponseData, the exception is only printed and data
				// stays null, so callers must check it.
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
		 * The 401 answer carries only the token; the answer to a request with the token and valid
		 * credentials also lists the user's roles.
		 */
		public String tokenId;
		/**
		 * Gson builds ResponseData with its no-argument constructor, so an answer without
		 * roleInfo, such as the 401 one, leaves this as the empty list rather than null.
		 */
		public List<RoleInfoElement> roleInfo = new ArrayList<RoleInfoElement>();

		public static class RoleInfoElement
		{
			public String roleId;
			public String roleName;
		}
	}
}
