/*
 * Checks whether the server offers a newer build than the installed one and, if so, lets the user
 * download and install it. Accepting the prompt opens a progress dialog that cannot be dismissed
 * by back or outside touch, then starts a background thread that streams the package into a
 * download folder on external storage. The thread writes the shared progress field and posts
 * messages to a Handler, which updates the bar and percentage and, when the stream ends, opens the
 * installer on the saved file. The dialog's cancel text sets a shared flag that the download loop
 * checks after each chunk. context and clientInfo are only assigned when an update is offered, and
 * every later step relies on them.
 */
package com.dalvavio.ewash.download;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.ClientInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {

	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;
	/* 下载保存路径 */
	private String savePath;
	/* 记录进度条数量 */
	private int progress;
    /* 是否取消更新 */
	private boolean cancelled = false;
	/* 更新进度条 */
	private ProgressBar progressBar;
	/**
	 * Created in showDownloadDialog; it is closed by the cancel text or by the download thread
	 * once it finishes, whether or not an error occurred.
	 */
	private AlertDialog downloadDialog;
	private TextView progressText;
	private Context context;
	private ClientInfo clientInfo;
	/**
	 * page only matters when no update exists: page 2 shows a toast saying the newest version is
	 * installed, and any other page stays silent. For example, a server code of 12 against a local
	 * code of 11 opens the update prompt.
	 */
	public UpdateManager(Context context, ClientInfo clientInfo, int page){
		// 获取版本号
		int localVerr = getVersionCode(context);
		// getVersionCode returns 0 when the package lookup fails, so in that case any positive
		// server code counts as newer.
		if (clientInfo.getClientCode() > localVerr) {
			this.context = context;
			this.clientInfo = clientInfo;
			showUpdateDialog();
		}
		else {
			if (page == 2) {
				Toast.makeText(context, R.string.install_newest, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				// progress is read when the message is handled, not when it is sent, so the bar
				// can already show a later value than the one that triggered the message.
				progressBar.setProgress(progress);
				progressText.setText(progress+"%");
				break;
			case DOWNLOAD_FINISH:
				installApk();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 方法描述：获取当前apk版本号
	 */
	private int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			// The version is looked up by a fixed package name rather than through
			// context.getPackageName().
			versionCode = context.getPackageManager().getPackageInfo(
					"com.dalvavio.ewash", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private void showUpdateDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.version_updates);
		builder.setMessage(R.string.update_info);
		// 更新
		builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Dismissing the prompt first means only the progress dialog stays on screen.
				showDownloadDialog();
			}
		});
		// 稍后更新
		builder.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	private void showDownloadDialog(){
		downloadDialog = new AlertDialog.Builder(context).create();
		downloadDialog.show();
		Window window = downloadDialog.getWindow();
		// The custom layout replaces the dialog's content only after show(), and the progress
		// views below are then looked up in that window.
		window.setContentView(R.layout.activity_updateprogress);
		//窗口重新设置gravity属性，使窗口居中
        window.setGravity(Gravity.CENTER);
		// With back and outside touches disabled, the only ways to close the dialog are the cancel
		// text or the thread's own dismiss.
		downloadDialog.setCancelable(false);
		downloadDialog.setCanceledOnTouchOutside(false);
		progressText = (TextView) window.findViewById(R.id.update_percent);
		progressBar = (ProgressBar) window.findViewById(R.id.update_progrss);
		final TextView cancel = (TextView) window.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadDialog.dismiss();
				// Download is stopped by the while condition after the chunk being written; the
				// partial file stays on disk.
				cancelled = true;
			}
		});
		// 开启下载线程
		startDownload();
	}

	/** 
	 * 开线程下载 
	 */
	private void startDownload() {
		DownloadThread downloadThread = new DownloadThread();
		downloadThread.start();
	}
	
	/**
	 * 下载文件的线程
	 */
	public class DownloadThread extends Thread {
		@Override
		public void run() {
			try {
				// When external storage is not mounted, nothing is downloaded and the dialog is
				// simply dismissed.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					savePath = sdpath + "download";
					StringBuffer downUrl = new StringBuffer("https://service.example/ewash");
					// The server's relative download path is appended to the fixed base address
					// with a separator.
					downUrl.append(File.separator+clientInfo.getDownloadUrl());
					URL url2 = new URL(downUrl.toString());
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url2
							.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					File file = new File(savePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						// mkdir creates only the last directory level of savePath.
						file.mkdir();
					}
					// The file is named after the client version string; installApk rebuilds this
					// same path, so the two must stay in agreement.
					File apkFile = new File(savePath
							, clientInfo.getClientVersion());
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / clientInfo
								.getFileSize()) * 100);
						// 更新进度
						handler.sendEmptyMessage(DOWNLOAD);
						// read returns -1 at end of stream, which posts the finish message and
						// leaves the loop before any write.
						if (numread <= 0) {
							// 下载完成
							handler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelled);// 点击取消就停止下载.
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 取消下载对话框显示
			downloadDialog.dismiss();
		}
	};

	/**
	 * 方法描述：下载完成后启动安装应用
	 */
	private void installApk(){
		// Returns early when the file is missing, for example when the download never ran because
		// storage was unmounted.
		File file = new File(savePath, clientInfo.getClientVersion());
		if (!file.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file URI with the package-archive MIME type asks the system to open its package
		// installer on the downloaded file.
		intent.setDataAndType(Uri.parse("file://" + file.toString()), 
	    "application/vnd.android.package-archive"); 
		context.startActivity(intent);
	}

}
