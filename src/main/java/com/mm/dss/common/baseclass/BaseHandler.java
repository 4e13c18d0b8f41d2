/*
 * Uses Handler's no-argument constructor, so it runs messages on the looper of the creating
 * thread, which must have one.
 */
package com.mm.dss.common.baseclass;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * DSS mobile <br>
 * 主线程 Handler，把消息交给 {@link IMessageHandler}；只弱引用它，所以队列中的消息不会留住已销毁的界面<br>
 */
public class BaseHandler extends Handler {

	private final WeakReference<IMessageHandler> mRef;

	public BaseHandler(IMessageHandler handler) {
		mRef = new WeakReference<IMessageHandler>(handler);
	}

	@Override
	public void handleMessage(Message msg) {
		IMessageHandler handler = mRef.get();
		// Once the target has been collected, the message is dropped without error.
		if (handler != null) {
			handler.handlerMessage(msg);
		}
	}
}
