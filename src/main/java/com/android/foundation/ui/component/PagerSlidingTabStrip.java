/*
 * Shows a horizontally scrolling row of tabs bound to an FNViewPager. setViewPager builds one
 * clickable tab per adapter page, each a title plus a hidden badge, and registers a page listener.
 * While the user swipes, the listener records the current position and offset, scrolls the strip
 * to keep the active tab centered and requests a redraw. onDraw then paints an indicator bar under
 * the tabs, interpolated between the current tab and the next. Text color, size and tab padding
 * are kept in fields, so both existing tabs and tabs built later receive them.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.foundation.R;
import com.android.foundation.ui.adapter.FNViewPagerAdapter;
import com.android.foundation.ui.model.FNMenuComp;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final List<FNTextView> titleViews = new ArrayList<>();
    /**
     * Indexed like the children of tabsContainer and the adapter's pages; populateBadgeCount
     * relies on badge i belonging to page i.
     */
    private final List<FNTextView> badgeViews = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;

    private FNViewPager pager;
    private int currentPosition;
    private float currentPositionOffset;

    private int textColor;
    private int textSize;
    private int tabPadding;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Centers the swiping tab: tab left 300, width 100, offset 0.5 and strip width 400
                // give 300 + 50 - (400 - 100) / 2 = 200.
                scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
            }
            invalidate();
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width, so weighted tabs spread out
        // when they are narrower than the screen; willNotDraw false lets onDraw paint the
        // indicator.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = FNUIUtil.getDimensionInt(R.dimen._3dp);
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(FNViewPager pager) {
        this.pager = pager;
        // Removing first keeps repeated calls from registering the listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        tabsContainer.removeAllViews();
        titleViews.clear();
        badgeViews.clear();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gives an empty strip; nothing here watches the adapter, so
        // calling this method again is how the tabs follow adapter changes.
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        invalidate();
    }

    private void addTab(final int position, CharSequence title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setGravity(Gravity.CENTER);
        // Uses the padding stored at this moment; setTabPaddingLeftRight updates tabs that already
        // exist.
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(v -> pager.setCurrentItem(position));

        FNTextView titleView = new FNTextView(getContext());
        titleView.setText(title);
        titleView.setSingleLine();
        tab.addView(titleView);

        FNTextView badgeView = new FNTextView(getContext());
        int badgePadding = FNUIUtil.getDimensionInt(R.dimen._3dp);
        badgeView.setPadding(2 * badgePadding, 0, 2 * badgePadding, 0);
        badgeView.setTextColor(FNUIUtil.getColor(android.R.color.white));
        FNUIUtil.setBackgroundRect(badgeView, R.color.red, FNUIUtil.getDimension(R.dimen._10dp));
        badgeView.setVisibility(GONE);
        LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        badgeParams.leftMargin = badgePadding;
        tab.addView(badgeView, badgeParams);

        titleViews.add(titleView);
        badgeViews.add(badgeView);
        applyTextStyle(titleView);
        // Weight 1 on every tab shares any leftover width equally among them.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
    }

    private void applyTextStyle(FNTextView titleView) {
        // Zero means unset and leaves the FNTextView defaults, so a color value of 0 is never
        // applied; the size is in pixels.
        if (textColor != 0) titleView.setTextColor(textColor);
        if (textSize > 0) titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void populateBadgeCount(Map<String, String> badgeCountMap) {
        if (pager == null || !(pager.getAdapter() instanceof FNViewPagerAdapter)) return;
        FNViewPagerAdapter adapter = (FNViewPagerAdapter) pager.getAdapter();
        for (int i = 0; i < badgeViews.size(); i++) {
            FNMenuComp page = adapter.getPage(i);
            String count = page != null && badgeCountMap != null && page.badgeCountValueKey != null
                    ? badgeCountMap.get(page.badgeCountValueKey) : null;
            // A badge shows only for a non-blank count other than "0": "3" shows, while "0", "" or
            // a missing key hides it.
            boolean showBadge = FNObjectUtil.isNonEmptyStr(count) && !"0".equals(count);
            badgeViews.get(i).setText(showBadge ? count : "");
            badgeViews.get(i).setVisibility(showBadge ? VISIBLE : GONE);
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        for (FNTextView titleView : titleViews) applyTextStyle(titleView);
    }

    public void setTextSize(int size) {
        textSize = size;
        for (FNTextView titleView : titleViews) applyTextStyle(titleView);
    }

    public void setTabPaddingLeftRight(int padding) {
        tabPadding = padding;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setPadding(padding, 0, padding, 0);
        }
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) return;
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        View nextTab = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && nextTab != null) {
            // Moves both edges toward the next tab: current 0..100, next 100..250 and offset 0.4
            // give a bar from 40 to 160.
            left += currentPositionOffset * (nextTab.getLeft() - left);
            right += currentPositionOffset * (nextTab.getRight() - right);
        }
        int height = getHeight();
        // The bar runs along the bottom edge and is indicatorHeight pixels tall.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
