/*
 * Connects a row of TextView tabs to a ViewPager in both directions. setViewPager takes the
 * pager's page listener and builds the tabs through notifyDataSetChanged. setCurrentItem turns the
 * pager and recolours the tabs. A tap reaches setCurrentItem through onClick; a swipe reaches it
 * through onPageSelected. A tap turns the pager, and the pager's onPageSelected then runs
 * setCurrentItem again for the same index. Page events pass on to one outside listener.
 */
package com.rentetec.changanapp.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentetec.changanapp.R;

/**
 * A scrolling row of tabs above a ViewPager, one per page title; the current page's tab is marked
 * and a tapped tab selects its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Other code gets page events through this field, because setViewPager takes the pager's only
     * listener slot.
     */
    private ViewPager.OnPageChangeListener listener;
    /**
     * Kept across rebuilds; notifyDataSetChanged pulls it back within the new tab count.
     */
    private int selectedTabIndex;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(getResources().getColor(R.color.tab_indicator_bg));
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Must come before notifyDataSetChanged or setCurrentItem, which both use viewPager. The pager
     * must already have an adapter.
     */
    public void setViewPager(ViewPager view) {
        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the tabs from the pager's adapter, keeping the selected index within them.
     */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        // 12 dp on every side, for example 24 pixels at a density of 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            // The boxed index is what onClick reads back.
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabLayout.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // For example, 5 tabs with index 7 give 4, and no pages give 0.
        if (selectedTabIndex >= count) {
            selectedTabIndex = Math.max(count - 1, 0);
        }
        setCurrentItem(selectedTabIndex);
    }

    /**
     * Turns the pager to the page and marks its tab, scrolled to the middle of the row.
     */
    public void setCurrentItem(int item) {
        selectedTabIndex = item;
        viewPager.setCurrentItem(item);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == item;
            tab.setSelected(selected);
            tab.setTextColor(getResources().getColor(
                    selected ? R.color.tab_indicator_text_selected : R.color.tab_indicator_text));
            tab.setBackgroundColor(getResources().getColor(
                    selected ? R.color.tab_indicator_selected_bg : R.color.tab_indicator_bg));
            if (selected) {
                // For example, a 200-wide tab at left 500 in a 600-wide row scrolls to 500 - 200 =
                // 300, which centres it. HorizontalScrollView clamps the value at the ends.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        setCurrentItem((Integer) view.getTag());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tab is marked before the outside listener hears of the page.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
