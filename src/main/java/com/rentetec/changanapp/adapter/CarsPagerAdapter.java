/*
 * Feeds a ViewPager with one CarsListFragment per CarSeriesInfo, passing the series under the
 * "series" parcelable key and using its name as the tab title. The list from the constructor or
 * setItems is kept by reference, not copied, so clear empties the caller's list too. Every change
 * calls notifyDataSetChanged, and POSITION_NONE then makes the pager drop and recreate each page
 * from the current list.
 */
package com.rentetec.changanapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rentetec.changanapp.activity.driver.CarsListFragment;
import com.rentetec.changanapp.model.CarSeriesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The car picker's pages: one CarsListFragment per series, titled with the series name.
 */
public class CarsPagerAdapter extends FragmentStatePagerAdapter {

    private List<CarSeriesInfo> items;

    public CarsPagerAdapter(FragmentManager fm, Context context, ArrayList<CarSeriesInfo> items) {
        super(fm);
        this.items = items;
    }

    public List<CarSeriesInfo> getItems() {
        return items;
    }

    public void setItems(List<CarSeriesInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built on each call and its only input is the arguments bundle, which
        // the state pager adapter keeps when it recreates the fragment, so the series must travel
        // there rather than in a field.
        CarsListFragment fragment = new CarsListFragment();
        Bundle args = new Bundle();
        args.putParcelable("series", items.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getName();
    }

    /**
     * Every page is rebuilt when the items change.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
