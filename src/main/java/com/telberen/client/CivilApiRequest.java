package com.telberen.client;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request of the civil API. build() makes the body {"method": name, "data": {...}}; the optional
 * value is the address the body is posted to.
 */
public abstract class CivilApiRequest
{
	private String uri;
	private String body;

	public abstract boolean build();

	public abstract TelberenResponse createResponse();

	/**
	 * Returns false, and leaves the request unbuilt, when json is not a JSON object.
	 */
	protected boolean buildCivilApi(String optional, String method, String json)
	{
		try
		{
			JSONObject request = new JSONObject();
			request.put("method", method);
			request.put("data", new JSONObject(json));
			uri = optional;
			body = request.toString();
			return true;
		} catch (JSONException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public String getUri()
	{
		return uri;
	}

	public String getBody()
	{
		return body;
	}
}
