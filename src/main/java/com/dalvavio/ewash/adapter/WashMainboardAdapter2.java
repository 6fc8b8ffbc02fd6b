/*
 * Binds each WashMainboard into a list row through BaseListAdapter: it picks an icon from words in
 * the mainboard name and fills the title and description from two format strings read once from
 * resources in the constructor.
 */
package com.dalvavio.ewash.adapter;

import android.content.Context;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.WashMainboard;
import com.dalvavio.ewash.utils.EUtils;

import java.util.List;

public class WashMainboardAdapter2 extends BaseListAdapter<WashMainboard> {
    private String priceFormat;
    private String timeFormat;


    public WashMainboardAdapter2(Context context, List<WashMainboard> items, int layoutId) {
        super(context, items, layoutId);
        priceFormat = context.getResources().getString(R.string.string_16c);
        timeFormat = context.getResources().getString(R.string.string_16d);
    }

    @Override
    public void bindView(ViewHolder holder, WashMainboard item, int position) {
        String name = item.getWashMainboardName();
        int indexOfTuoShui = name.indexOf("脱水");
        int indexOfAsit = name.indexOf("浸洗");
        // The checks run in order, so a name containing both "脱水" and "浸洗" gets the first icon,
        // and a name with neither gets the last one. The name must be non-null for the indexOf
        // calls above.
        if (indexOfTuoShui != -1) {
            holder.setImageResource2(R.id.iv_mainboard_icon, R.drawable.drawable_130);
        } else if (indexOfAsit != -1) {
            holder.setImageResource2(R.id.iv_mainboard_icon, R.drawable.drawable_d6);
        } else {
            holder.setImageResource2(R.id.iv_mainboard_icon, R.drawable.drawable_149);
        }
        // The formatted charge is appended straight after the name with no separator added here,
        // so any spacing must come from priceFormat itself.
        holder.setText2(R.id.tv_mainboard_title, name + String.format(priceFormat, EUtils.getDouble(item.getCharge())));
        holder.setText2(R.id.tv_mainboard_desc, String.format(timeFormat, item.getExpectedWashingTime()));
    }
}
