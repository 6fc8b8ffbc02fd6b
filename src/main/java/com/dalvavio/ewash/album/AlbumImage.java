/*
 * Data holder for one album image: id, file paths and selection flag.
 */
package com.dalvavio.ewash.album;

/**相册专辑的图像对象*/
public class AlbumImage {
	public String id;
	public String path;
	public String thumbnailPath;
	public boolean selected = false;
}
