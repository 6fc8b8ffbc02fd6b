/*
 * Runs one HTTP request described by a TaskHandler on an AsyncTask and reports the outcome back to
 * that handler. request checks connectivity first and calls onNetError directly when offline;
 * otherwise the task may show a loading dialog, then sends GET or POST with the handler's URL and
 * JSON params. Back on the UI thread it decrypts the body, parses it with parseResult and passes
 * the result to onSuccess. The handler's method must be set before construction, because the
 * constructor reads and upper-cases it.
 */
package com.dalvavio.ewash.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.squareup.okhttp.Response;
import com.dalvavio.ewash.utils.BackAES;
import com.dalvavio.ewash.utils.LogUtils;
import com.dalvavio.ewash.utils.OkHttpUtils;
import com.dalvavio.ewash.utils.WifiUtils;
import com.dalvavio.ewash.view.LoadingDialog;

import java.io.IOException;

@SuppressLint("DefaultLocale")
public class HttpAsyncTaskManager {
    private final static String TAG = "HttpAsyncTaskManager";

    private TaskHandler mHandler;
    private Context mContext;
    /**
     * A value of 1 shows a loading dialog in onPreExecute; any other value runs with no dialog.
     */
    private int type = 1;
    // GET OR POST
    private String method = "post";

    public HttpAsyncTaskManager(Context context, TaskHandler handler) {
        this.mHandler = handler;
        this.mContext = context;
        // getMethod must not return null here, or toUpperCase throws; any value other than GET is
        // later sent as POST.
        method = handler.getMethod().toUpperCase();
    }

    private String progressMsg;

    private LoadingDialog ewLoadingDialog = null;

    public void request() {
        if (WifiUtils.isNetworkConnected(mContext)) {
            new LcAsyncTask().execute("");
        } else {
            mHandler.onNetError();
        }
    }

    public void setProgressMsg(String progressMsg) {
        this.progressMsg = progressMsg;
    }

    public void setProgressType(int type) {
        this.type = type;
    }

    class LcAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                Response response;
                if (method.equals("GET")) {
                    response = OkHttpUtils.httpGet(mHandler.getUrl(), mHandler.getJsonParams());
                } else {
                    response = OkHttpUtils.httpPost(mHandler.getUrl(), mHandler.getJsonParams());
                }
                // A non-2xx response leaves result as the empty string, which onPostExecute treats
                // like an I/O failure and sends to onNetError.
                if (response.isSuccessful())
                    result = response.body().string();

                return result;

            } catch (IOException e) {
                LogUtils.e(TAG, e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // 取消加载框
            if (ewLoadingDialog != null)
                ewLoadingDialog.dismiss();

            if (result != null && !"".equals(result) && !"null".equals(result)) {
                try {
                    LogUtils.i(TAG, result);
                    // If decryption throws, the raw body goes on to parseResult unchanged.
                    result = BackAES.decrypt(result, "YOUR_AES_KEY");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.onSuccess(mHandler.parseResult(result));

            } else {
                mHandler.onNetError();
                LogUtils.i(TAG, "");
            }
        }

        @Override
        protected void onPreExecute() {
            if (type == 1) {
                ewLoadingDialog = new LoadingDialog(mContext, progressMsg);
                ewLoadingDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }


    }
}
