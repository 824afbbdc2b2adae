/*
 * Supplies a pager with one image fragment per picture URL held by the big-picture activity.
 * getCount reads that URL array and gives zero pages when it is null. getItem builds a new
 * fragment for each request, passing the URL in a "url" argument.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rentetec.changanapp.activity.product.BigPicActivity;
import com.rentetec.changanapp.activity.product.ImageFragment;

public final class BigPicPagerAdapter extends FragmentStatePagerAdapter {
	final BigPicActivity activity;

	public BigPicPagerAdapter(BigPicActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		if (BigPicActivity.getPicUrls(this.activity) == null)
			return 0;
		return BigPicActivity.getPicUrls(this.activity).length;
	}

	@Override
	public final Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		// replace drops every "IOS_S_" in the URL, not just a prefix: "a/IOS_S_b.jpg" becomes
		// "a/b.jpg".
		bundle.putString("url", BigPicActivity.getPicUrls(this.activity)[position].replace("IOS_S_", ""));
		return Fragment.instantiate(this.activity, ImageFragment.class.getName(), bundle);
	}
}
