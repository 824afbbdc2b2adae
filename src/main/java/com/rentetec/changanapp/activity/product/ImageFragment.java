/*
 * Shows one picture in a pager page. onCreateView inflates the layout and builds an
 * ImageViewFitter over its ImageView, paired with an ImageFragmentFinisher for this fragment. It
 * then has the inherited imageLoader fill the view from the "url" argument, reporting to an
 * ImageFragmentLoadListener. The static getters let those helpers, which are given only the
 * fragment, reach its view and fitter.
 */
package com.rentetec.changanapp.activity.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.base.BaseFragment;

import unnamed.ImageFragmentFinisher;
import unnamed.ImageFragmentLoadListener;
import unnamed.ImageViewFitter;

/**
 * One big picture of BigPicActivity's pager, from the "url" argument; a tap closes the screen.
 */
public class ImageFragment extends BaseFragment {

  private ImageView imageView;
  private ImageViewFitter fitter;

  /**
   * Returns null until onCreateView has run, and so does getFitter.
   */
  final public static ImageView getImageView(ImageFragment f) {
    return f.imageView;
  }

  final public static ImageViewFitter getFitter(ImageFragment f) {
    return f.fitter;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_imageshow, container, false);
    imageView = (ImageView) view.findViewById(R.id.image);
    fitter = new ImageViewFitter(imageView, new ImageFragmentFinisher(this));
    imageLoader.displayImage(getArguments().getString("url"), imageView,
        new ImageFragmentLoadListener(this));
    return view;
  }
}
