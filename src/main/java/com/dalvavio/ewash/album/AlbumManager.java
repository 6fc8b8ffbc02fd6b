/*
 * Reads the device's images from the media store and groups them into albums keyed by folder
 * bucket id, attaching each image's thumbnail path. The single instance and all its maps and lists
 * are static and shared. getInstance must run first to set the content resolver. getAlbums
 * triggers loadAlbums, which fills thumbnailPaths from the thumbnail table before it walks the
 * image table, so that the lookups by image id can succeed.
 */
package com.dalvavio.ewash.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册管理器
 * */
public class AlbumManager {
	private static AlbumManager instance;
	private static ContentResolver resolver;
	
	/**
	 * Maps an image id, held as decimal text, to its thumbnail file path; readThumbnails fills it
	 * and loadAlbums reads it when building each image.
	 */
	private static HashMap<String, String> thumbnailPaths = new HashMap<String, String>();
	private static List<HashMap<String, String>> rows = new ArrayList<HashMap<String,String>>();
	/**
	 * Albums keyed by bucket id; it is cleared and rebuilt on each load, so bucket objects from an
	 * earlier load are not reused.
	 */
	private static HashMap<String, AlbumBucket> albums = new HashMap<String, AlbumBucket>();
	private static List<AlbumImage> selectedImages = new ArrayList<AlbumImage>();
	/**
	 * Incremented once for each image row read in loadAlbums.
	 */
	private static int imageCount;
	
	/**
	 * Set only after loadAlbums finishes, so getAlbums loads once and then serves cached buckets
	 * until a reload is requested.
	 */
	boolean loaded = false;
	
	private AlbumManager(){
		
	}
	
	private void readThumbnails(Cursor cursor){
		// An empty thumbnail table leaves the map unchanged; a later row with the same image id
		// overwrites the earlier path.
		if(cursor.moveToFirst())
		{
			int _idColumn 			= cursor.getColumnIndex(Thumbnails._ID);
			int imageIdColumn 		= cursor.getColumnIndex(Thumbnails.IMAGE_ID);
			int dataColumn		  	= cursor.getColumnIndex(Thumbnails.DATA);
			do {
				int imageID = cursor.getInt(_idColumn);
				int imageID2 = cursor.getInt(imageIdColumn);
				String data = cursor.getString(dataColumn);
				
				// Keys are the image id as text, for example 42 becomes "42", to match the string
				// _id read in loadAlbums.
				thumbnailPaths.put("" + imageID2, data);
			} while (cursor.moveToNext());
		}
	}
	
	private void queryThumbnails(){
		String[] thumbColumns = new String[]{
				Thumbnails._ID, 
				Thumbnails.IMAGE_ID, 
				Thumbnails.DATA 
			};
		Cursor thumcursor = resolver.query(Thumbnails.EXTERNAL_CONTENT_URI,
				thumbColumns, null, null , null);
		// The finally block closes the cursor even if reading a row throws.
		try {
			readThumbnails(thumcursor);
		} finally {
			thumcursor.close();
		}
		return;
	}
	
	/**
	 * Lazy singleton with no locking; the resolver is taken from the first context only, and
	 * contexts passed on later calls are ignored.
	 */
	public static AlbumManager getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new AlbumManager();
			resolver = context.getContentResolver();
		}
		return instance;
	}
	
	public List<AlbumBucket> getAlbums(boolean reload)
	{
		// Equivalent to reload || !loaded: with reload false and loaded true, no query runs and
		// the cached buckets are returned.
		if(reload || (!reload && !loaded))
		{
			loadAlbums();
		}
		// A fresh list on each call, in the HashMap's unspecified order, so callers can modify it
		// without touching the map.
		List<AlbumBucket> albumsList= new ArrayList<AlbumBucket>();
		
		for(Map.Entry<String, AlbumBucket> entry : albums.entrySet())
		{
			albumsList.add(entry.getValue());
		}
		return albumsList;
	}
	
	/**请将数据库的读取放在子线程中进行*/
	void loadAlbums()
	{
		long time1 = System.currentTimeMillis();
		// Thumbnails must be read first because each image takes its thumbnailPath from that map
		// below.
		queryThumbnails();
		//重新加载时清空旧的相册数据
		albums.clear();
		String[] columns = new String[]{
				ImageColumns._ID, 			//id
				ImageColumns.BUCKET_ID, 	//所在文件夹的
				ImageColumns.PICASA_ID,		
				ImageColumns.DATA,			//图像的绝对路径
				ImageColumns.DISPLAY_NAME,	//图像的名字(ucare-434810785.jpg)
				ImageColumns.TITLE,			//图像的名字(ucare-434810785)
				ImageColumns.SIZE,			//图像的大小
				ImageColumns.BUCKET_DISPLAY_NAME,	//文件夹的显示名
			};
		
		Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		try {
		
		/**为图集进行归类*/
		//获得列
		if(cursor.moveToFirst()){
			// getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks a
			// requested column.
			int idColumn 			= cursor.getColumnIndexOrThrow(ImageColumns._ID);
			int dataColumn			= cursor.getColumnIndexOrThrow(ImageColumns.DATA);
			int displayNameColumn 	= cursor.getColumnIndexOrThrow(ImageColumns.DISPLAY_NAME);
			int titleColumn			= cursor.getColumnIndexOrThrow(ImageColumns.TITLE);
			int sizeColumn			= cursor.getColumnIndexOrThrow(ImageColumns.SIZE);
			int bucketNameColumn 	= cursor.getColumnIndexOrThrow(ImageColumns.BUCKET_DISPLAY_NAME);
			int bucketIdColumn		= cursor.getColumnIndexOrThrow(ImageColumns.BUCKET_ID);
			int picasaIdColumn		= cursor.getColumnIndexOrThrow("picasa_id");
			
			int cc = cursor.getCount();
			do{
				String _id = cursor.getString(idColumn);
				String name = cursor.getString(displayNameColumn);
				String path = cursor.getString(dataColumn);
				String title = cursor.getString(titleColumn);
				String size = cursor.getString(sizeColumn);
				String bucketName = cursor.getString(bucketNameColumn);
				String bucketId = cursor.getString(bucketIdColumn);
				String picasaId = cursor.getString(picasaIdColumn);
				
				// Groups rows by bucket id: two rows with bucket id "7" give one bucket with count
				// 2, two images, and the name from the first row.
				AlbumBucket album = albums.get(bucketId);
				
				if(album == null)
				{
					album = new AlbumBucket();
					albums.put(bucketId, album);
					album.images = new ArrayList<AlbumImage>();
					album.name = bucketName;
				}
				
				album.count++;
				
				AlbumImage albumImage = new AlbumImage();
				albumImage.id = _id;
				albumImage.path = path;
				// Null when the thumbnail table has no entry for this image id.
				albumImage.thumbnailPath = thumbnailPaths.get(_id);
				album.images.add(albumImage);
				
				imageCount++;
				
			}while(cursor.moveToNext());
		}
		} finally {
			cursor.close();
		}
		
		for(Map.Entry<String, AlbumBucket> entry : albums.entrySet())
		{
			AlbumBucket album = entry.getValue();
			for(int i = 0; i < album.images.size(); i++)
			{
				AlbumImage image = album.images.get(i);
			}
		}
		loaded = true;
		long time2 = System.currentTimeMillis();
	}
}
