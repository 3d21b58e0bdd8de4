/*
 * A paging host sets totalPageCount and then currentPage after each page arrives; setCurrentPage
 * hides every footer once the current page reaches the count. The scroll listener compares the
 * rows on screen with the total row count, so while the end stays visible and pages remain it
 * fires on every scroll event and the callback may be called several times for one page.
 */
package com.pb.stopguide.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged ListView: once its scroll listener is added, it calls toBottom() whenever the last row
 * is on screen while currentPage < totalPageCount. Its footers are hidden once the last page is
 * shown, and resetFootView() shows them again.
 */
public class LoadDataListView extends ListView {

    public interface OnScrollToEdgeCallBack {
        void toBottom();
    }

    private OnScrollToEdgeCallBack onScrollToEdgeCallBack;
    /**
     * Filled by addFooterView so both visibility methods can reach every footer.
     */
    private final List<View> footViews = new ArrayList<View>();
    /**
     * Pages count from 1; while totalPageCount is 0 the test currentPage < totalPageCount fails,
     * so nothing loads until a count is set.
     */
    private int currentPage = 1;
    private int totalPageCount = 0;
    private int total = 0;

    public LoadDataListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToEdgeCallBack(OnScrollToEdgeCallBack onScrollToEdgeCallBack) {
        this.onScrollToEdgeCallBack = onScrollToEdgeCallBack;
    }

    public void addOnScrollListener() {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The count includes header and footer rows; the > 0 test keeps an empty list from
                // counting as the end. With 10 rows, first visible 6 and 4 visible, 6 + 4 >= 10
                // fires.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && currentPage < totalPageCount && onScrollToEdgeCallBack != null) {
                    onScrollToEdgeCallBack.toBottom();
                }
            }
        });
    }

    /**
     * Back to page 1 with no pages known.
     */
    public void resetVar() {
        // Also clears total, so the counts of the next answer must be set again before paging
        // works.
        currentPage = 1;
        totalPageCount = 0;
        total = 0;
    }

    public void resetFootView() {
        for (View view : footViews) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        super.addFooterView(v, data, isSelectable);
        footViews.add(v);
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Set the page count first: while it is still 0, any page hides the footers.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        // With 3 pages, setCurrentPage(3) hides the footers, while setCurrentPage(2) leaves them
        // as they were, which is why resetFootView exists.
        if (currentPage >= totalPageCount) {
            for (View view : footViews) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
