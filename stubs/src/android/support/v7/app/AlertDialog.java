// Stand-in for android.support.v7.app.AlertDialog (appcompat-v7), which is not served by Maven here.
// Its Builder builds a real android.app.AlertDialog and this class hands the callers' calls on to it.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * Unlike appcompat's AlertDialog, which extends Dialog, this stub only wraps a framework
 * android.app.AlertDialog, so it cannot be passed where a Dialog or DialogInterface is expected.
 */
public class AlertDialog {

	private final android.app.AlertDialog dialog;

	AlertDialog(android.app.AlertDialog dialog) {
		this.dialog = dialog;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void setCancelable(boolean flag) {
		dialog.setCancelable(flag);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}

	/** One of DialogInterface.BUTTON_POSITIVE/NEGATIVE/NEUTRAL; null before show(). */
	public Button getButton(int whichButton) {
		return dialog.getButton(whichButton);
	}

	public static class Builder {

		private final android.app.AlertDialog.Builder builder;

		public Builder(Context context) {
			builder = new android.app.AlertDialog.Builder(context);
		}

		public Builder(Context context, int themeResId) {
			builder = new android.app.AlertDialog.Builder(context, themeResId);
		}

		public Builder setTitle(CharSequence title) {
			builder.setTitle(title);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			builder.setMessage(message);
			return this;
		}

		public Builder setIcon(int iconId) {
			builder.setIcon(iconId);
			return this;
		}

		public Builder setView(View view) {
			builder.setView(view);
			return this;
		}

		public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
			builder.setItems(items, listener);
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(text, listener);
			return this;
		}

		public AlertDialog create() {
			return new AlertDialog(builder.create());
		}

		public AlertDialog show() {
			AlertDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
