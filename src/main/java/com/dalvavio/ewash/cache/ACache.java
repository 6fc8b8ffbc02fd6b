/*
 * Keeps a disk cache under the app cache directory, with one instance per directory held in a
 * synchronized static map. Each key maps to one file, and the public put and get pairs turn
 * strings, serializable objects and bitmaps into bytes before the private write and read helpers
 * touch the file. Missing files and read failures both come back as null.
 */
package com.dalvavio.ewash.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalvavio.ewash.application.EApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个名称一个目录（应用缓存目录下），每个key一个文件
 */
public class ACache {

	/**
	 * Keyed by absolute path, so get(name) and get(File) for the same directory return the same
	 * instance.
	 */
	private static Map<String, ACache> instances = new HashMap<String, ACache>();

	private File cacheDir;

	public static ACache get(String cacheName) {
		// EApplication.appContext must be set before the first call.
		return get(new File(EApplication.appContext.getCacheDir(), cacheName));
	}

	public static synchronized ACache get(File cacheDir) {
		ACache cache = instances.get(cacheDir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(cacheDir);
			instances.put(cacheDir.getAbsolutePath(), cache);
		}
		return cache;
	}

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	private File newFile(String key) {
		// The directory is created only on write. Read, remove and clear on a missing directory
		// simply find nothing.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// The file name is the decimal String.hashCode of the key, so the same key always reaches
		// the same file, and a write replaces its earlier content.
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	private void write(String key, byte[] data) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(newFile(key));
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private byte[] read(String key) {
		// The path is built directly instead of through newFile, so a read never creates the
		// directory.
		File file = new File(cacheDir, String.valueOf(key.hashCode()));
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 保存字符串 */
	public void put(String key, String value) {
		try {
			// Strings are stored as UTF-8 bytes and decoded the same way in getAsString.
			write(key, value.getBytes("utf-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 读取字符串 */
	public String getAsString(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "utf-8");
		} catch (IOException e) {
			return null;
		}
	}

	/** 保存序列化对象 */
	public void put(String key, Serializable value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			write(key, bytes.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 读取序列化对象 */
	public Object getAsObject(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new java.io.ByteArrayInputStream(data));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 保存图片 */
	public void put(String key, Bitmap value) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG keeps the bitmap lossless, and the quality value 100 has no effect for PNG.
		value.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		write(key, bytes.toByteArray());
	}

	/** 读取图片 */
	public Bitmap getAsBitmap(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** 移除某个key的缓存 */
	public boolean remove(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode())).delete();
	}

	/** 清除所有缓存 */
	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
