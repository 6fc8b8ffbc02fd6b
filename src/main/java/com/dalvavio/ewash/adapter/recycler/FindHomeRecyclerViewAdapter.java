/*
 * Shows coupon plans (CouponObject) in a RecyclerView. Each row has an image loaded through
 * Universal Image Loader, along with plan name, coupon type and value, price, validity range, use
 * rule, class name and sold count. createHolder inflates the row and attaches one click listener
 * per holder. bindItem fills the views and stores the position as the row tag, which that listener
 * reads and passes to a FindHomeItemClickListener set through setOnItemClickListener. Money and
 * discount fields arrive as scaled numbers and are divided before display.
 */
package com.dalvavio.ewash.adapter.recycler;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.CouponObject;
import com.dalvavio.ewash.utils.DateUtils;
import com.dalvavio.ewash.utils.EUtils;

import java.util.List;

public class FindHomeRecyclerViewAdapter extends RecyclerView.Adapter {

    private final List<CouponObject> coupons;
    private final Context context;
    private final LayoutInflater inflater;
    private FindHomeItemClickListener listener = null;
    /**
     * These options are shared by every row. They show one drawable while loading and another for
     * an empty or failed URL, cache on disk only, decode to RGB_565, and reset the view before
     * each load. The reset keeps a recycled row from briefly showing the previous coupon's
     * picture.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.drawable_cd)
            .showImageForEmptyUri(R.drawable.drawable_ce)
            .showImageOnFail(R.drawable.drawable_ce)
            .cacheInMemory(false)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .resetViewBeforeLoading(true)
            .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20))
            .displayer(new FadeInBitmapDisplayer(100))
            .build();

    public FindHomeRecyclerViewAdapter(Context context, List<CouponObject> coupons) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.coupons = coupons;
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((FindHomeViewHolder) viewHolder, position);
    }

    /**
     * 创建holder
     */
    public FindHomeViewHolder createHolder(ViewGroup parent, final int viewType) {
        View itemView = inflater.from(parent.getContext()).inflate(
                R.layout.layout_9f, parent, false);
        //点击子项触发监听器
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The tag is the position written by bindItem on the latest bind, so it
                    // follows the holder as it is reused.
                    listener.onItemClick(v, (Integer) v.getTag());
                }
            }
        });
        return new FindHomeViewHolder(itemView);
    }

    /**
     * 更新数据
     */
    public void bindItem(FindHomeViewHolder holder, int position) {
        CouponObject object = coupons.get(position);
        // The load runs through the ImageLoader singleton using the shared options, so the
        // placeholder shows until the image arrives or the fail image replaces it.
        ImageLoader.getInstance().displayImage(object.getCoupon().getTitleImgUrlPath(), holder.imageView, imageOptions);
        holder.nameView.setText(object.getCouponPlan().getPlanName());//优惠券套餐名称
        int type = object.getCoupon().getType();
        // For type 1 the discount value is divided by 100, so 500 shows as "价值" +
        // formatDouble(5.0) + "元". For type 2 it is divided by 10 and the double is joined
        // directly, so 85 shows "8.5折" and 80 shows "8.0折". Any other type value leaves both views
        // as they were.
        if (type == 1) {
            holder.typeView.setText("代金劵");
            double price1 = EUtils.getDouble(object.getCoupon().getDiscountPrice()) / 100;
            holder.discountView.setText("价值" + EUtils.formatDouble(price1) + "元");
        } else if (type == 2) {
            holder.typeView.setText("折扣劵");
            double price1 = EUtils.getDouble(object.getCoupon().getDiscountPrice()) / 10;
            holder.discountView.setText(price1 + "折");
        }
        double price = object.getCoupon().getBuyPrice();
        // A zero or negative buy price shows the fixed text "价格0元". A positive price is divided by
        // 100 before formatting, so 1990 becomes 19.9.
        if (price > 0) {
            price = price / 100;
            holder.priceView.setText("价格" + EUtils.formatDouble(price) + "元");
        } else {
            holder.priceView.setText("价格0元");
        }
        // Start and end timestamps are each converted by DateUtils and joined with "-".
        holder.dateView.setText(DateUtils.transferLongToDate(object.getCoupon().getStartDate()) + "-"
                + DateUtils.transferLongToDate(object.getCoupon().getEndDate()));
        holder.ruleView.setText(object.getCoupon().getUseRule());
        // This feeds the item click listener attached in createHolder and must be set on every
        // bind.
        holder.itemView.setTag(position);
        holder.classNameView.setText(object.getCoupon().getViewClassName());
        // The received count is appended as-is after "已售 ".
        holder.soldView.setText("已售 " + object.getCouponPlan().getReceivedNum());

    }

    /**
     * 点击事件监听器
     */
    public static interface FindHomeItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * 设置点击事件
     */
    public void setOnItemClickListener(FindHomeItemClickListener listener) {
        this.listener = listener;
    }


    public static class FindHomeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView discountView;
        TextView ruleView;
        ImageView imageView;
        TextView classNameView;
        TextView soldView;
        TextView typeView;
        TextView dateView;
        TextView priceView;

        FindHomeViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.findhome_coupon_name);
            this.discountView = (TextView) view.findViewById(R.id.findhome_coupon_value);
            this.ruleView = (TextView) view.findViewById(R.id.findhome_coupon_rule);
            this.imageView = (ImageView) view.findViewById(R.id.coupon_image);
            this.classNameView = (TextView) view.findViewById(R.id.coupon_class_name);
            this.soldView = (TextView) view.findViewById(R.id.coupon_sold);
            this.typeView = (TextView) view.findViewById(R.id.coupon_type);
            this.dateView = (TextView) view.findViewById(R.id.findhome_coupon_usable_period_text);
            this.priceView = (TextView) view.findViewById(R.id.coupon_price_and_toprice);

        }
    }
}
