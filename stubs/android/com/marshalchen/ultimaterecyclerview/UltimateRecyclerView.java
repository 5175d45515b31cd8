/* Stand-in for UltimateRecyclerView (no registry serves it): swipe-refresh around a RecyclerView, an empty view, and a footer showing the adapter's load-more view while a load-more runs. */
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Stacks the swipe-refresh list above a load-more footer, with the empty view added over that
 * column; swipe refresh stays off until a refresh listener is set or it is enabled.
 */
public class UltimateRecyclerView extends FrameLayout {

    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    public static class CustomRelativeWrapper extends RelativeLayout {
        public CustomRelativeWrapper(Context context) {
            super(context);
        }
    }

    public RecyclerView mRecyclerView;
    public VerticalSwipeRefreshLayout mSwipeRefreshLayout;
    private final FrameLayout footer;
    private View emptyView;
    private UltimateViewAdapter adapter;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled = false;
    private boolean loadingMore = false;
    private int loadMoreCount = -1;

    /**
     * Only a whole-set onChanged ends a load-more; item-range notifications leave loadingMore set,
     * so no further load-more fires until another reset.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            stopLoadMore();
        }
    };

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        mSwipeRefreshLayout = new VerticalSwipeRefreshLayout(context);
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        column.addView(mSwipeRefreshLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        footer = new FrameLayout(context);
        footer.setVisibility(GONE);
        column.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return mRecyclerView.getItemAnimator();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setAdapter(UltimateViewAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(observer);
        mRecyclerView.setAdapter(adapter);
        hideEmptyView();
    }

    public void setEmptyView(int layoutResId) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        emptyView.setVisibility(GONE);
        addView(emptyView);
    }

    public void showEmptyView() {
        mRecyclerView.setVisibility(INVISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(VISIBLE);
        }
    }

    public void hideEmptyView() {
        mRecyclerView.setVisibility(VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    public void enableDefaultSwipeRefresh(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public void setDefaultOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
        if (!refreshing) {
            stopLoadMore();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void enableLoadmore() {
        loadMoreEnabled = true;
        loadMoreCount = -1;
        stopLoadMore();
    }

    public void disableLoadmore() {
        loadMoreEnabled = false;
        stopLoadMore();
    }

    private void stopLoadMore() {
        loadingMore = false;
        footer.setVisibility(GONE);
        footer.removeAllViews();
    }

    // Fires once the last row is visible (after a scroll or a layout), once per row count, until the data changes,
    // setRefreshing(false), enableLoadmore() or disableLoadmore().
    private void checkLoadMore() {
        if (!loadMoreEnabled || loadingMore || onLoadMoreListener == null || adapter == null
                || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int count = adapter.getItemCount();
        int last = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // Example: 20 rows with row 19 visible fires loadMore(20, 19) once; it fires again only at
        // a new count such as 40, unless enableLoadmore clears loadMoreCount.
        if (count == 0 || last < count - 1 || count == loadMoreCount) {
            return;
        }
        loadingMore = true;
        loadMoreCount = count;
        View loadMoreView = adapter.customLoadMoreView;
        if (loadMoreView != null) {
            if (loadMoreView.getParent() != null) {
                ((ViewGroup) loadMoreView.getParent()).removeView(loadMoreView);
            }
            footer.addView(loadMoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setVisibility(VISIBLE);
        }
        onLoadMoreListener.loadMore(count, last);
    }
}
