package com.mm.dss.common.baseclass;

/**
 * DSS mobile <br>
 * Result of an asynchronous task, handed over on the main thread<br>
 */
public interface ITaskResultListener<T> {

	/**
	 * @param tag names the task that gives the result
	 */
	public void onSuccess(String tag, T t);
}
