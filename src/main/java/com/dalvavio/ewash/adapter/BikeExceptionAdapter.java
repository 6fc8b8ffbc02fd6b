/*
 * Shows bike fault types as text cells that toggle on tap. The selection lives in two caller-owned
 * lists, one of codes and one of names, so the repair screen reads the chosen faults straight from
 * them. setSelectionLists must be called before any row is bound, because bindView reads codeList.
 */
package com.dalvavio.ewash.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.adapter.base.BaseListAdapter;
import com.dalvavio.ewash.adapter.base.ViewHolder;
import com.dalvavio.ewash.bean.BikeException;

import java.util.List;

/**
 * 自行车故障类型（可多选），选中的故障名称和编码保存在报修页面的列表中
 */
public class BikeExceptionAdapter extends BaseListAdapter<BikeException> {
	private List<String> descList;
	private List<String> codeList;

	public BikeExceptionAdapter(Context context, List<BikeException> list, int rsId) {
		super(context, list, rsId);
	}

	/**
	 * Stores the references, not copies, so every toggle edits the caller's lists in place and
	 * keeps the code and name lists in step.
	 */
	public void setSelectionLists(List<String> descList, List<String> codeList) {
		this.descList = descList;
		this.codeList = codeList;
	}

	@Override
	public void bindView(ViewHolder holder, final BikeException item, int position) {
		final TextView nameText = (TextView) holder.getView(R.id.exception_name);
		nameText.setText(item.getExceptionName());
		// Selection is decided by looking up the code, so a recycled row redraws from the lists
		// rather than keeping its previous background.
		showSelected(nameText, codeList.contains(item.getExceptionCode()));
		nameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (codeList.contains(item.getExceptionCode())) {
					codeList.remove(item.getExceptionCode());
					descList.remove(item.getExceptionName());
					showSelected(nameText, false);
				} else {
					codeList.add(item.getExceptionCode());
					descList.add(item.getExceptionName());
					showSelected(nameText, true);
				}
			}
		});
	}

	private void showSelected(TextView nameText, boolean selected) {
		if (selected) {
			nameText.setBackgroundResource(R.color.discount_border_selected);
		} else {
			nameText.setBackgroundColor(Color.WHITE);
		}
	}
}
