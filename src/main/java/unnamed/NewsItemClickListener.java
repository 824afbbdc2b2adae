/*
 * Opens the news detail screen for the news item held by the image fragment. The item is passed as
 * the "newsInfo" extra, with a fixed detail title as "title".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.rentetec.changanapp.activity.ImageFragment;
import com.rentetec.changanapp.activity.news.NewsDetailActivity;

public final class NewsItemClickListener implements View.OnClickListener {
	final ImageFragment fragment;

	public NewsItemClickListener(ImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The fragment's host activity serves as the intent's context, while the fragment itself
		// starts the activity.
		Intent intent = new Intent(this.fragment.getActivity(), NewsDetailActivity.class);
		// setFlags replaces any flags already on the intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("newsInfo", ImageFragment.getNewsInfo(this.fragment));
		intent.putExtra("title", "详情");
		fragment.startActivity(intent);
	}
}
