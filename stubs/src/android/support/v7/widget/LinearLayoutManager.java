// Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7): the vertical list layout that
// RecyclerView's stand-in performs, and the visible-item queries callers make on it.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

	public LinearLayoutManager(Context context) {
	}

	public int findFirstVisibleItemPosition() {
		return recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.findVisibleItemPosition(false);
	}

	public int findLastVisibleItemPosition() {
		return recyclerView == null ? RecyclerView.NO_POSITION : recyclerView.findVisibleItemPosition(true);
	}
}
