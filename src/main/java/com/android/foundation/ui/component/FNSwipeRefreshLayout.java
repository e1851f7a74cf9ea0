/*
 * Extends the pull-to-refresh container so that the decision to start a refresh can follow a
 * chosen list view instead of the default child check. setScrollableChild registers the list, and
 * canChildScrollUp consults it.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class FNSwipeRefreshLayout extends SwipeRefreshLayout {

    private AbsListView scrollableChild = null;

    public FNSwipeRefreshLayout(Context context) {
        super(context);
    }

    public FNSwipeRefreshLayout(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setScrollableChild(final AbsListView listView) {
        scrollableChild = listView;
    }

    @Override
    public boolean canChildScrollUp() {
        if (scrollableChild != null) {
            // A direction of -1 asks whether the list can still scroll toward its top. While that
            // is true, the pull scrolls the list and does not start a refresh.
            return scrollableChild.canScrollVertically(-1);
        } else {
            return super.canChildScrollUp();
        }
    }
}
