/*
 * Base for ListView adapters with one row layout: getView gets a recycled or newly inflated
 * ViewHolder, then passes it with the item to the subclass's bindView, which fills the row's
 * widgets.
 */
package com.dalvavio.ewash.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected Context context;
    protected List<T> items;
    protected final int layoutId;


    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    /**
     * Called for every visible row, recycled rows included, so it should set each widget the row
     * uses, or old values from another item stay visible.
     */
    public abstract void bindView(ViewHolder holder, T item, int position);


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, layoutId, position);
        bindView(viewHolder, getItem(position), position);
        return viewHolder.getItemView();
    }
}
