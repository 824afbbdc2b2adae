package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rentetec.changanapp.activity.product.BigPicActivity;
import com.rentetec.changanapp.activity.product.ImageFragment;

/**
 * Pages one ImageFragment per picture URL; a null URL array gives zero pages.
 */
public final class BigPicPagerAdapter extends FragmentStatePagerAdapter {
	final BigPicActivity activity;

	public BigPicPagerAdapter(BigPicActivity activity, FragmentManager paramFragmentManager) {
		super(paramFragmentManager);
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		if (BigPicActivity.getPicUrls(this.activity) == null)
			return 0;
		String[] arrayOfString = BigPicActivity.getPicUrls(this.activity);
		return arrayOfString.length;
	}

	@Override
	public final Fragment getItem(int paramInt) {
		Bundle localBundle = new Bundle();
		String[] arrayOfString = BigPicActivity.getPicUrls(this.activity);
		// Every "IOS_S_" in the URL is removed before it goes into the fragment arguments.
		localBundle.putString("url", arrayOfString[paramInt].replace("IOS_S_", ""));
		BigPicActivity localBigPicActivity = this.activity;
		return Fragment.instantiate(localBigPicActivity, ImageFragment.class.getName(), localBundle);
	}
}
