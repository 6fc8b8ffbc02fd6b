/*
 * Base fragment that logs each lifecycle callback through LogUtils and gives subclasses one way to
 * start an HTTP request. onAttach stores the host Activity. sendRequest then hands that Activity
 * and the caller's TaskHandler to a new HttpAsyncTaskManager. Requests should therefore be sent
 * only after the fragment is attached, because before onAttach the stored activity is still null.
 */
package com.dalvavio.ewash.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalvavio.ewash.net.HttpAsyncTaskManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.LogUtils;

public abstract class ZhdsFragment extends Fragment {

    /**
     * Holds only the manager from the latest sendRequest call, since each call replaces it.
     */
    private HttpAsyncTaskManager taskManager = null;
    private Activity activity;
    /**
     * Private monitor used only by sendRequest, so two threads cannot interleave creating and
     * configuring managers.
     */
    private Object lock = new Object();

    public void sendRequest(int progressType, final String progressMsg, TaskHandler handler) {
        synchronized (lock) {
            taskManager = new HttpAsyncTaskManager(activity,handler);
            // The message and the type are both set before request() is called, so the request
            // runs with them already in place.
            taskManager.setProgressMsg(progressMsg);
            taskManager.setProgressType(progressType);
            taskManager.request();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtils.i("ZhdsFragment", "onActivityCreated...");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        LogUtils.i("ZhdsFragment", "onAttach...");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("ZhdsFragment", "onCreate...");
    }

    @Override
    public void onDestroy() {
        LogUtils.i("ZhdsFragment", "onDestroy...");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogUtils.i("ZhdsFragment", "onDestroyView...");
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        LogUtils.i("ZhdsFragment", "onPause...");
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtils.i("ZhdsFragment", "onResume...");
        super.onResume();
    }

    @Override
    public void onStart() {
        LogUtils.i("ZhdsFragment", "onStart...");
        super.onStart();
    }

    @Override
    public void onStop() {
        LogUtils.i("ZhdsFragment", "onStop...");
        super.onStop();
    }
}
