/*
 * Auto-advances a ViewPager banner every three seconds and redraws a row of dot indicators under
 * it. start() builds the dots, schedules a Timer, gives the pager its adapter and listens for page
 * changes. Each Timer tick runs on the Timer's own thread and posts the page change to a Handler,
 * so the view is touched on the thread that called startViewPager. The position field is shared:
 * the tick runnable advances it, and page-selected callbacks overwrite it. An attach-state
 * listener cancels the timer when the pager leaves the window and restarts it on reattach.
 */
package com.app.smartgarage.helper;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.foundation.ui.component.FNViewPager;
import com.android.foundation.util.FNUIUtil;
import com.example.smargarage.R;

import java.util.Timer;
import java.util.TimerTask;

public class BannerAnimation {

    LinearLayout dotLayout;
    Context context;
    FNViewPager fnViewPager;
    /**
     * Index of the page the next tick shows and of the dot drawn highlighted.
     */
    int position = 0;
    private final PagerAdapter pagerAdapter;
    private Timer swipeTimer;

    public BannerAnimation(LinearLayout dotLayout,
                           Context context, FNViewPager fnViewPager,
                           PagerAdapter pagerAdapter) {
        this.dotLayout = dotLayout;
        this.fnViewPager = fnViewPager;
        this.pagerAdapter = pagerAdapter;
        this.context = context;
        fnViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Restarts only if no timer is running and the pager still holds this adapter, so
                // a pager reused with another adapter is not driven by this helper.
                if (swipeTimer == null && BannerAnimation.this.fnViewPager.getAdapter() == BannerAnimation.this.pagerAdapter) {
                    startViewPager();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Nulled after cancelling so the attach callback above sees there is no timer and
                // starts a new one.
                if (swipeTimer != null) {
                    swipeTimer.cancel();
                    swipeTimer = null;
                }
            }
        });
    }

    public void start() {
        createDots();
        startViewPager();
        fnViewPager.setAdapter(pagerAdapter);
        fnViewPager.invalidate();
        fnViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                position = i;
                createDots();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        fnViewPager.setCurrentItem(position);
    }

    public void createDots() {
        if (dotLayout == null) {
            return;
        }
        // One dot per adapter page; removing the old views first keeps repeated calls from
        // stacking extra dots.
        final TextView[] dots = new TextView[pagerAdapter.getCount()];
        dotLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(context);
            dots[i].setText(Html.fromHtml("&#9679", 0));
            dots[i].setTextSize(15);
            dots[i].setPadding(5, 0, 5, 0);
            dots[i].setTextColor(FNUIUtil.getColor(R.color.light_gray_color));
            dotLayout.addView(dots[i]);
        }
        // The highlight is applied only while position is a valid page index.
        if (position < pagerAdapter.getCount()) {
            dots[position].setTextColor(FNUIUtil.getColor(R.color.red_dark_color));
        } else {
            System.out.print("Hello");
        }
    }

    private void startViewPager() {
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Once position has run up to the page count it wraps to 0 before being used as an
                // index, so the banner loops back to the first page.
                if (position == pagerAdapter.getCount()) {
                    position = 0;
                }
                fnViewPager.setCurrentItem(position++, true);
            }
        };
        // Cancels any earlier timer so only one three-second schedule drives the pager.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        swipeTimer = new Timer();
        // First tick after 3000 ms, then every 3000 ms until cancelled.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);
    }
}
