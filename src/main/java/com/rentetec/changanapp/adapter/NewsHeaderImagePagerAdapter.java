/*
 * Feeds the headline ViewPager with one NewsImageFragment per NewsInfo, passed under the
 * "newsInfo" parcelable key. The list starts null, so the pager can be attached before any data
 * arrives. setItems stores the list by reference and notifies the pager, which then recreates
 * every page.
 */
package com.rentetec.changanapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rentetec.changanapp.activity.news.NewsImageFragment;
import com.rentetec.changanapp.model.NewsInfo;

import java.util.List;

/**
 * The news screen's headline pages: one NewsImageFragment per item; no pages until items are set.
 */
public class NewsHeaderImagePagerAdapter extends FragmentStatePagerAdapter {

    private List<NewsInfo> items;

    public NewsHeaderImagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public List<NewsInfo> getItems() {
        return items;
    }

    public void setItems(List<NewsInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        NewsImageFragment fragment = new NewsImageFragment();
        Bundle args = new Bundle();
        args.putParcelable("newsInfo", items.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // Null counts as empty, so while items is null the pager has no position it could ask
        // getItem for.
        return items == null ? 0 : items.size();
    }

    /**
     * Every page is rebuilt when the items change.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
