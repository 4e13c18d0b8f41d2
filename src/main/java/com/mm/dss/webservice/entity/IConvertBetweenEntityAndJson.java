package com.mm.dss.webservice.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entity that travels to and from the web service as JSON.
 */
public interface IConvertBetweenEntityAndJson {

	/** The entity as the JSON document sent to the service. */
	JSONObject convertJsonObject() throws JSONException;

	/** The entity read from a JSON object of the service's answer (null when not read back). */
	Object convertEntityFromObject(JSONObject jsonObject);
}
