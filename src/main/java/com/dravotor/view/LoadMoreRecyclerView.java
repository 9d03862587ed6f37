/*
 * Wraps whatever adapter is set in LoadMoreAdapter, which appends a single footer row of view type
 * 1000001 whenever load-more is enabled and a footer has been supplied. When scrolling goes idle,
 * a posted check finds the last visible position for grid, staggered or linear layout managers. If
 * that position reaches the final adapter row and neither loading nor noMore is set, the check
 * marks loading, sets footer state 0 and calls LoadingListener.onLoadMore. The caller then reports
 * back through setNoMore, which clears loading and sets footer state 2 or 1, so the next idle
 * scroll can fire again.
 */
package com.dravotor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

import unnamed.LoadMoreFooter;

/**
 * 支持GridLayoutManager，LinearLayoutManager，StaggeredGridLayoutManager</br>
 * 滑动停止在列表末尾时显示Foot View，并通过LoadingListener回调加载下一页。</br>
 * Foot View使用viewType 1000001，Adapter中其他Item的viewType需小于该值。
 */
public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * Set when onLoadMore fires and cleared only by setNoMore; while true, idle scrolls trigger no
     * further loads.
     */
    public boolean loading = false;
    /**
     * While true, no load is triggered; changed only through setNoMore.
     */
    public boolean noMore = false;
    public boolean loadMoreEnabled = true;
    /**
     * When false, onTouchEvent ignores touches so the list cannot be dragged.
     */
    public boolean canScroll = true;
    public LoadingListener loadingListener;
    public LoadMoreAdapter wrapperAdapter;
    public LoadMoreFooter footView;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView() {
    }

    @Override
    public void onScrollStateChanged(final int newState) {
        super.onScrollStateChanged(newState);
        // Posting runs the check in a later message, after this callback returns; newState is
        // final so the Runnable can read it.
        post(new Runnable() {
            @Override
            public void run() {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (loadingListener != null && !loading && loadMoreEnabled) {
                        RecyclerView.LayoutManager layoutManager = getLayoutManager();
                        int lastPosition;
                        if (layoutManager instanceof GridLayoutManager) {
                            lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) layoutManager;
                            // Each span reports its own last visible item, so one slot per span is
                            // filled and the largest is taken.
                            int[] lastPositions = new int[layoutManager1.getSpanCount()];
                            layoutManager1.findLastVisibleItemPositions(lastPositions);
                            lastPosition = findMaxPosition(lastPositions);
                        } else {
                            // Any other layout manager must extend LinearLayoutManager, or this
                            // cast throws ClassCastException.
                            lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        }
                        // getAdapter returns the wrapper, so the count includes the footer: 20
                        // data rows plus the footer give 21, and a load fires once position 20,
                        // the footer, is visible. The count must also be at least the number of
                        // attached children, and nothing fires while the list has no children.
                        if (layoutManager.getChildCount() > 0
                                && lastPosition >= getAdapter().getItemCount() - 1
                                && getAdapter().getItemCount() >= layoutManager.getChildCount()
                                && !noMore) {
                            loading = true;
                            footView.setState(0);
                            loadingListener.onLoadMore();
                        }
                    }
                }
            }
        });
    }

    /**
     * lastPositions must be non-empty because element 0 seeds the maximum; a span reporting -1
     * loses to any real position.
     */
    public final int findMaxPosition(int[] lastPositions) {
        int maxPosition = lastPositions[0];
        for (int position : lastPositions) {
            if (position > maxPosition) {
                maxPosition = position;
            }
        }
        return maxPosition;
    }

    /**
     * Converts density-independent pixels with the display density; at density 3.0, 60 dp gives
     * 180 px.
     */
    public final float dpToPx(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the event unconsumed, so dragging is disabled while canScroll is
        // false.
        if (canScroll) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter is passed through as null; any other is wrapped, so getAdapter later
        // returns the wrapper rather than the caller's adapter.
        wrapperAdapter = adapter == null ? null : new LoadMoreAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }


    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setFootView(LoadMoreFooter footView) {
        this.footView = footView;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            footView.setState(1);
        }
        // Observers are registered on the wrapped adapter, so notifying it reaches the
        // RecyclerView, which re-reads getItemCount and adds or drops the footer row.
        if (wrapperAdapter != null) {
            wrapperAdapter.wrappedAdapter.notifyDataSetChanged();
        }
    }

    public void setNoMore(boolean noMore) {
        // Clearing loading here is what re-arms the idle-scroll trigger after a page has been
        // delivered.
        loading = false;
        this.noMore = noMore;
        footView.setState(noMore ? 2: 1);
    }

    public void setScrollListener(ScrollListener scrollListener) {
    }

    public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Receives every observer registration, so change notifications from the wrapped adapter
         * go straight to the RecyclerView; the footer is last, so wrapped positions equal wrapper
         * positions.
         */
        public RecyclerView.Adapter wrappedAdapter;

        public LoadMoreAdapter(RecyclerView.Adapter adapter) {
            wrappedAdapter = adapter;
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            wrappedAdapter.unregisterAdapterDataObserver(observer);
        }

        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            wrappedAdapter.registerAdapterDataObserver(observer);
        }

        @Override
        public int getItemViewType(int position) {
            if (isLoadMorePosition(position)) {
                return 1000001;
            } else {
                // Positions past the wrapped adapter's count that are not the footer fall back to
                // type 0.
                if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
                    return wrappedAdapter.getItemViewType(position);
                }
                return 0;
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
            // Footer holders carry type 1000001 and are kept out of the wrapped adapter's
            // callbacks; the same test guards the attach, detach and recycle forwarding below.
            if (holder.getItemViewType() < 1000001) {
                return wrappedAdapter.onFailedToRecycleView(holder);
            } else {
                return false;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
                // Empty payloads mean a full bind, routed to the two-argument overload so a
                // wrapped adapter that overrides only that one still binds; the footer position
                // binds nothing, since its content is driven by setState.
                if (payloads.isEmpty()) {
                    wrappedAdapter.onBindViewHolder(holder, position);
                } else {
                    wrappedAdapter.onBindViewHolder(holder, position, payloads);
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
                wrappedAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public long getItemId(int position) {
            if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
                return wrappedAdapter.getItemId(position);
            }
            // -1 is RecyclerView.NO_ID, returned for the footer.
            return -1;
        }

        //这里比较特殊，可能需要处理一些特殊情况比如Spans
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            // In a StaggeredGridLayoutManager the foot view spans all columns
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && isLoadMorePosition(holder.getLayoutPosition())) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }

            if (holder.getItemViewType() < 1000001) {
                wrappedAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() < 1000001) {
                wrappedAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() < 1000001) {
                wrappedAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1000001) {
                View view = footView.getView();
                // LayoutParams resolves to RecyclerView.LayoutParams because this class extends
                // RecyclerView; the footer fills the width and is 60 dp tall.
                view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPx(60)));
                return new FootViewHolder(view);
            }
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // For example, 20 wrapped items give 21 with the footer shown and 20 otherwise; with
            // no wrapped adapter the footer alone counts as one.
            if (loadMoreEnabled && footView != null) {
                if (wrappedAdapter != null) {
                    return wrappedAdapter.getItemCount() + 1;
                } else {
                    return 1;
                }
            } else {
                if (wrappedAdapter != null) {
                    return wrappedAdapter.getItemCount();
                } else {
                    return 0;
                }
            }
        }

        public boolean isLoadMorePosition(int position) {
            // True only for the last row, and only while getItemCount is counting the footer.
            return loadMoreEnabled && footView != null && position == getItemCount() - 1;
        }

        public class FootViewHolder extends RecyclerView.ViewHolder {
            public FootViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public interface ScrollListener {

    }

    public interface LoadingListener {
        /**
         * Called once per trigger; no further call comes until setNoMore clears loading.
         */
        void onLoadMore();
    }
}
