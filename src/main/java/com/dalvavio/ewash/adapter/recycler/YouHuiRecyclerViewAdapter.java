/*
 * Lists purchasable coupons (CouponObject) in a RecyclerView. Each row shows the coupon value, use
 * rule, plan name, buy price and validity dates, plus a pay button. createHolder attaches one row
 * click listener per holder; it reads the position that bindItem saves as the row tag and forwards
 * it to a YouHuiItemClickListener when one is present. The pay button's listener is replaced on
 * every bind and opens YouHuiPaySuccessActivity with the bound coupon passed as extras.
 */
package com.dalvavio.ewash.adapter.recycler;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.youhui.YouHuiPaySuccessActivity;
import com.dalvavio.ewash.bean.CouponObject;
import com.dalvavio.ewash.utils.DateUtils;
import com.dalvavio.ewash.utils.EUtils;

import java.util.List;

public class YouHuiRecyclerViewAdapter extends RecyclerView.Adapter {

    private final List<CouponObject> coupons;
    private final Context context;
    private final LayoutInflater inflater;
    private YouHuiItemClickListener listener = null;

    public YouHuiRecyclerViewAdapter(Context context, List<CouponObject> coupons) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindItem((YouHuiViewHolder) viewHolder, position);
    }

    /**
     * 创建holder
     */
    public YouHuiViewHolder createHolder(ViewGroup parent, final int viewType) {
        View itemView = inflater.from(parent.getContext()).inflate(
                R.layout.layout_75, parent, false);
        //点击子项触发监听器
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, (Integer) v.getTag());
                }
            }
        });
        return new YouHuiViewHolder(itemView);
    }

    /**
     * 更新数据
     */
    public void bindItem(final YouHuiViewHolder holder, final int position) {
        final CouponObject coupon = coupons.get(position);
        int type = coupon.getCoupon().getType();
        // Type 1 holds an amount divided by 100 for display, so 500 shows formatDouble(5.0) + "元".
        // Type 2 holds a rate divided by 10 and joined as a double, so 85 shows "8.5折".
        if (type == 1) {
            double price = EUtils.getDouble(coupon.getCoupon().getDiscountPrice()) / 100;
            holder.valueView.setText(EUtils.formatDouble(price) + "元");
        } else if (type == 2) {
            // The badge is hidden only in the type 2 branch.
            holder.badgeView.setVisibility(View.GONE);
            double rate = EUtils.getDouble(coupon.getCoupon().getDiscountPrice()) / 10;
            holder.valueView.setText(rate + "折");
        }
        // A zero or negative buy price keeps buyPrice at 0. Dividing by 100.0 keeps the fraction,
        // so 1990 becomes 19.9 before formatDouble.
        double buyPrice = 0;
        if (coupon.getCoupon().getBuyPrice() > 0) {
            buyPrice = coupon.getCoupon().getBuyPrice() / 100.0;

        }
        holder.ruleView.setText(coupon.getCoupon().getUseRule());
        holder.nameView.setText(coupon.getCouponPlan().getPlanName());
        holder.priceView.setText("购买价格：" + EUtils.formatDouble(buyPrice) + "元");
        // The row click listener from createHolder reads this tag, so it must be refreshed on
        // every bind.
        holder.itemView.setTag(position);
        holder.dateView.setText(DateUtils.transferLongToDate(coupon.getCoupon().getStartDate()) + "-"
                + DateUtils.transferLongToDate(coupon.getCoupon().getEndDate()));

        // Each bind replaces the previous listener. The new one captures this row's coupon, so the
        // screen that opens always gets the coupon bound last.
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, YouHuiPaySuccessActivity.class);
                intent.putExtra("success", true);
                intent.putExtra("password", coupon.getUsePassword());
                // The raw buy price is sent here, not the divided amount shown in the row.
                intent.putExtra("price", coupon.getCoupon().getBuyPrice());
                // Passing the CouponObject itself through putExtra requires it to be Serializable
                // or Parcelable.
                intent.putExtra("couponObject", coupon);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 点击事件监听器
     */
    public static interface YouHuiItemClickListener {
        public void onItemClick(View view, int position);
    }

    public static class YouHuiViewHolder extends RecyclerView.ViewHolder {
        TextView badgeView;
        TextView valueView;
        TextView ruleView;
        TextView nameView;
        TextView dateView;
        TextView priceView;
        Button payButton;

        YouHuiViewHolder(View view) {
            super(view);
            this.badgeView = (TextView) view.findViewById(R.id.coupon_badge);
            this.valueView = (TextView) view.findViewById(R.id.coupon_value);
            this.ruleView = (TextView) view.findViewById(R.id.coupon_rule);
            this.nameView = (TextView) view.findViewById(R.id.coupon_name);
            this.dateView = (TextView) view.findViewById(R.id.coupon_usable_period_text);
            this.priceView = (TextView) view.findViewById(R.id.coupon_price);
            this.payButton = (Button) view.findViewById(R.id.coupon_paybtn);

        }
    }
}
