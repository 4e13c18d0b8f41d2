package com.mm.dss.common.baseclass;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.mm.dss.mobile.R;

import roboguice.util.RoboAsyncTask;

/**
 * DSS mobile <br>
 * 显示进度，非静默模式的异步任务<br>
 * 
 * 当异步任务中有耗时操作时，可以如下启动：<br>
 * 
 * <pre>
 * <code> 
 * ProgressRoboAsyncTask&lt;Object&gt; task = new ProgressRoboAsyncTask&lt;Object&gt;(getActivity()) {
 * 	&#064;Override
 * 	public Object call() throws Exception {
 * 		// 添加耗时操作
 * 	}
 * 
 * 	&#064;Override
 * 	protected void onSuccess(Object t) throws Exception {
 * 		super.onSuccess(t);
 * 		// 添加异步任务完成后的操作	
 * 	}
 * 
 * 	&#064;Override
 * 	protected void onException(Exception e) throws RuntimeException {
 * 		super.onException(e);
 * 		// 添加异步任务异常后的操作
 * 	}
 * };
 * 
 * task.execute();
 * </code>
 * </pre>
 */
public abstract class ProgressRoboAsyncTask<E> extends RoboAsyncTask<E> {

    /** 显示进度 Dialog **/
    private ProgressDialog dialog;

    /** 是否显示进度 Dialog **/
    private boolean isShow = true;

    protected ProgressRoboAsyncTask(Activity context) {
        super(context);

        dialog = new ProgressDialog(context);
        // A touch outside the dialog does not close it. Back still cancels it, and that cancels
        // the task.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(context.getResources().getString(R.string.loading));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Passing true interrupts a call() that is already running.
                ProgressRoboAsyncTask.this.cancel(true);
            }
        });
    }

    /**
     * true, the default, shows the dialog in onPreExecute and false hides it. It only has an effect
     * before execute.
     */
    public void showDialog(boolean isShow) {
        this.isShow = isShow;
    }

    public Dialog getDialog() {
        return dialog;
    }

    protected void setMessage(String message) {
        dialog.setMessage(message);
    }

    @Override
    protected void onPreExecute() throws Exception {
        if (isShow) {
            dialog.show();
        }
    }

    @Override
    protected void onSuccess(final E t) throws Exception {
        // The dialog may never have been shown when it is turned off, so it is checked before
        // dismissing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onException(final Exception e) throws RuntimeException {
        e.printStackTrace();

        dialog.dismiss();
    }

    public Activity getActivityContext() {
        // The cast always holds because the only constructor takes an Activity.
        return (Activity) getContext();
    }

    @Override
    protected void onInterrupted(Exception e) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    
    /**
     * 异步任务取消时执行
     */
    public void onCanncelled() {
    }
}
