package com.mm.dss.common.baseclass;

import android.os.Bundle;

/**
 * DSS mobile <br>
 * Activity 接收 Fragment 事件的接口<br>
 */
public interface IEventHandler {

	/**
	 * @param msgId 事件 id, see {@link com.mm.dss.application.EventId}
	 * @param data  事件数据
	 */
	public void handleFragmentEvent(int msgId, Bundle data);
}
