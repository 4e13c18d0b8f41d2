/*
 * Base fragment that gives subclasses two routes to the host activity and a private message queue.
 * Events reach the activity through IEventHandler, which is picked up in onAttach and dropped in
 * onDetach. sendToActivity calls it at once, while postToActivity queues a MSG_SEND_TO_ACTIVITY
 * message on the BaseHandler made in onCreate and handlerMessage forwards it later. The
 * sendMessage helpers queue other codes on that same handler for subclasses to handle. The
 * remaining helpers run support-library fragment transactions on the host activity and attach
 * click listeners.
 */
package com.mm.dss.common.baseclass;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mm.dss.application.EventId;

import roboguice.fragment.RoboFragment;

/**
 * DSS mobile <br>
 * frament 的基类<br>
 */
public class BaseFragment extends RoboFragment implements IEventSender, IMessageHandler {

	/**
	 * handlerMessage treats code 0 as a request to forward arg1 and the data Bundle to the
	 * activity, so subclass message codes must not reuse 0.
	 */
	protected final static int MSG_SEND_TO_ACTIVITY = 0;
	/**
	 * A value clear of MSG_SEND_TO_ACTIVITY, so codes counted up from it cannot collide with the
	 * forwarding code.
	 */
	protected final static int MSG_SUBCLASS_BASE = 1000;

	/**
	 * Created in onCreate; every queue helper below dereferences it, so they need onCreate to have
	 * run first.
	 */
	private BaseHandler mHandler;

	private IEventHandler mEventHandler; // 用于和 Activity 通信的接口

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (mHandler == null) {
			mHandler = new BaseHandler(this);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// An activity that does not implement IEventHandler leaves mEventHandler null, and every
		// later sendToActivity is silently dropped.
		if (activity instanceof IEventHandler)
			mEventHandler = (IEventHandler) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that events raised after detaching, including postToActivity messages still
		// in the queue, do not reach the old activity.
		mEventHandler = null;
	}

	public void onClosed() {
	}

	/**
	 * 使用本方法将消息直接传递到所属的 Activity <br>
	 * {@link IEventHandler}
	 * 
	 * @param eventCode
	 * @param b
	 */
	@Override
	public void sendToActivity(int eventCode, Bundle b) {
		// Runs synchronously on the caller's thread, and nothing is delivered when no handler is
		// attached.
		if (mEventHandler != null)
			mEventHandler.handleFragmentEvent(eventCode, b);
	}

	/**
	 * 使用异步方式，将消息传递到 Activity{@link IEventHandler}</br>
	 * <p>
	 * 和 {@link BaseFragment#sendToActivity(int, Bundle)} 的区别在于，本方法先将消息放入
	 * Handler 队列，再由 {@link #handlerMessage(Message)} 传给 Activity
	 * 
	 */
	public void postToActivity(int eventCode, Bundle b) {
		Message msg = Message.obtain();
		msg.what = MSG_SEND_TO_ACTIVITY;
		// The event code travels in arg1 and the Bundle as the message data, the same slots
		// handlerMessage unpacks.
		msg.arg1 = eventCode;

		msg.setData(b);
		this.postMessage(msg);
	}

	/***
	 * 处理当前的消息 {@link IMessageHandler#handlerMessage(Message)}
	 */
	@Override
	public void handlerMessage(Message msg) {
		// A subclass that overrides this should call super for code 0, or posted activity events
		// stop being forwarded.
		switch (msg.what) {
		case MSG_SEND_TO_ACTIVITY:
			sendToActivity(msg.arg1, msg.getData());
			break;
		}
	}

	/**
	 * 往 Hanlder 队列中添加消息<br>
	 * 
	 * @param msg
	 * @see BaseHandler#sendMessage(Message)
	 */
	protected void postMessage(Message msg) {
		mHandler.sendMessage(msg);
	}

	/**
	 * 往 Hanlder 队列中添加消息，并添加延时时间 <br>
	 * 
	 * @param msg
	 * @param delayMillis millisecond
	 */
	protected void postMessageDelayed(Message msg, long delayMillis) {
		mHandler.sendMessageDelayed(msg, delayMillis);
	}

	/**
	 * 构造 Hanlder 队列的消息 <br>
	 * 
	 * @param what
	 *            消息类型
	 * 
	 * @see Handler#obtainMessage()
	 */
	protected Message obtainMessage(int what) {
		return mHandler.obtainMessage(what);
	}

	/**
	 * 删除 Handler 队列中指定的消息<br>
	 * 
	 * @param what
	 */
	protected void removeMessage(int what) {
		mHandler.removeMessages(what);
	}

	/**
	 * 显示 toast 信息
	 * 
	 * @param resId
	 *            字符串 id
	 */
	protected void showToast(int resId) {
		if (getActivity() != null) {
			// getString needs the fragment to be attached, so a detached fragment shows nothing
			// instead of throwing.
			showToast(getString(resId));
		}
	}

	/**
	 * 显示 toast 信息
	 * 
	 * @param value
	 *            字符串
	 */
	protected void showToast(String value) {
		// The toast goes to the activity as EVENT_SHOW_TOAST, with the text under the key "str".
		Bundle b = new Bundle();
		b.putString("str", value);
		sendToActivity(EventId.EVENT_SHOW_TOAST, b);
	}

	public void sendMessage(Handler handler, int what, int arg1, int arg2) {
		if (handler != null) {
			// A null handler sends nothing; the message is taken from the given handler, so it
			// goes to that handler and not to this fragment's queue.
			Message msg = handler.obtainMessage();

			msg.what = what;
			msg.arg1 = arg1;
			msg.arg2 = arg2;

			handler.sendMessage(msg);
		}
	}

	public void sendMessage(int what, int arg1, int arg2) {
		// Queued on this fragment's own handler, so a what of 0 here would be treated by
		// handlerMessage as an activity event.
		Message msg = obtainMessage(what);
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;

		postMessage(msg);
	}

	public void sendMessage(int what, int arg1, Object obj) {
		Message msg = obtainMessage(what);
		msg.what = what;
		msg.arg1 = arg1;
		msg.obj = obj;

		postMessage(msg);
	}

	public void sendMessage(int what, int arg1, int arg2, Object obj) {
		Message msg = obtainMessage(what);

		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;

		postMessage(msg);
	}

	public void sendMessageDelayed(int what, int arg1, int arg2, long delay) {
		Message msg = this.obtainMessage(what);
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;

		postMessageDelayed(msg, delay);
	}

	public void sendMessageDelayed(int what, Object obj, long delay) {
		Message msg = this.obtainMessage(what);
		msg.what = what;
		msg.obj = obj;

		postMessageDelayed(msg, delay);
	}

	public boolean onBackPressed() {
		return false;
	}

	protected void addFragment(int containerViewId, Fragment fragment) {
		// Needs the fragment attached, since getActivity() is dereferenced. commit only schedules
		// the transaction, and it throws if the activity state has already been saved.
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(containerViewId, fragment);
		fragmentTransaction.show(fragment);
		fragmentTransaction.commit();
	}

	protected void replaceFragment(int containerViewId, Fragment fragment) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(containerViewId, fragment);
		// No back stack entry is added, so Back does not restore the replaced fragment, unlike
		// startFragment.
		fragmentTransaction.commit();
	}

	protected void showFragment(Fragment fragment) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.show(fragment);
		fragmentTransaction.commit();
	}

	protected void removeFragment(Fragment fragment) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.remove(fragment);
		fragmentTransaction.commit();
	}

	protected void startFragment(int containerViewId, Fragment fragment) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(containerViewId, fragment);
		// Recording the replace on the back stack lets Back pop it and bring back the previous
		// fragment.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	protected void startFragment(int containerViewId, Fragment fragment, Bundle bundle) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Arguments are set before the transaction, because the support library rejects
		// setArguments once a fragment is active.
		fragment.setArguments(bundle);
		fragmentTransaction.replace(containerViewId, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	public void setOnClickListener(View.OnClickListener listener, View... view) {
        // Every view gets the same listener, and a null entry in the array throws.
        for (View v : view) {
            v.setOnClickListener(listener);
        }
    }
}
