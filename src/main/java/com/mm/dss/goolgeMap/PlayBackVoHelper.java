package com.mm.dss.goolgeMap;

import com.mm.dss.entity.DssPlayBackVo;
import com.mm.dss.groupTree.entity.ChannelInfoExt;

import java.util.GregorianCalendar;

/**
 * The record query for a channel picked on the map, as the playback channel list builds it: source
 * index 0 and 1 ask for platform records, 2 and 3 for device records; even indexes the main
 * stream, odd ones the sub stream.
 */
public class PlayBackVoHelper {

	public static DssPlayBackVo getPlayBackVo(GregorianCalendar date, int sourceIndex, int chanPosition,
			ChannelInfoExt channel) {
		DssPlayBackVo vo = new DssPlayBackVo();
		vo.setName(channel.getSzName());
		vo.setCameraId(channel.getSzId());
		vo.setDate(date);
		vo.setRecordSource(sourceIndex < 2 ? DssPlayBackVo.SOURCE_PLATFORM : DssPlayBackVo.SOURCE_DEVICE);
		vo.setStreamType(sourceIndex % 2 + 1);
		vo.setRequestMode(DssPlayBackVo.REQUEST_MODE_PLAYBACK);
		return vo;
	}
}
