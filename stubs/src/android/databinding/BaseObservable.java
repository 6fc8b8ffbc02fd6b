// Stand-in for android.databinding.BaseObservable (Android Data Binding runtime library, not served by Maven).
// Only the member the bindings call.
package android.databinding;

public abstract class BaseObservable {

	/** Nothing in the app registers a property callback, so there is no one to notify. */
	public void notifyPropertyChanged(int fieldId) {
	}
}
