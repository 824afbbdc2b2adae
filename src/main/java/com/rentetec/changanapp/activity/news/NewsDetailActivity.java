/*
 * Shows one news item full screen. onCreate caches the views, fills displayMetrics from the
 * default display and, when the intent carries a "newsInfo" parcelable, passes it to showNewsInfo,
 * which writes the title, body, time and source and starts loading the big image. The item is also
 * written to the saved state and shown again on restore, so a recreated screen does not rely on
 * the intent alone. onClick handles only the back button, and the static getters give code outside
 * the class the image view and the screen metrics.
 */
package com.rentetec.changanapp.activity.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseActivity;
import com.rentetec.changanapp.model.NewsInfo;

import unnamed.NewsDetailImageListener;
import unnamed.TextUtil;

/**
 * 新闻详情
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener{
    private NewsInfo newsInfo;
	
	private TextView titleView;//标题
	private TextView contentView;
	private TextView pubtimeView;
	private TextView fromSourceView;
	private ImageView newsImageView;
	/**
	 * Filled once in onCreate from the default display and read through getDisplayMetrics.
	 */
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		findViewById(R.id.titlebar_id_back).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebar_id_content)).setText(R.string.string_news_title);
		titleView = (TextView) findViewById(R.id.news_title);
		contentView = (TextView) findViewById(R.id.news_content);
		pubtimeView = (TextView) findViewById(R.id.news_pubtime);
		fromSourceView = (TextView) findViewById(R.id.news_fromsource);
		findViewById(R.id.titlebar_id_more).setVisibility(View.INVISIBLE);
		
		newsImageView = (ImageView) findViewById(R.id.news_image);
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		newsImageView.setOnClickListener(this);
		
		if (getIntent().hasExtra("newsInfo")){
			newsInfo = getIntent().getParcelableExtra("newsInfo");
			showNewsInfo(newsInfo);
		}
		// Checked after the news is shown, so a "title" extra replaces the title bar text set from
		// the string resource above.
		if (getIntent().hasExtra("title")){
			((TextView) findViewById(R.id.titlebar_id_content)).setText(getIntent().getStringExtra("title"));
		}
	}
	
	private void showNewsInfo(NewsInfo newsInfo) {
		titleView.setText(TextUtil.normalizeFullWidthPunctuation(newsInfo.getTitle()));
		contentView.setText(TextUtil.normalizeFullWidthPunctuation(newsInfo.getContent()));
		pubtimeView.setText(newsInfo.getPubtime());
		// An empty or missing source leaves the source view with its layout text and no "来源:"
		// prefix.
		if (!TextUtils.isEmpty(newsInfo.getFromsource()))
			fromSourceView.setText("来源:"+newsInfo.getFromsource());
		// The listener is given this activity and can reach its image view and metrics through the
		// static getters below.
		imageLoader.displayImage(newsInfo.getBigImgName(), newsImageView, new NewsDetailImageListener(NewsDetailActivity.this));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written even when newsInfo is null, which onRestoreInstanceState checks for.
		outState.putParcelable("newsInfo", newsInfo);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null){
			if (savedInstanceState.containsKey("newsInfo")){
				newsInfo = savedInstanceState.getParcelable("newsInfo");
				// A screen opened without the news extra saves the key with null, which shows nothing.
				if (newsInfo != null){
					showNewsInfo(newsInfo);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (newsImageView != null){
			// Cancels any load still bound to the view before dropping the reference.
			imageLoader.cancelDisplayTask(newsImageView);
			newsImageView = null;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_id_back://返回按钮
			finish();
			break;
		default:
			break;
		}
	}

	public static ImageView getNewsImageView(NewsDetailActivity newsDetailActivity) {
	    return newsDetailActivity.newsImageView;
	}
	
	public static DisplayMetrics getDisplayMetrics(NewsDetailActivity newsDetailActivity) {
	    return newsDetailActivity.displayMetrics;
	}
	
}
