/*
 * Keeps one process-wide memory cache of bitmaps keyed by image id, and shows cached bitmaps in
 * ImageViews, with a placeholder on a miss. getInstance must run before the other methods, because
 * it is what creates the static cache. release empties and drops both the instance and the cache,
 * and the next getInstance builds new ones. Bitmaps enter the cache only through putBitmap, which
 * never replaces an entry already present.
 */
package com.dalvavio.ewash.album;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.dalvavio.ewash.R;

/**
 * 相册图像缓存器
 * */
public class LruImageManager {
	private static LruImageManager instance;
	private static LruCache<String, Bitmap> bitmapCache;
	/**
	 * Bound to the Looper of the thread that first calls getInstance; it expects msg.obj to be an
	 * ImageTask and shows its bitmap with the fade-in.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg)
		{
			ImageTask task = (ImageTask)msg.obj;
			task.view.setImageBitmap(task.bitmap);
			task.view.startAnimation(fadeIn);
		}
	};
	private class ImageTask{
		ImageView view;
		Bitmap bitmap;
	}
	private AlphaAnimation fadeIn = new AlphaAnimation(0.5f, 1.0f);
	/************************************************
	 * 私有构造函数 
	 ************************************************/
	private LruImageManager(){
		
	}
	/************************************************
	 * 初始化并生成单例 
	 * @param Context context
	 ************************************************/
	@SuppressLint("NewApi") public static LruImageManager getInstance(Context context)
	{
		if(instance == null){
			instance = new LruImageManager();
			
			ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			int memClass = manager.getMemoryClass() * 1024 * 1024 / 8;
			
			// The budget is in bytes, one eighth of the heap limit; for example, a 256 MB heap
			// gives 32 MB. It matches sizeOf, which charges each bitmap its byte count, so least
			// recently used entries are evicted once the total passes it.
			int cacheSize = (int)Runtime.getRuntime().maxMemory() / 8;
			bitmapCache = new LruCache<String, Bitmap>(cacheSize){
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};
		}
		
		return instance;
	}
	/************************************************
	 * 根据图像的标识符获得相应的图像数据
	 * @param String key
	 ************************************************/
	public Bitmap getBitmap(String id){
		return bitmapCache.get(id);
	}
	/************************************************
	 * 释放资源
	 ************************************************/
	public void release()
	{
		instance = null;
		// After this, getBitmap, putBitmap and display find a null cache until getInstance runs
		// again.
		if(bitmapCache != null)
		{
			int count = bitmapCache.size();
			if(count > 0){
				bitmapCache.evictAll();
			}
			bitmapCache = null;
		}
	}
	/************************************************
	 * 往缓存中插入图像数据
	 * @param String key, Bitmap bitmap
	 ************************************************/
	public void putBitmap(String id, Bitmap bitmap){
		// An existing entry is kept, so a second put for the same id does not replace its bitmap;
		// the lookup also marks that entry as recently used.
		if(getBitmap(id) == null)
		{
			bitmapCache.put(id, bitmap);
		}
	}
	/************************************************
	 * 显示图像
	 * @param String id,  ImageView view 
	 ************************************************/
	public void display(String id, ImageView view){
		Bitmap bitmap = bitmapCache.get(id);
		if(bitmap != null){
			view.setImageBitmap(bitmap);
		}else{
			// On a miss the view gets the placeholder and nothing is loaded here; the bitmap must
			// be put into the cache and display called again to show it.
			view.setImageResource(R.drawable.loading_2);
		}
	}
}
