package com.dalvavio.ewash.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvavio.ewash.view.base.Pullable;

/**
 * 下拉刷新、上拉加载的布局，里面放一个实现了Pullable接口的控件
 */
public class PullToRefreshLayout extends FrameLayout {
	/** 初始状态 */
	public static final int INIT = 0;
	/** 释放刷新 */
	public static final int RELEASE_TO_REFRESH = 1;
	/** 正在刷新 */
	public static final int REFRESHING = 2;
	/** 释放加载 */
	public static final int RELEASE_TO_LOAD = 3;
	/** 正在加载 */
	public static final int LOADING = 4;
	/** 操作完毕 */
	public static final int DONE = 5;
	/** 刷新、加载成功 */
	public static final int SUCCEED = 0;
	/** 刷新、加载失败 */
	public static final int FAIL = 1;

	private int state = INIT;
	private OnRefreshListener mListener;
	/** 下拉距离 */
	private float pullDownY = 0;
	/** 上拉距离 */
	private float pullUpY = 0;
	private float lastY;
	/** 释放刷新、加载的距离，也是头部、尾部的高度 */
	private int refreshDist;
	private View pullableView;
	private TextView headView;
	private TextView loadmoreView;
	private Handler handler = new Handler();

	public PullToRefreshLayout(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// 60 dp in pixels, which is 120 px at density 2.0. It is both the release threshold and
		// the head and foot height.
		refreshDist = (int) (60 * context.getResources().getDisplayMetrics().density);
		headView = new TextView(context);
		headView.setGravity(Gravity.CENTER);
		loadmoreView = new TextView(context);
		loadmoreView.setGravity(Gravity.CENTER);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first Pullable child is used. If there is none, dispatchTouchEvent passes every
		// touch straight through.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof Pullable) {
				pullableView = getChildAt(i);
				break;
			}
		}
		// Added after the inflated children, so their indexes stay the same. onLayout places these
		// two views itself, just outside the content.
		addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, refreshDist));
		addView(loadmoreView, new LayoutParams(LayoutParams.MATCH_PARENT, refreshDist));
		changeState(INIT);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public int getState() {
		return state;
	}

	/**
	 * Only INIT resets both texts. The other states change one view's text, and DONE changes none,
	 * so the finish methods set the result text themselves.
	 */
	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			headView.setText("下拉刷新");
			loadmoreView.setText("上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			headView.setText("释放立即刷新");
			break;
		case REFRESHING:
			headView.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			loadmoreView.setText("释放立即加载");
			break;
		case LOADING:
			loadmoreView.setText("正在加载...");
			break;
		default:
			break;
		}
	}

	/** 完成后收回头部、尾部 */
	private Runnable hide = new Runnable() {
		@Override
		public void run() {
			pullDownY = 0;
			pullUpY = 0;
			changeState(INIT);
			requestLayout();
		}
	};

	/**
	 * 完成刷新操作，显示刷新结果
	 * 
	 * @param refreshResult SUCCEED 成功，FAIL 失败
	 */
	public void refreshFinish(int refreshResult) {
		// The result text is set first because DONE leaves the texts alone. removeCallbacks keeps
		// a single pending hide, so a repeated finish restarts the 1 s delay.
		headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		changeState(DONE);
		handler.removeCallbacks(hide);
		handler.postDelayed(hide, 1000);
	}

	/**
	 * 完成加载操作，显示加载结果
	 * 
	 * @param refreshResult SUCCEED 成功，FAIL 失败
	 */
	public void loadMoreFinish(int refreshResult) {
		loadmoreView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
		changeState(DONE);
		handler.removeCallbacks(hide);
		handler.postDelayed(hide, 1000);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (pullableView == null) {
			return super.dispatchTouchEvent(ev);
		}
		Pullable pullable = (Pullable) pullableView;
		boolean pulling = false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			// Moves are ignored while refreshing, loading or showing a result.
			if (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
				// Once the head is pulled, every move adjusts pullDownY, even moves back up, until
				// it is clamped at 0. A new pull-down starts only when nothing is pulled up.
				if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && pullable.canPullDown())) {
					// 下拉，阻尼为一半
					pullDownY = Math.max(0, pullDownY + dy / 2);
					changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
					pulling = true;
				} else if (pullUpY > 0 || (dy < 0 && pullable.canPullUp())) {
					// Pulling up is also halved: moving the finger up 240 px raises pullUpY by 120
					// px.
					pullUpY = Math.max(0, pullUpY - dy / 2);
					changeState(pullUpY >= refreshDist ? RELEASE_TO_LOAD : INIT);
					pulling = true;
				}
				if (pulling) {
					requestLayout();
					// 拉动时不让子控件滚动
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing past the threshold holds the head open at exactly refreshDist until
			// refreshFinish is called.
			if (state == RELEASE_TO_REFRESH) {
				pullDownY = refreshDist;
				changeState(REFRESHING);
				requestLayout();
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				pullUpY = refreshDist;
				changeState(LOADING);
				requestLayout();
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			} else if (state == INIT) {
				pullDownY = 0;
				pullUpY = 0;
				requestLayout();
			}
			break;
		default:
			break;
		}
		// The child always gets the event, cancelled while pulling. Returning true keeps the rest
		// of the gesture coming to this layout.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// A positive offset shifts the content down and a negative one shifts it up.
		int offset = (int) (pullDownY - pullUpY);
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headView && child != loadmoreView) {
				child.layout(0, offset, child.getMeasuredWidth(), offset + child.getMeasuredHeight());
			}
		}
		// The foot sits right under the pullable view. Without one, the layout's own height is
		// used.
		int contentBottom = offset + (pullableView == null ? b - t : pullableView.getMeasuredHeight());
		// The head ends where the content starts, so at offset 0 it is just off the top.
		headView.layout(0, offset - refreshDist, width, offset);
		loadmoreView.layout(0, contentBottom, width, contentBottom + refreshDist);
	}

	/**
	 * 刷新、加载回调接口
	 */
	public interface OnRefreshListener {
		/** 刷新操作 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 加载操作 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
