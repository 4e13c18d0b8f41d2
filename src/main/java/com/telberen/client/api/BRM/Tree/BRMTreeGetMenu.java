/*
 * Asks the civil API (BRM.Tree.GetMenu) for a slice of a role's menus. build() serializes
 * RequestData with Gson under that method name, with data.optional as the address. The Response
 * maps the returned table onto a list of menu codes.
 */
package com.telberen.client.api.BRM.Tree;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BRMTreeGetMenu extends CivilApiRequest
{
	public RequestData data = new RequestData();

	@Override
	public boolean build()
	{
		Gson gson = new Gson();
		// roleId is an int and range is never null, so both are always sent: an unset roleId goes
		// as 0 and an unset range as from 0, to 0. Unset strings are left out.
		return buildCivilApi(data.optional, "BRM.Tree.GetMenu", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse()
	{
		return new Response();
	}

	public static class RequestData
	{
		/**
		 * Rows from..to (counted from 1) of the role's menus.
		 */
		public Range range = new Range();
		public String menuCode;
		public String optional;
		public int roleId;

		public static class Range
		{
			public int from;
			public int to;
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
				// A body that does not map leaves data null after printing the trace.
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
		 * It stays the empty list when the answer has no table, since Gson keeps the field
		 * initializer.
		 */
		public List<TableElement> table = new ArrayList<TableElement>();

		public static class TableElement
		{
			public String menuCode;
		}
	}
}
