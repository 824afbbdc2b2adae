/*
 * Shows one banner page. The news item arrives in the fragment arguments or the saved state under
 * "news", is saved back under the same key, and a missing item finishes the host activity. An item
 * with id -1 is a placeholder whose image name holds a drawable resource id; it is shown directly
 * with no click handler. Any other item loads its big image through the shared loader and responds
 * to clicks through NewsItemClickListener.
 */
package com.rentetec.changanapp.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseFragment;
import com.rentetec.changanapp.model.NewsInfo;

import unnamed.NewsItemClickListener;

public class ImageFragment extends BaseFragment {

	private NewsInfo newsInfo;

	private ImageView imageView;

	public static NewsInfo getNewsInfo(ImageFragment fragment) {
		return fragment.newsInfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null && getArguments().containsKey("news")) { //根据传入的参数初始化数据
			this.newsInfo = getArguments().getParcelable("news");
		}
		// Saved state is read after the arguments, so a restored item overrides the one first
		// passed in.
		if (savedInstanceState != null && savedInstanceState.containsKey("news")) { //恢复保存的数据
			this.newsInfo = savedInstanceState.getParcelable("news");
		}
		if (this.newsInfo == null) { //如果还是没有数据，就把当前Activity销毁
			getActivity().finish();
			return;
		}

	}

	/** Creating view */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_imageshow,
				container, false);

		imageView = (ImageView) rootView.findViewById(R.id.image);

		// For example, the placeholder built in MainActivity stores
		// String.valueOf(R.drawable.main_banner_default) as its image name, and parseInt turns
		// that back into the resource id.
		if (newsInfo.getId() == -1) {
			imageView.setImageResource(Integer.parseInt(newsInfo.getImgname()));
			imageView.setOnClickListener(null);
		} else {
			imageLoader.displayImage(newsInfo.getBigImgName(), imageView);
			imageView.setOnClickListener(new NewsItemClickListener(this));
		}

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("news", newsInfo);
	}

}
