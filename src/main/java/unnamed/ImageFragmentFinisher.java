/*
 * Closes the activity that hosts the given image fragment when onFinish is called.
 */
package unnamed;

import com.rentetec.changanapp.activity.product.ImageFragment;

public final class ImageFragmentFinisher implements FinishListener {
	final ImageFragment mFragment;

	public ImageFragmentFinisher(ImageFragment fragment) {
		mFragment = fragment;
	}

	@Override
	public final void onFinish() {
		mFragment.getActivity().finish();
	}
}
