/*
 * Data holder for one album: its images, name, count and selection flag.
 */
package com.dalvavio.ewash.album;

import java.util.List;

/**相册专辑*/
public class AlbumBucket {
	public List<AlbumImage> images;
	public String name;
	public int count = 0;
	public boolean selected;
}
