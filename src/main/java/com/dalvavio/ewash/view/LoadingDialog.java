/*
 * Shows a non-cancelable dialog with an animated ring and a message: the constructor builds it,
 * show displays it and starts the ring, and dismiss stops the ring, closes the dialog and drops
 * both references.
 */
package com.dalvavio.ewash.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.ewash.R;

/**
 * 自定义加载提示对话框
 * 
 */
public class LoadingDialog {
	private Dialog dialog;
	private EwCircularRing ring;

	/**
	 * 默认加载提示对话框
	 * 
	 * @param context
	 * @param msg
	 *            加载提示内容
	 */
	public LoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.progress_dialog_layout, null);
		LinearLayout layout = (LinearLayout)view.findViewById(R.id.progress_layout);
		ring = (EwCircularRing) view.findViewById(R.id.progress_ring);
		TextView tipTextView = (TextView) view.findViewById(R.id.progress_msg);// 提示文字
		
		tipTextView.setText(msg);// 设置加载信息
		
		dialog = new Dialog(context, R.style.Dialog_Banlance);
		dialog.setCancelable(false);
		// Only the progress_layout subtree becomes the content, stretched to fill the dialog
		// window.
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
	            LinearLayout.LayoutParams.FILL_PARENT,
	            LinearLayout.LayoutParams.FILL_PARENT));
	}

	/**
	 * 显示加载提示对话框
	 */
	public void show() {
		dialog.show();
		ring.start();
	}

	/**
	 * 取消加载提示对话框
	 */
	public void dismiss() {
		// Both fields are cleared afterwards, so a second dismiss call finds dialog null and does
		// nothing.
		if (dialog != null) {
			ring.stop();
			dialog.dismiss();
			dialog = null;
			ring = null;
		}
	}
}
