package com.mm.dss.common.baseclass;

import android.os.Message;

/**
 * DSS mobile <br>
 * 处理 {@link BaseHandler} 队列消息的接口<br>
 */
public interface IMessageHandler {

	public void handlerMessage(Message msg);
}
