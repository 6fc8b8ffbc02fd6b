/*
 * Static factories for support-library AlertDialogs with an optional title, custom body view and
 * negative and positive buttons. The public choice and single-choice methods all funnel into one
 * private builder. That builder adds a title or a button only when EUtils.checkNull accepts its
 * text, and it dismisses the dialog before calling the matching listener. The confirm variants
 * return the unbuilt AlertDialog.Builder, so the caller must create or show it, and they call
 * their listener without a null check.
 */
package com.dalvavio.ewash.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dalvavio.ewash.utils.EUtils;

public class EwashMaterialDialog {
	
	/** 选择对话框-根据position*/
	public static AlertDialog createChoiseMaterialDialog(Context context,String title,View bodyView,String positiveText,
			ItemChoiceListener listener,NegativeListener negativeListener,PositiveListener positiveListener){
		
		// Passes null for items and for the negative text, so at most a positive button appears
		// and the item listener is never attached.
		return createChoiseMaterialDialog(context, title, bodyView, null, null, positiveText, listener, negativeListener, positiveListener);
	}
	
	/** 选择对话框-双按钮*/
	public static AlertDialog createChoiseMaterialDialog(Context context,String title,View bodyView,String negativeText,
			String positiveText,
			ItemChoiceListener listener,NegativeListener negativeListener,PositiveListener positiveListener){
		
		// Items are null here as well, so the item listener goes unused while both buttons can be
		// offered.
		return createChoiseMaterialDialog(context, title, bodyView, null, negativeText, positiveText, listener, negativeListener, positiveListener);
		
	}
	
	/**
	 * Alert对话框
	 * @param context	
	 * @param title		可为空
	 * @param items		列表项
	 * @param bodyView	 正文
	 * @param negationText	可为空，为空就不显示
	 * @param positiveText	可为空，为空就不显示
	 */
	private static AlertDialog createChoiseMaterialDialog(Context context,String title,View bodyView,String[] items,String negationText,String positiveText,
			final ItemChoiceListener itemListener,final NegativeListener negativeListener,final PositiveListener positiveListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		if(EUtils.checkNull(title))
			builder.setTitle(title);
		
		if(bodyView!=null)
			builder.setView(bodyView);
		
		// A body view and an item list can both be set. When items are given, itemListener must be
		// non-null because it is called unguarded before the dismiss.
		if(items!=null)
			builder.setItems(items, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					itemListener.onItemSelected(which);
					dialog.dismiss();
				}
			});
		
		if(EUtils.checkNull(negationText))
			builder.setNegativeButton(negationText, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {//"取消"
					// Dismissal comes first and the optional listener runs afterwards, so the
					// listener sees the dialog already closing.
					dialog.dismiss();
					if(negativeListener!=null)
						negativeListener.onNegative();
				}
			});
		
		if(EUtils.checkNull(positiveText))
			builder.setPositiveButton(positiveText, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {//"确定"
					dialog.dismiss();
					if(positiveListener!=null)
						positiveListener.onPositive();
				}
			});
		return builder.create();
	}
	
	/**
	 * The icon resource is always set, and ok is called with no null check, so it must be non-null
	 * whenever the positive text is accepted. The negative button only dismisses.
	 */
	public static AlertDialog.Builder createConfirmMaterialDialog(Context context,
			String title,String message,int iconRes,String negation,String possitive,
			final PositiveListener ok){
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setTitle(title);
		ab.setIcon(iconRes);
		ab.setMessage(message);
		if (EUtils.checkNull(negation)) {
			ab.setNegativeButton(negation, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		if (EUtils.checkNull(possitive)) {
			ab.setPositiveButton(possitive, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					ok.onPositive();
				}
			});
		}
		return ab;
	}
	
	/**
	 * Confirm Dialog  确定、取消
	 * @param context
	 * @param title 标题
	 * @param message 正文
	 * @param negation 左边按钮文字
	 * @param possitive 右边按钮文字
	 * @param listener 按钮监听
	 * @return
	 */
	public static AlertDialog.Builder createConfirmMaterialDialog(Context context,
			String title,String message,String negation,String possitive,
			final ConfirmCancelListener listener){
		
		// listener must be non-null if either button is added, since onCancel and onConfirm are
		// called directly after dismissing.
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setTitle(title);
		ab.setMessage(message);
		if (EUtils.checkNull(negation)) {
			ab.setNegativeButton(negation, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					listener.onCancel();
				}
			});
		}
		if (EUtils.checkNull(possitive)) {
			ab.setPositiveButton(possitive, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					listener.onConfirm();
				}
			});
		}
		return ab;
	}
	
	/**
	 * 不带列表项的对话框
	 * @param context
	 * @param title
	 * @param bodyView
	 * @param negationText
	 * @param positiveText
	 * @param negativeListener
	 * @param positiveListener
	 * @return
	 */
	public static AlertDialog createSingleChoiseMaterialDialogs(Context context, String title,
			View bodyView, String negationText, String positiveText,
			NegativeListener negativeListener, PositiveListener positiveListener){
		// Equivalent to the private builder without items, so both button listeners may be null
		// here.
		return createChoiseMaterialDialog(context, title, bodyView, null, negationText, positiveText, null, negativeListener, positiveListener);
	}
	
	public interface NegativeListener{
		public void onNegative();
	}
	public interface PositiveListener {
		public void onPositive();
	}

	public interface ItemChoiceListener{
		public void onItemSelected(int which);
	}
	
	/**
	 * Used by the second confirm factory, which calls onCancel from the negative button and
	 * onConfirm from the positive one.
	 */
	public interface ConfirmCancelListener{
		public void onConfirm();
		public void onCancel();
	}
	
	
}
