package com.welvotor.englishidiom.animation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages leaving the centre shrink (down to 85%) and fade (down to 50%); pages off screen are
 * hidden.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View view, float position) {
		if (position < -1 || position > 1) {
			view.setAlpha(0f);
			return;
		}
		float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
		float margin = view.getWidth() * (1 - scale) / 2;
		view.setTranslationX(position < 0 ? margin : -margin);
		view.setScaleX(scale);
		view.setScaleY(scale);
		view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
	}
}
