package com.mm.dss.common.baseclass;

import android.os.Bundle;

/**
 * DSS mobile <br>
 * Fragment 向 Activity 发送事件的接口<br>
 */
public interface IEventSender {

	public void sendToActivity(int eventCode, Bundle b);
}
