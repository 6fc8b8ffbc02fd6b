/*
 * Provides file-system helpers for external storage and the cache-wiping routine clearCache.
 * clearCache reads the current user first, clears that user's caches, image files, the image
 * loader's memory cache and database data, then saves the same user back, so the login record
 * survives the wipe.
 */
package com.dalvavio.ewash.utils;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.cache.ACache;
import com.dalvavio.ewash.manager.ClearDataManager;
import com.dalvavio.ewash.manager.UserManager;

import java.io.File;

public class FileUtils {
	
	public static void  clearCache(Context context) {
		UserInfo userInfo = UserManager.getUserCache(context);
		// userInfo must not be null; its login account names the per-user cache directory under
		// appRootPath.
		String userCacheFloip = Constants.appRootPath + "/" + userInfo.getLoginAccount();
	 	//清除所有缓存数据
		ACache.get(new File(userCacheFloip)).clear();
		//清除webview缓存
		ACache.get("webviewCacheChromium").clear();
		ACache.get("webviewCacheChromiumStaging").clear();
		//清楚应用缓存用户
		ACache.get(userInfo.getLoginAccount()).clear();
		//清楚图片加载缓存
		FileUtils.removeFils(Constants.imageCachePath);
		ImageLoader.getInstance().clearMemoryCache();
		//清楚webview缓存
		FileUtils.removeFils("webcache");
		//清除数据库表中的数据
		try {
			ClearDataManager clearDataManager = new ClearDataManager(context);
			clearDataManager.clearAll();
		} catch (Exception e) {
			LogUtils.e("clearManager", e.toString());
		}
		// Runs last so the wipes above cannot remove the saved user.
		UserManager.saveUserCache(context, userInfo);
	}
	
    /**判断SD卡是否可用*/
    public static boolean isSdCard(){
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    /**
     * 获取Sdcard 根目录
     * @return
     */
    public static String getSdPath(){
    	return Environment.getExternalStorageDirectory().toString();
    }
    
    /**
     * 创建文件夹
     * @param path
     * @return
     */
    public static void createFile(String path){
        File file = new File(path);
        //文件不存在时创建
        if(!file.exists()){
        	// mkdirs also creates missing parent directories; its result is ignored.
        	file.mkdirs();
        }
    }
    
    /**
     * 删除文件夹中的所有文件
     * @param path
     */
    public static void removeFils(String path){
    	File file = new File(path);
    	//文件夹存在，删除其中的文件
    	if(file.exists()){
    		deleteAllFiles(file);
    	}
    }
    /**
     * Deletes files recursively but never deletes a directory, so the folder tree stays in place,
     * empty; failed deletions are ignored.
     */
    private static void deleteAllFiles(File root) {
    	File []files = root.listFiles();
    	if(files != null){
    		for(File f:files){
    			if(f.isDirectory()){  //判断是否为文件夹
    				deleteAllFiles(f);
    			}else{
    				if(f.exists()){  //判断是否存在
    					try{
    						f.delete();
    					}catch(Exception e){}
    				}
    			}
    		}
    	}
    }
}
