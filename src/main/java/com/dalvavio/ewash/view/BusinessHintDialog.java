/*
 * Dialog subclass with only a protected no-argument constructor and no behaviour.
 */
package com.dalvavio.ewash.view;

import android.app.Dialog;

/**
 * 业务提示对话框
 * 
 */
public class BusinessHintDialog extends Dialog {

	protected BusinessHintDialog() {
		super(null);
	}

}
