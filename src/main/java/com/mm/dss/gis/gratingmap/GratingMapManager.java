package com.mm.dss.gis.gratingmap;

import android.util.Log;

import com.mm.dss.webservice.module.IDssServiceStub;

import org.json.JSONObject;

/**
 * Holds the platform's raster map (a picture with channel points) when the map server has one; the
 * GIS section then shows GratingMapFragment instead of the world map.
 */
public class GratingMapManager {
	private static GratingMapManager instance;
	private JSONObject rasterMap;

	public static synchronized GratingMapManager getInstance() {
		if (instance == null) {
			instance = new GratingMapManager();
		}
		return instance;
	}

	/** Asks the map server for its raster map; a failed call counts as none. */
	public void load(IDssServiceStub stub) {
		try {
			rasterMap = stub.getRasterMap();
		} catch (Exception e) {
			Log.e("GratingMapManager", "raster map query failed", e);
			rasterMap = null;
		}
	}

	public boolean isBitMapShow() {
		return rasterMap != null;
	}

	/** {name, width, height, points: [{channelId, x, y, name, state}]}, or null. */
	public JSONObject getRasterMap() {
		return rasterMap;
	}

	public void clearAll() {
		rasterMap = null;
	}
}
