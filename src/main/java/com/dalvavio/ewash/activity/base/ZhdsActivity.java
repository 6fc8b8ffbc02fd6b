/*
 * Base activity for the screens. onCreate colors the status bar, registers the activity with
 * EApplication under its class name, then calls bindLayout, findViews, initData and setListeners
 * in that order; onDestroy removes that registration. Subclasses send HTTP requests through
 * startRequest, which builds a new HttpAsyncTaskManager for each call.
 */
package com.dalvavio.ewash.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.net.HttpAsyncTaskManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.view.TranslucentStatusView;

/**
 * 
 * @Description:应用程序基类Activity
 */

public abstract class ZhdsActivity extends Activity {

	public EApplication application;

	private HttpAsyncTaskManager taskManager = null;

	// http请求锁，配合taskManager使用
	private Object lock = new Object();

	public abstract void bindLayout();

	public abstract void findViews();

	public abstract void setListeners();

	public abstract void initData();

	/**
	 * 开启http异步请求线程
	 */
	public void startRequest(int progressType, String progressMsg,
                             TaskHandler handler) {
		// Each call replaces taskManager; the lock keeps concurrent callers from interleaving the
		// create, configure and request steps on the shared field.
		synchronized (lock) {
			taskManager = new HttpAsyncTaskManager(this, handler);
			taskManager.setProgressMsg(progressMsg);
			taskManager.setProgressType(progressType);
			taskManager.request();
		}
	}

	protected void releaseResources() {
		super.onDestroy();
		application.finishAllActivities();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		TranslucentStatusView.setWindowStatusBarColor(this,
				R.color.login_color);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		application = (EApplication) getApplicationContext();
		application.addActivity(this.getClass().getName(), this);

		// Order matters: the layout comes before view lookups, and data before listeners, since
		// subclasses load content that initData sets up.
		bindLayout();
		findViews();
		initData();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.finishActivity(this.getClass().getName());
	}

}
