/*
 * Pages full screen through the image list passed as "list", starting at the "position" extra.
 * BigPicPagerAdapter is built with this activity and the fragment manager, and getPicUrls exposes
 * the list to code outside the class.
 */
package com.rentetec.changanapp.activity.product;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseActivity;

import unnamed.BigPicPagerAdapter;

/**
 * 大图浏览：全屏翻看图片列表，从传入的位置开始
 */
public class BigPicActivity extends BaseActivity {

  private String[] picUrls;
  private ViewPager viewPager;

  final public static String[] getPicUrls(BigPicActivity a) {
    return a.picUrls;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_big_pic);
    viewPager = (ViewPager) findViewById(R.id.pager);
    // Null if the Intent has no "list" extra.
    picUrls = getIntent().getStringArrayExtra("list");
    viewPager.setAdapter(new BigPicPagerAdapter(this, getSupportFragmentManager()));
    // Set after the adapter so the pager has pages to jump to; it defaults to the first image.
    viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
  }
}
