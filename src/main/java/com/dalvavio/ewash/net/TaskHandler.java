/*
 * Base class for one request: callers set the url, JSON params and method, HttpAsyncTaskManager
 * reads them, and subclasses turn the response string into T in parseResult and deliver it in
 * onSuccess, usually to the listener given to setListener. The default onFail and onNetError only
 * show a toast.
 */
package com.dalvavio.ewash.net;

import android.content.Context;
import android.widget.Toast;

import com.dalvavio.ewash.R;

public abstract class TaskHandler<T> {
	protected Context mContext;

	protected OnNetSuccessListener successListener;

	private String url;

	// post params
	private String jsonParams;
	// GET OR POST
	private String method;

	public TaskHandler(Context context) {
		mContext = context;
	}

	public String getJsonParams() {
		return jsonParams;
	}

	public String getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public void onFail() {
		Toast.makeText(mContext, mContext.getResources().getString(R.string.fail_connect_server),
				0).show();
	}

	public void onNetError() {
		Toast.makeText(mContext, mContext.getResources().getString(R.string.net_error), 0)
				.show();
	}

	public abstract void onSuccess(T data);

	public abstract T parseResult(String str);

	public void setJsonParams(String jsonParams) {
		this.jsonParams = jsonParams;
	}

	public void setListener(OnNetSuccessListener mListener) {
		successListener = mListener;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Receives results from the subclasses; what arrives as jsonObject differs by handler, either
	 * the parsed response or an error string.
	 */
	public interface OnNetSuccessListener {
		void isErrorSuccess(Object jsonObject);

		void isNetSuccess(Object jsonObject);

	}

}
