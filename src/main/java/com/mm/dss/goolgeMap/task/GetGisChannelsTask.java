package com.mm.dss.goolgeMap.task;

import android.app.Activity;

import com.google.inject.Inject;
import com.mm.dss.common.baseclass.ProgressRoboAsyncTask;
import com.mm.dss.webservice.entity.ChannelEntity;
import com.mm.dss.webservice.entity.QueryChannelsEntity;
import com.mm.dss.webservice.module.IDssServiceStub;

import java.util.List;

/**
 * Asks the GIS service for the channels inside the query's box; the listener gets them on the main
 * thread (nothing when the call fails).
 */
public class GetGisChannelsTask extends ProgressRoboAsyncTask<List<ChannelEntity>> {
	@Inject
	private IDssServiceStub dssServiceStub;
	private QueryChannelsEntity mQuery;
	private GetGisChannelsListener mListener;

	public GetGisChannelsTask(Activity context, QueryChannelsEntity query, GetGisChannelsListener listener) {
		super(context);
		mQuery = query;
		mListener = listener;
	}

	@Override
	public List<ChannelEntity> call() throws Exception {
		return dssServiceStub.getGisChannels(mQuery);
	}

	@Override
	protected void onSuccess(List<ChannelEntity> entities) throws Exception {
		super.onSuccess(entities);
		mListener.onGetGisChannelsResult(entities);
	}

	public interface GetGisChannelsListener {
		void onGetGisChannelsResult(List<ChannelEntity> entities);
	}
}
