// Stand-in for android.databinding.DataBindingUtil (Android Data Binding runtime library, not served by Maven).
// Inflates the layout and asks the app's generated DataBinderMapper for the binding of that layout.
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
	private static final DataBinderMapper sMapper = new DataBinderMapper();

	@SuppressWarnings("unchecked")
	public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
		activity.setContentView(layoutId);
		ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
		View root = contentView.getChildAt(contentView.getChildCount() - 1);
		return (T) sMapper.getDataBinder(null, root, layoutId);
	}

	@SuppressWarnings("unchecked")
	public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
			boolean attachToParent) {
		View view = inflater.inflate(layoutId, parent, attachToParent);
		View root = attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view;
		return (T) sMapper.getDataBinder(null, root, layoutId);
	}
}
