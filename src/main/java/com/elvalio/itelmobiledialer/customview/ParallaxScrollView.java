/*
 * Offsets a chosen image vertically by half of each new scroll position, so with t = 200 the image
 * sits 100 pixels lower than it otherwise would.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * A scroll view that moves its header image at half the scrolling speed.
 */
public class ParallaxScrollView extends ScrollView {
	private ImageView parallaxImage;

	public ParallaxScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Until an image is set, scrolling moves nothing extra, and passing null stops the effect.
	 */
	public void setParallaxImage(ImageView image) {
		parallaxImage = image;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(parallaxImage != null) {
			// The image scrolls away with the content; moving it down by half lags it behind.
			parallaxImage.setTranslationY(t / 2f);
		}
	}
}
