/*
 * Starts the system camera to save a photo under the DCIM folder, and turns camera or gallery
 * results into a file path. takePhoto stores the chosen file name in photoName, so handleResult
 * must be called on the same instance afterwards to rebuild that path for request code 1.
 */
package com.dalvavio.ewash.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * 使用系统相册和相机产生的图像进行处理
 * @access public
 * */
public class CameraAlbumManager {
	/**
	 * 定义调用相册和调用相机的请求码
	 * */
	private final static int TAKE_PHOTO_REQUEST 	= 1;
	private final static int TAKE_ALBUM_REQUEST 	= 2;
	
	private String photoName;
	private String resultPath;

	private Activity activity;
	/**
	 * Evaluated once, when the class loads, from the external storage directory.
	 */
	private final static String dcimPath = Environment.getExternalStorageDirectory()+"/DCIM";
	
	public CameraAlbumManager(Activity activity)
	{
		this.activity = activity;
	}
	/**处理相机和相册的返回*/
	public String handleResult(int requestCode, Intent data)
	{
		// Cleared first, so a request code other than 1 or 2, or a gallery result with no URI,
		// returns null.
		resultPath = null;
		if(requestCode == TAKE_PHOTO_REQUEST){
			resultPath = dcimPath + "/" + photoName;
		}else{
			if(requestCode == TAKE_ALBUM_REQUEST){
				Uri uri = data.getData();
				if(uri != null){
					// Finds the picked image's file path by reading the DATA column of the first
					// row for the returned content URI.
					Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
					cursor.moveToFirst();
					resultPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			}
		}
		return resultPath;
	}
	
	/**打开系统相机拍照*/
	public void takePhoto(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		String date = DateFormat.format("yyyyMMdd_hhmmss", cal).toString();
		// The name comes from the current time and is kept in the field so handleResult can
		// rebuild the saved path.
		photoName = date+".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dcimPath, photoName)));
		activity.startActivityForResult(intent, TAKE_PHOTO_REQUEST);
	}
}
