/*
 * Receives JPush broadcasts and acts on the intent action. A registration action saves the new id
 * through UserManager and, when EApplication.enabled is false, also passes it to
 * JpushUtils.updateRegistrationId. A custom message is re-broadcast in the app under its own
 * action. Opening a notification launches LoginActivity with the push extras.
 * Notification-received, rich-push and connection-change actions are only logged, as is any other
 * action.
 */
package com.dalvavio.ewash.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.dalvavio.ewash.activity.user.LoginActivity;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.JpushUtils;
import com.dalvavio.ewash.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class EJpushReceiver extends BroadcastReceiver {

    /**
     * Copies the title, message and extras from the JPush bundle into a new broadcast with action
     * com.dalvavio.ewash.MESSAGE_RECEIVED_ACTION, so in-app receivers registered for that action
     * get the custom message.
     */
    private void handleCustomMessage(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String mextras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        Intent msgIntent = new Intent("com.dalvavio.ewash.MESSAGE_RECEIVED_ACTION");
        msgIntent.putExtra("message",message);
        msgIntent.putExtra("title",title);
        msgIntent.putExtra("extras",mextras);

        // The extras are parsed as JSON only when EUtils.checkNull accepts them. A parse failure
        // is swallowed, and the broadcast is still sent with the raw extras already put above.
        if(EUtils.checkNull(mextras)){
            try {
                JSONObject json = new JSONObject(mextras);
                if(json != null && json.length() > 0){
                    msgIntent.putExtra("extras",mextras);
                }
            } catch (JSONException e) {
            }
        }

        context.sendBroadcast(msgIntent);
    }

    /**
     * Builds a log-only dump of the bundle, one "key:..., value:..." line per key. The
     * notification id is read as an int, the connection flag as a boolean, and every other key as
     * a String.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.d("JPush", "[LcJpushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        // When EUtils.checkNull returns false for the stored id, the incoming id is saved
        // outright. Otherwise it is saved only if it differs, which skips a redundant preferences
        // write.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            String existingRegId = UserManager.getUserRegistrationId(context);

            if(!EUtils.checkNull(existingRegId)){
                UserManager.saveUserRegistrationId(context,regId);
            }else{
                if(!existingRegId.equals(regId)){
                    UserManager.saveUserRegistrationId(context,regId);
                }
            }

            // The id is handed to JpushUtils only while EApplication.enabled is false; otherwise
            // it is just stored locally.
            if(!EApplication.enabled){
                JpushUtils.updateRegistrationId(context,regId);
            }

            LogUtils.d("JPush","[LcJpushReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtils.d("JPush","[LcJpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            handleCustomMessage(context,bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

            LogUtils.d("JPush","[LcJpushReceiver] 接收到推送下来的通知");

            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtils.d("JPush","[LcJpushReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.d("JPush","[LcJpushReceiver] 用户点击打开了通知");

            // 打开自定义的Activity
            {
                Intent i = new Intent(context, LoginActivity.class);
                i.putExtras(bundle);
                // NEW_TASK is needed because the Activity is started from a receiver's Context,
                // not from an Activity. CLEAR_TOP removes activities above an existing
                // LoginActivity in the task instead of stacking another copy.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtils.d("JPush","[LcJpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Reads the connection state from the intent, defaulting to false when the extra is
            // absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtils.w("JPush","[LcJpushReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            LogUtils.d("JPush","[LcJpushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

}
