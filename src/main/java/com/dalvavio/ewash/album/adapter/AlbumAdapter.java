/*
 * Feeds a list view with one row per album, showing its name, its image count followed by a
 * localized suffix, a cover thumbnail from the shared bitmap cache, and a check mark when the
 * album is selected. Rows are reused through a holder stored in the view tag, so each getView call
 * only rebinds data. The adapter keeps the list reference it is given, so size and contents are
 * read afresh on every call.
 */
package com.dalvavio.ewash.album.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.album.AlbumBucket;
import com.dalvavio.ewash.album.LruImageManager;
import com.dalvavio.ewash.utils.EUtils;

import java.util.List;

/**自定义的相簿适配器 将多个图像集作为一个列表显示*/
@SuppressLint("NewApi")
public class AlbumAdapter extends BaseAdapter {
	private Context context;
	private List<AlbumBucket> albums;
	
	public AlbumAdapter(Context context, List<AlbumBucket> albums){
		this.context = context;
		this.albums = albums;
	}
	@Override
	public int getCount() {
		return this.albums.size();
	}

	/**
	 * Returns null here and 0 from getItemId for every position, so album data has to be read from
	 * the list itself.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		// A new row is inflated and its child views are looked up once; recycled rows reuse the
		// holder from the tag, so every row must come from this same layout.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.component_album_row, null);
			holder = new ViewHolder2();
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.aiv_album_thumbnail);
			holder.nameView = (TextView)convertView.findViewById(R.id.atv_album_name);
			holder.countView = (TextView)convertView.findViewById(R.id.atv_album_count);
			holder.checkMark = (ImageView)convertView.findViewById(R.id.list_image_chooser_grid_delete_Iv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder2)convertView.getTag();
		}
		AlbumBucket album = albums.get(position);
		holder.nameView.setText(album.name);
		
		String text = convertView.getResources().getString(R.string.check_piece);
		// Uses the size of the images list, not the count field; 12 images show as 12 followed by
		// the check_piece string.
		holder.countView.setText(album.images.size() + text);
		
		// The cover uses the first image's thumbnailPath as the cache key. The call is skipped
		// when the list is empty or when EUtils.checkNull returns true for that image's path.
		if(album.images.size() > 0 && !EUtils.checkNull(album.images.get(0).path))
		{
			LruImageManager.getInstance(context).display(album.images.get(0).thumbnailPath, holder.thumbnail);
		}
		if(album.selected)
		{
			holder.checkMark.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the mark's space, unlike GONE, so the row layout is the same whether
			// the album is selected or not.
			holder.checkMark.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	static class ViewHolder2{
		ImageView thumbnail;
		TextView nameView;
		TextView countView;
		ImageView checkMark;
	}

}
