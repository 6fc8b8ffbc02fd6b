/*
 * Shows ItemBikeAmount rows in a RecyclerView, each with a title, distance, price and radio
 * button, and tracks one selected index shared by all rows. onCreateViewHolder and
 * onBindViewHolder hand off to createHolder and bindItem. Binding stores the row position as the
 * radio button's tag, and both click handlers read it back from there. Tapping the radio records
 * that position and redraws every row so only the matching one stays checked. Tapping elsewhere on
 * the row only reports the position to a registered DepositItemClickListener and does not change
 * the selection.
 */
package com.dalvavio.ewash.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.bean.ItemBikeAmount;

import java.util.List;

public class DepositRecyclerViewAdapter extends RecyclerView.Adapter {

    private final List<ItemBikeAmount> items;
    private final Context context;
    private final LayoutInflater inflater;
    private DepositItemClickListener listener = null;
    /**
     * Index of the checked row. The start value of -1 matches no position, so no radio is checked
     * until one is tapped or set.
     */
    private int selectedPosition = -1;

    public DepositRecyclerViewAdapter(Context context, List<ItemBikeAmount> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,final int position) {
        bindItem((DepositViewHolder) viewHolder, position);
    }

    /**
     * 创建holder
     */
    public DepositViewHolder createHolder(ViewGroup parent, final int viewType) {
        View itemView = inflater.from(parent.getContext()).inflate(
                R.layout.layout_a1, parent, false);
        //点击子项触发监听器
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // This listener is created once per holder, and holders are reused for other
                    // positions. The position is therefore read from the radio's tag at click
                    // time, because bindItem refreshes that tag on every bind.
                    RadioButton radioButton = (RadioButton) itemView.findViewById(R.id.radio_deposit);
                    listener.onItemClick(v, (Integer) radioButton.getTag());
                }
            }
        });
        return new DepositViewHolder(itemView);
    }

    /**
     * 更新数据
     */
    public void bindItem(final DepositViewHolder holder, final int position) {
        holder.titleView.setText(items.get(position).text);
        holder.distanceView.setText(items.get(position).dis);
        holder.priceView.setText(items.get(position).price);
        final RadioButton radioButton = holder.radioButton;
        // The position is stored boxed as an Integer, and both click handlers cast it back with
        // (Integer).
        radioButton.setTag(position);
        // Both branches are needed because holders are recycled. Without the else branch, a row
        // last bound at the selected index would keep its check mark at a new position.
        if (selectedPosition == position) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }

        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) radioButton.getTag();
                //setChecked不会触发onClick事件
                setSelectedPosition(pos);
                // A full refresh rebinds every row so the previously checked one is cleared. For
                // example, choosing 2 while 0 is selected unchecks row 0 when it is rebound.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 点击事件监听器
     */
    public static interface DepositItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * 设置点击事件
     */
    public void setOnItemClickListener(DepositItemClickListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * This only stores the index. Callers must refresh the list themselves for the check marks to
     * follow, as the radio handler does.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public static class DepositViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView priceView;
        TextView distanceView;
        RadioButton radioButton;

        DepositViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.deposit_title);
            this.priceView = (TextView) view.findViewById(R.id.deposit_price);
            this.distanceView = (TextView) view.findViewById(R.id.deposit_distance);
            this.radioButton = (RadioButton) view.findViewById(R.id.radio_deposit);
        }
    }
}
