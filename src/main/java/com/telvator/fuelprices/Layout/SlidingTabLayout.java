/*
 * Builds one centred white TextView per adapter page inside a horizontal LinearLayout and keeps it
 * in step with the pager both ways. A tap sets the pager's page, and the pager's page-change
 * callback updates each tab's selected flag and scrolls the strip. The underline is redrawn from
 * the pager's current item, not from those flags. setDistributeEvenly must be called before
 * setViewPager, and the pager must already have its adapter.
 */
package com.telvator.fuelprices.Layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs over a ViewPager: one tab per page, titled by the adapter's getPageTitle. A tap
 * on a tab selects its page, and the selected tab is underlined in the colorizer's colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colour of the line under the selected tab.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private TabColorizer tabColorizer;
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Read by setViewPager: true gives every tab an equal share of the width.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        tabStrip.invalidate();
    }

    public void setViewPager(final ViewPager pager) {
        viewPager = pager;
        // Clearing first lets a second call rebuild the tabs instead of appending to the old ones.
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // Twelve density-independent pixels converted to pixels: at density 2.0 the padding is 24
        // px on every side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives each tab an equal share of the row: three tabs in a
            // 900 px strip get 300 px each.
            tabStrip.addView(tab, distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
                // Scrolls so the newly selected tab's left edge sits at the start of the visible
                // area, as far as the scroll range allows.
                smoothScrollTo(tabStrip.getChildAt(position).getLeft(), 0);
            }
        });
        // The callback only fires on later changes, so the page showing now is marked here.
        markSelected(pager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        tabStrip.invalidate();
    }

    /**
     * The row of tabs; it draws the line under the selected one.
     */
    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; without this the underline is never drawn.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (viewPager == null || getChildCount() == 0) {
                return;
            }
            // The underline follows the pager's current item at draw time, not the tabs' selected
            // flags.
            int position = viewPager.getCurrentItem();
            View tab = getChildAt(position);
            paint.setColor(tabColorizer != null ? tabColorizer.getIndicatorColor(position) : Color.WHITE);
            // Three density-independent pixels: at density 2.0 the bar is 6 px tall. It is drawn
            // from height minus 6 down to the height, between the tab's left and right edges.
            float thickness = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(), paint);
        }
    }
}
