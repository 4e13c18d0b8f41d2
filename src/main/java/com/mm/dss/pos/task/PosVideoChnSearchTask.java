/*
 * Wraps DataAdapterImpl.searchPosChans in a progress task. The request's POS channel seq, device
 * code and unit seq go in, and the resulting video channel list goes to an optional listener,
 * tagged with TAG.
 */
package com.mm.dss.pos.task;

import android.app.Activity;

import com.android.business.adapter.DataAdapterImpl;
import com.mm.dss.common.baseclass.ITaskResultListener;
import com.mm.dss.common.baseclass.ProgressRoboAsyncTask;
import com.mm.dss.webservice.entity.PosMsgChansRequest;

import java.util.ArrayList;

/**
 * Finds the video channels linked to a POS channel; each entry is
 * "deviceCode$1$unitSeq$channelSeq$videoLocation", the result null when there is none.
 */
public class PosVideoChnSearchTask extends ProgressRoboAsyncTask<ArrayList<String>> {

    /**
     * Passed as the listener's first argument, so one listener serving several tasks can tell this
     * result apart.
     */
    public static final String TAG = "PosVideoChnSearchTask";

    /**
     * 30 s, handed to searchPosChans as its timeout argument.
     */
    private static final int TIMEOUT = 30 * 1000;

    private final PosMsgChansRequest mRequest;
    private ITaskResultListener<ArrayList<String>> mListener;

    public PosVideoChnSearchTask(Activity context, PosMsgChansRequest request) {
        super(context);
        mRequest = request;
    }

    public void setResultListener(ITaskResultListener<ArrayList<String>> listener) {
        // Must be set before the result arrives; otherwise the result is dropped.
        mListener = listener;
    }

    @Override
    public ArrayList<String> call() throws Exception {
        return DataAdapterImpl.getInstance().searchPosChans(mRequest.getPosChannelSeq(),
                mRequest.getPosDeviceCode(), mRequest.getPosUnitSeq(), TIMEOUT);
    }

    @Override
    protected void onSuccess(ArrayList<String> t) throws Exception {
        // Base handling runs first; a null list (nothing linked) is still forwarded to the
        // listener.
        super.onSuccess(t);
        if (mListener != null) {
            mListener.onSuccess(TAG, t);
        }
    }
}
