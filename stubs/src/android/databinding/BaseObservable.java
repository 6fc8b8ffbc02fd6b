// Stand-in for android.databinding.BaseObservable (Android Data Binding runtime library, not served by Maven).
// Only the member the bindings call, under the name they call it: a(int) = notifyPropertyChanged(int).
package android.databinding;

public abstract class BaseObservable {

	/** notifyPropertyChanged: nothing in the app registers a property callback, so there is no one to notify. */
	public void a(int fieldId) {
	}
}
