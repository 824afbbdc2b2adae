/*
 * Shows the big image of one news item. The item comes from the "newsInfo" argument read in
 * onCreate or from setNewsInfo. onViewCreated binds the image view and its click listener.
 * onActivityCreated then loads the image, or shows the loading drawable when there is no item.
 */
package com.rentetec.changanapp.activity.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseFragment;
import com.rentetec.changanapp.model.NewsInfo;

import unnamed.NewsImageClickListener;

/**
 * Fragment with image displayed
 * 
 */
public class NewsImageFragment extends BaseFragment {

	private ImageView imageView;
	private NewsInfo newsInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// Runs whenever the key is present, so the argument replaces a setNewsInfo call made
		// before onCreate, while a call made after onCreate wins.
		if (arguments != null && arguments.containsKey("newsInfo")){
			newsInfo = getArguments().getParcelable("newsInfo");
		}
	}

	public final void setNewsInfo(NewsInfo newsInfo) {
		this.newsInfo = newsInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_imageshow, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		imageView = (ImageView) view.findViewById(R.id.image);
		// The listener gets this fragment and can read its item and context through the static
		// getters.
		imageView.setOnClickListener(new NewsImageClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (newsInfo != null){
			imageLoader.displayImage(newsInfo.getBigImgName(), imageView);
		}
		else {
			imageView.setImageResource(R.drawable.loading);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (imageView != null){
			imageLoader.cancelDisplayTask(imageView);
			imageView = null;
		}
	}

	public static Context getFragmentContext(NewsImageFragment newsImageFragment) {
	    return newsImageFragment.context;
	}

	public static NewsInfo getNewsInfo(NewsImageFragment newsImageFragment) {
	    return newsImageFragment.newsInfo;
	}

}
