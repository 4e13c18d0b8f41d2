package com.telberen.client;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the civil API: {"code": 200, "data": {...}}. The code is kept, the data object goes to
 * parseData of the request's own Response.
 */
public abstract class CivilApiResponse extends TelberenResponse
{
	private int code;

	public int getCode()
	{
		return code;
	}

	public abstract void parseData(JSONObject json);

	@Override
	public void parseResponse(String text) throws JSONException
	{
		JSONObject json = new JSONObject(text);
		code = json.getInt("code");
		// Without a data object parseData is not called and the Response keeps data null.
		JSONObject data = json.optJSONObject("data");
		if (data != null)
		{
			parseData(data);
		}
	}
}
