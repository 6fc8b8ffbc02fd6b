/*
 * Polls JPush in the background for the device's registration id and, once the task finishes,
 * saves it through UserManager on the main thread. An id that EUtils.checkNull rejects is not
 * saved.
 */
package com.dalvavio.ewash.jpush;

import android.os.AsyncTask;

import cn.jpush.android.api.JPushInterface;

import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.utils.EUtils;

public class RegistrationIdTask extends AsyncTask
{
  /**
   * Reads the id once, then up to five times sleeps 300 ms, returns the current value if
   * EUtils.checkNull accepts it, and reads again. The worst case is six reads and 1500 ms of
   * sleep, and the last read is returned unchecked. An interrupt returns the latest value read.
   */
  protected String fetchRegistrationId(String... paramArrayOfString)
  {
    String str1 = null;
    try
    {
      str1 = JPushInterface.getRegistrationID(EApplication.appContext);
      // retry a few times while the registration id is not yet available
      for (int i = 0; i < 5; i++)
      {
        Thread.sleep(300L);
        if (EUtils.checkNull(str1)) {
          return str1;
        }
        str1 = JPushInterface.getRegistrationID(EApplication.appContext);
      }
    }
    catch (InterruptedException localInterruptedException)
    {
    }
    return str1;
  }
  
  protected void saveRegistrationId(String paramString)
  {
    if (EUtils.checkNull(paramString)) {
      UserManager.saveUserRegistrationId(EApplication.appContext,paramString);
    }
  }
  
  @Override
  protected Object doInBackground(Object[] paramArrayOfParams)
  {
    String[] arrayOfString = (String[])paramArrayOfParams;
    return fetchRegistrationId(arrayOfString);
  }
  
  @Override
  protected void onPostExecute(Object paramObject)
  {
    String str = (String)paramObject;
    saveRegistrationId(str);
  }
}
