package com.mm.dss.goolgeMap.task;

import android.app.Activity;

import com.google.inject.Inject;
import com.mm.dss.common.baseclass.ProgressRoboAsyncTask;
import com.mm.dss.groupTree.entity.ChannelInfo;
import com.mm.dss.webservice.entity.ChannelEntity;
import com.mm.dss.webservice.module.IDssServiceStub;

/**
 * Asks the GIS service for one channel with its position; the listener gets it on the main thread,
 * null when the service has no position for it.
 */
public class GetGisSingleChannelTask extends ProgressRoboAsyncTask<ChannelEntity> {
	@Inject
	private IDssServiceStub dssServiceStub;
	private ChannelInfo mChannelInfo;
	private GetGisSingleChannelListener mListener;

	public GetGisSingleChannelTask(Activity context, ChannelInfo channelInfo, GetGisSingleChannelListener listener) {
		super(context);
		mChannelInfo = channelInfo;
		mListener = listener;
	}

	@Override
	public ChannelEntity call() throws Exception {
		return dssServiceStub.getGisChannel(mChannelInfo.getSzId());
	}

	@Override
	protected void onSuccess(ChannelEntity entity) throws Exception {
		super.onSuccess(entity);
		mListener.onGetGisSingleChannelsResult(entity);
	}

	public interface GetGisSingleChannelListener {
		void onGetGisSingleChannelsResult(ChannelEntity entity);
	}
}
