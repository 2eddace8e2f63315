/*
 * Stand-in for the XRefreshView library's com.andview.refreshview.recyclerview.BaseRecyclerAdapter (served by no
 * registry): a RecyclerView adapter that adds an optional header row before the data rows and an optional
 * load-more row after them. Subclasses see data positions only.
 */
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_HEADER = -2;
	private static final int TYPE_FOOTER = -3;
	private View headerView;
	private View footerView;

	/** A holder for the header or the load-more view. */
	public abstract VH getViewHolder(View view);

	public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

	/** position is the data position. */
	public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

	public abstract int getAdapterItemViewType(int position);

	public abstract int getAdapterItemCount();

	/** Inflates layoutRes (with recyclerView's layout params) as the first row and returns it. */
	public View setHeaderView(int layoutRes, RecyclerView recyclerView) {
		headerView = LayoutInflater.from(recyclerView.getContext()).inflate(layoutRes, recyclerView, false);
		notifyDataSetChanged();
		return headerView;
	}

	/** Shows view as the last row. */
	public void setCustomLoadMoreView(View view) {
		footerView = view;
		notifyDataSetChanged();
	}

	public <T> void insert(List<T> list, T data, int position) {
		list.add(position, data);
		notifyItemInserted(position + getStart());
	}

	public void remove(List<?> list, int position) {
		list.remove(position);
		notifyItemRemoved(position + getStart());
	}

	public void clear(List<?> list) {
		list.clear();
		notifyDataSetChanged();
	}

	private int getStart() {
		return headerView == null ? 0 : 1;
	}

	@Override
	public int getItemCount() {
		return getStart() + getAdapterItemCount() + (footerView == null ? 0 : 1);
	}

	@Override
	public int getItemViewType(int position) {
		if (headerView != null && position == 0) {
			return TYPE_HEADER;
		}
		if (footerView != null && position == getItemCount() - 1) {
			return TYPE_FOOTER;
		}
		return getAdapterItemViewType(position - getStart());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_HEADER) {
			return getViewHolder(headerView);
		}
		if (viewType == TYPE_FOOTER) {
			return getViewHolder(footerView);
		}
		return onCreateViewHolder(parent, viewType, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		if (viewType != TYPE_HEADER && viewType != TYPE_FOOTER) {
			onBindViewHolder((VH) holder, position - getStart(), true);
		}
	}
}
