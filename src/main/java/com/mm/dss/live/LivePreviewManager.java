package com.mm.dss.live;

import com.mm.Api.DSSCamera;
import com.mm.dss.application.DssApplication;
import com.mm.dss.groupTree.entity.ChannelInfoExt;

import java.util.ArrayList;
import java.util.List;

/**
 * What live preview plays: the channel of each play window cell, in cell order, kept while the
 * session lasts so that the section shows the same channels when it is opened again. Emptied on
 * exit (DssApplication).
 */
public class LivePreviewManager {

	private static final List<ChannelInfoExt> sChannels = new ArrayList<ChannelInfoExt>();

	public static synchronized List<ChannelInfoExt> getChannels() {
		return sChannels;
	}

	public static synchronized void setChannels(List<ChannelInfoExt> channels) {
		sChannels.clear();
		sChannels.addAll(channels);
	}

	/**
	 * Puts the channel in the next free cell and returns that cell.
	 */
	public static synchronized int addChannel(ChannelInfoExt channel) {
		sChannels.add(channel);
		return sChannels.size() - 1;
	}

	public static synchronized void clearAll() {
		sChannels.clear();
	}

	/**
	 * The live camera of a channel over the logged-in DPSDK session. A zero-channel split (its id
	 * has no '$') plays its chosen windows of its device's channels through the zero channel.
	 */
	public static DSSCamera createCamera(ChannelInfoExt channel) {
		DSSCamera camera = new DSSCamera();
		camera.setDpHandle(DssApplication.get().getReValue().nReturnValue);
		camera.setCameraID(channel.getSzId().contains("$") ? channel.getSzId() : channel.getDeviceId());
		camera.setStartIndex(channel.getStartIndex());
		camera.setSeparateNum(channel.getSeparateNum());
		camera.setCheckPermission(true);
		return camera;
	}
}
