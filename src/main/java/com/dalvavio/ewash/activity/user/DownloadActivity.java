/*
 * Downloads a client package and hands it to the package installer while a modal progress dialog
 * is shown. onCreate reads a serialized ClientInfo from the launching intent and opens the dialog,
 * and the dialog setup starts a background thread. That thread streams the HTTP response into a
 * file in the external download folder, named after the client version. It posts message 1 to
 * redraw the percentage and message 2 at end of stream to open the file. progress, savePath and
 * cancelled are shared between that thread and the UI thread through plain fields.
 */
package com.dalvavio.ewash.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.ClientInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint("InflateParams")
public class DownloadActivity extends Activity {

	/**
	 * Set once in onCreate; supplies the URL path segment, the saved file name (client version)
	 * and the expected size used for the percentage.
	 */
	private ClientInfo clientInfo;
	
	/**
	 * Written by the download thread after every read and read by the handler when message 1
	 * arrives.
	 */
	private int progress; 
	/**
	 * Assigned by the download thread before message 2 can be sent, so openApk can rebuild the
	 * same file path from it.
	 */
	private String savePath; 
	/**
	 * Set by the cancel button on the UI thread and checked by the download loop after each write,
	 * so a cancel takes effect only once the current read returns.
	 */
	private boolean cancelled = false;
	private TextView progressText;
	private ProgressBar progressBar;
	private AlertDialog dialog;
	
	/**
	 * Created during activity construction, so it is bound to the main looper and handleMessage
	 * may touch views: 1 refreshes the bar and text, 2 starts installation, and any other code is
	 * ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressBar.setProgress(progress);
				progressText.setText(progress+"%");
				break;
			case 2:
				openApk();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * The dialog is shown before its window content is replaced, and the view lookups come after
	 * setContentView because the progress views only exist once that layout is set.
	 */
	private void showDownloadDialog(){
		dialog = new AlertDialog.Builder(DownloadActivity.this).create();
		dialog.show();
		
		Window window = dialog.getWindow();
		window.setContentView(R.layout.i_client_version_download);
		window.setGravity(Gravity.CENTER);
		
		// Back presses and outside touches cannot close the dialog, so the cancel button is the
		// only way to stop the download early.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
				
		progressText = (TextView) window.findViewById(R.id.percentText);
		progressBar = (ProgressBar) window.findViewById(R.id.updateProgress);
		TextView cancelButton = (TextView) window.findViewById(R.id.updateCancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only flags the thread; it then leaves its loop, closes both streams, dismisses
				// the dialog and finishes the activity.
				dialog.cancel();
				cancelled = true;
			}
		});
		
		// Started only after progressText and progressBar are assigned, since message 1
		// dereferences them.
		startDownload();
	}

	private void startDownload(){
		new DownloadThread().start();
	}
	
	public class DownloadThread extends Thread{
		@Override
		public void run() {
			try {
				// If external storage is not mounted, nothing is fetched and the thread goes
				// straight to dismissing the dialog and finishing.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					//获得SD卡根目录
					String sdcardRoot = Environment.getExternalStorageDirectory() + "/";
					savePath = sdcardRoot + "download";
					
					 //获取下载地址 
					StringBuffer urlBuffer = new StringBuffer("https://api.example/app");
					// The download URL is the fixed base, a path separator, then the
					// server-relative path from ClientInfo.
					urlBuffer.append(File.separator + clientInfo.getDownloadUrl());
					
		            HttpURLConnection httpClient = (HttpURLConnection) new URL(urlBuffer.toString()).openConnection();
		            httpClient.connect();
		            
		            //获取输入流
		            InputStream inputStream = httpClient.getInputStream();
		            
		            // mkdir creates only the last directory level, under the external storage
		            // root.
		            File file = new File(savePath);
		        	if(!file.exists()){
		        		file.mkdir();
		        	}
		             //写入文件路径
		            file = new File(savePath, clientInfo.getClientVersion());
		            FileOutputStream outputStream = new FileOutputStream(file);
		            
		            byte[] buffer = new byte[1024]; 
		            int length = 0; 
		            int totalLength = 0;
		            
		            //将文件写入安装包
		            do{
		            	length = inputStream.read(buffer);
		            	totalLength += length;
		            	// The float cast avoids integer division: with a file size of 4096, after
		            	// two 1024-byte reads totalLength is 2048, and 2048/4096*100 gives 50.
		            	progress = (int) (((float)totalLength / clientInfo.getFileSize()) * 100);
           			 	handler.sendEmptyMessage(1);
           			 	// A non-positive read length means end of stream: the install step is
           			 	// requested on the UI thread and the loop exits without writing.
           			 	if(length <= 0){
           			 		handler.sendEmptyMessage(2);
           			 		break;
           			 	}
           			 	outputStream.write(buffer, 0, length);
		            }while(!cancelled);
		            
		            //close inputStream Stream
		            outputStream.close(); 
		            inputStream.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Reached after a normal end, a cancel or a caught exception, so the dialog is always
			// closed and the activity finished from this thread.
			dialog.dismiss();
			finish();
		}
	}
	
	private void openApk(){
		//根据下载的路径，打开下载的文件
		File file = new File(savePath, clientInfo.getClientVersion());
	    // If the file is absent, nothing happens and the activity stays open until the download
	    // thread finishes it.
	    if(file.exists()){
	    	Intent intent = new Intent(Intent.ACTION_VIEW);
	    	intent.setDataAndType(
	    			
	    			Uri.parse("file://" + file.toString()), 
	    			"application/vnd.android.package-archive");
	    	startActivity(intent);
	    	finish();
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Requires the launching intent to carry extras holding a ClientInfo under the key
		// "clientInfo".
		clientInfo = (ClientInfo) bundle.getSerializable("clientInfo");
		showDownloadDialog();
	}
}
