/*
 * Posts system notifications for pushed messages that open a login, download or message-center
 * activity when tapped. Each show method builds a PendingIntent, adjusts the MessageInfo's bar
 * content where needed, passes both to buildNotification and posts the result under the caller's
 * id. A repeated id therefore replaces the earlier notification. The context and the
 * NotificationManager are fixed at construction.
 */
package com.dalvavio.ewash.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.user.DownloadActivity;
import com.dalvavio.ewash.activity.user.LoginActivity;
import com.dalvavio.ewash.activity.user.MessageConterActivity;
import com.dalvavio.ewash.bean.ClientInfo;
import com.dalvavio.ewash.bean.MessageInfo;
import com.dalvavio.ewash.utils.GsonUtils;

public class NotificationHelper {

	private Context context;
	private NotificationManager notificationManager;

	public NotificationHelper(Context context) {
		this.context = context;
		// 初始化系统通知管理器
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 创建通知
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public Notification buildNotification(Context context,
			MessageInfo messageInfo,
			PendingIntent pendingIntent) {
		// The bar title serves as both the ticker and the content title. Auto-cancel removes the
		// notification when it is tapped, and the shown time is the build time.
		Notification notification = new Notification.Builder(	
				context).setTicker(messageInfo.getNoticeBarTitle())
				.setAutoCancel(true)
				.setContentTitle(messageInfo.getNoticeBarTitle())
				.setContentText(messageInfo.getNoticeBarContent())
				.setSmallIcon(R.drawable.ic_launcher)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(pendingIntent)
				.build();
		return notification;
	}
	
	/**
	 * 显示登录通知
	 */
	public void showLoginNotification(int id, MessageInfo messageInfo) {
		Intent intent = new Intent(context, LoginActivity.class);
		// Request code 0 is used by every method. With FLAG_UPDATE_CURRENT, a newer pending intent
		// for the same activity overwrites the extras of one that is still shown.
		PendingIntent intentSend = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification note = buildNotification(context,messageInfo, intentSend);
		// 发通知
		notificationManager.notify(id, note);
	}
	
	/**
	 * 显示下载通知
	 */
	public void showDownloadNotification(int id,MessageInfo messageInfo) {
		Intent intent = new Intent(context, DownloadActivity.class);
		Bundle bd = new Bundle();
		// The message content is parsed from JSON into ClientInfo and passed to DownloadActivity
		// as the serializable extra "clientInfo".
		ClientInfo clientInfo = GsonUtils.jsonToObject(messageInfo.getContent(), ClientInfo.class);
		bd.putSerializable("clientInfo", clientInfo);
		intent.putExtras(bd);
		PendingIntent intentSend = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// The pushed bar content is replaced by a fixed string resource, which changes the
		// caller's MessageInfo object.
		messageInfo.setNoticeBarContent(context.getResources().getString(R.string.push_download_new_version_content));
		Notification note = buildNotification(context,messageInfo, intentSend);
		// 发通知
		notificationManager.notify(id, note);
	}
	
	/**
	 * 显示消息通知
	 */
	public void showMessageNotification(int id,MessageInfo messageInfo) {
		// Removes each literal "<br>", so "a<br>b" becomes "ab". The pattern has no regex
		// metacharacters, so it matches the text exactly.
		String noticeBarContent = messageInfo.getNoticeBarContent().replaceAll("<br>", "");
		Intent intent = new Intent(context, MessageConterActivity.class);
		// The business type goes to MessageConterActivity as the extra "type".
		intent.putExtra("type", messageInfo.getBusinessType());
		PendingIntent intentSend = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		messageInfo.setNoticeBarContent(noticeBarContent);
		Notification note = buildNotification(context,messageInfo, intentSend);
		// 发通知
		notificationManager.notify(id, note);
	}
}
