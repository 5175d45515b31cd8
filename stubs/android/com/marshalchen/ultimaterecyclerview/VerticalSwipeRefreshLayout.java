/* Stand-in for UltimateRecyclerView's VerticalSwipeRefreshLayout (no registry serves it): a plain SwipeRefreshLayout. */
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    public VerticalSwipeRefreshLayout(Context context) {
        super(context);
    }
}
