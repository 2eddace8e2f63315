/*
 * Stand-in for the XRefreshView library's com.andview.refreshview.XRefreshView (served by no registry):
 * a vertical LinearLayout around a RecyclerView (its child in the layout). Pulling the list down at its top past the
 * header's height and letting go calls the listener's onRefresh(); scrolling the list to its end calls
 * onLoadMore(false) (loading more is always automatic here).
 */
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IHeaderCallBack;

public class XRefreshView extends LinearLayout {
	private static final int NORMAL = 0, READY = 1, REFRESHING = 2, FINISHED = 3;
	private RecyclerView content;
	private View header;
	private IHeaderCallBack callBack;
	private int headerHeight;
	private int offset;
	private int state = NORMAL;
	private float downX, downY;
	private final int touchSlop;
	private boolean moveForHorizontal;
	private boolean pullLoadEnable;
	private boolean loadComplete;
	private int pinnedTime;
	/** The item count when onLoadMore was last called: no second call until the count changes. */
	private int loadingCount = -1;
	private SimpleXRefreshListener listener;

	public XRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = (RecyclerView) getChildAt(0);
		content.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				int count = recyclerView.getAdapter().getItemCount();
				if (pullLoadEnable && !loadComplete && dy > 0 && count != loadingCount && !recyclerView.canScrollVertically(1)) {
					loadingCount = count;
					listener.onLoadMore(false);
				}
			}
		});
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	/** Adds header above the list, hidden until pulled; an IHeaderCallBack header is told of every move and state. */
	public void setCustomHeaderView(View header) {
		this.header = header;
		header.measure(0, 0);
		if (header instanceof IHeaderCallBack) {
			callBack = (IHeaderCallBack) header;
			headerHeight = callBack.getHeaderHeight();
		} else {
			headerHeight = header.getMeasuredHeight();
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = -headerHeight;
		addView(header, 0, params);
		if (callBack != null) {
			callBack.hide();
		}
	}

	/** Loading more always starts when the list reaches its end. */
	public void setAutoLoadMore(boolean autoLoadMore) {
	}

	/** How long (ms) the header stays after stopRefresh(). */
	public void setPinnedTime(int pinnedTime) {
		this.pinnedTime = pinnedTime;
	}

	/** true: a drag more sideways than down is left to the list (e.g. a slider in it) instead of pulling. */
	public void setMoveForHorizontal(boolean moveForHorizontal) {
		this.moveForHorizontal = moveForHorizontal;
	}

	public void setXRefreshViewListener(SimpleXRefreshListener listener) {
		this.listener = listener;
	}

	/** Ends a refresh: the header shows its finished state for the pinned time, then hides. */
	public void stopRefresh() {
		if (state != REFRESHING) {
			return;
		}
		setState(FINISHED);
		if (callBack != null) {
			callBack.setRefreshTime(System.currentTimeMillis());
		}
		postDelayed(new Runnable() {
			@Override
			public void run() {
				moveTo(0);
				setState(NORMAL);
				if (callBack != null) {
					callBack.hide();
				}
			}
		}, pinnedTime);
	}

	/** true: there is no more to load, onLoadMore is not called until a refresh or setLoadComplete(false). */
	public void setLoadComplete(boolean complete) {
		loadComplete = complete;
		loadingCount = -1;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && header != null && state == NORMAL) {
			float dy = ev.getY() - downY;
			if (dy > touchSlop && (!moveForHorizontal || dy > Math.abs(ev.getX() - downX)) && !content.canScrollVertically(-1)) {
				if (callBack != null) {
					callBack.show();
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state != NORMAL && state != READY) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				moveTo((int) Math.max(0, (ev.getY() - downY) / 2));
				if ((offset >= headerHeight) != (state == READY)) {
					setState(offset >= headerHeight ? READY : NORMAL);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (state == READY) {
					moveTo(headerHeight);
					setState(REFRESHING);
					setLoadComplete(false);
					listener.onRefresh();
				} else {
					moveTo(0);
					if (callBack != null) {
						callBack.hide();
					}
				}
				break;
		}
		return true;
	}

	/** Shows the top y pixels of the header, pushing the list down by as much. */
	private void moveTo(int y) {
		int delta = y - offset;
		offset = y;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTranslationY(y);
		}
		if (callBack != null) {
			callBack.onHeaderMove((double) y / headerHeight, y, delta);
		}
	}

	private void setState(int state) {
		this.state = state;
		if (callBack == null) {
			return;
		}
		switch (state) {
			case NORMAL:
				callBack.onStateNormal();
				break;
			case READY:
				callBack.onStateReady();
				break;
			case REFRESHING:
				callBack.onStateRefreshing();
				break;
			default:
				callBack.onStateFinish(true);
		}
	}

	/** Listener with empty callbacks; override the ones needed. */
	public static class SimpleXRefreshListener {
		/** Pulled down and released: reload, then call stopRefresh(). */
		public void onRefresh() {
		}

		/** The list reached its end: load the next page. */
		public void onLoadMore(boolean isSilence) {
		}
	}
}
