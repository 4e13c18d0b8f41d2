package com.telberen.client;

import org.json.JSONException;

/**
 * Answer to a request: reads the text the platform sent back.
 */
public abstract class TelberenResponse
{
	public abstract void parseResponse(String text) throws JSONException;
}
