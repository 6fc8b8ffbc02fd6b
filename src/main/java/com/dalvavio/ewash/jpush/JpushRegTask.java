/*
 * Posts a string to a fixed single-sign-on endpoint on a background thread, then logs the response
 * body and its AES-decrypted form on the UI thread. doInBackground passes its arguments to
 * postRegistrationId, whose return value becomes onPostExecute's input and is handed to
 * logDecryptedResult.
 */
package com.dalvavio.ewash.jpush;

import android.os.AsyncTask;

import com.squareup.okhttp.Response;
import com.dalvavio.ewash.utils.BackAES;
import com.dalvavio.ewash.utils.LogUtils;
import com.dalvavio.ewash.utils.OkHttpUtils;

import java.io.IOException;

public class JpushRegTask extends AsyncTask
{

    @Override
    protected Object doInBackground(Object[] paramArrayOfParams)
    {
        // The cast only succeeds when the task is executed with String arguments; only the first
        // one is sent.
        String[] arrayOfString = (String[])paramArrayOfParams;
        return postRegistrationId(arrayOfString);
    }

    protected String postRegistrationId(String... paramArrayOfString)
    {
        String str2 = null;
        String str1 = paramArrayOfString[0];
        try
        {
            Response localResponse = OkHttpUtils.httpPost("https://server.example/ewash/sysetting/ssoController/sso",str1);
            // A non-2xx response yields an empty string and an IOException yields null, so either
            // way decryption below is skipped.
            if (localResponse.isSuccessful())
            {
                return localResponse.body().string();
            }
            return "";
        }
        catch (IOException localIOException)
        {
            LogUtils.e("JpushRegTask", localIOException.toString());
            return str2;
        }
    }

    protected void logDecryptedResult(String paramString)
    {
        // Rejects empty text, null and the literal text "null" before trying to decrypt.
        if(!"".equals(paramString) && paramString != null && !"null".equals(paramString)) {
            try
            {
                LogUtils.i("JpushRegTask", paramString);
                String str = BackAES.decrypt(paramString, "AES_KEY_PLACEHOLDER");
                LogUtils.i("JpushRegTask", str);
                return;
            }
            catch (Exception localException)
            {
                // A decryption failure is only printed; nothing is rethrown.
                localException.printStackTrace();
                return;
            }
        }
        LogUtils.i("JpushRegTask", "");
    }

    @Override
    protected void onPostExecute(Object paramObject)
    {
        String str = (String)paramObject;
        logDecryptedResult(str);
    }


}
