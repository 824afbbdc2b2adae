/*
 * Opens the news detail screen when the fragment's image is tapped, passing the fragment's news
 * item under the "newsInfo" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.rentetec.changanapp.activity.news.NewsDetailActivity;
import com.rentetec.changanapp.activity.news.NewsImageFragment;

public final class NewsImageClickListener implements View.OnClickListener {
	final NewsImageFragment fragment;

	public NewsImageClickListener(NewsImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public final void onClick(View v) {
        // Taps made before the fragment has a news item are ignored.
        if (NewsImageFragment.getNewsInfo(fragment) != null) {
            fragment.startActivity(new Intent(NewsImageFragment.getFragmentContext(fragment), NewsDetailActivity.class).putExtra("newsInfo", NewsImageFragment.getNewsInfo(fragment)));
        }
    }
}
