/*
 * Feeds a ViewPager with one ImageFragment per NewsInfo, each given its item under the "news"
 * parcelable key. setData swaps the list reference and notifies the pager, which then builds its
 * pages from the new list instead of keeping old ones at matching positions.
 */
package com.rentetec.changanapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rentetec.changanapp.activity.ImageFragment;
import com.rentetec.changanapp.model.NewsInfo;

import java.util.ArrayList;

/**
 * The main screen's banner pages: one ImageFragment per news item.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<NewsInfo> list;

    /**
     * The list must not be null: getCount calls size on it with no check.
     */
    public ImagePagerAdapter(FragmentManager fm, Context context, ArrayList<NewsInfo> list) {
        super(fm);
        this.list = list;
    }

    public void setData(ArrayList<NewsInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putParcelable("news", list.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Every page is rebuilt when the data changes.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
