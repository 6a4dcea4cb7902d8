/*
 * Provides 200 ms vertical slide animations. slideUp shows a view and moves it up into place.
 * slideDown moves it down by its own height, then hides it and notifies a listener. Both hold the
 * end position with fillAfter until the animation is cleared.
 */
package com.solviria.filmeffects.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimatonUtils {
public interface OnAnimationListener{
    void onAnimationEnd();
}
	public static void slideUp(final View view,int translateY) {
        // Zero means the view's own height, so a 300 px tall view starts 300 px below its place.
        if(translateY==0)translateY=view.getHeight();
		view.setVisibility(View.VISIBLE);
		TranslateAnimation animate = new TranslateAnimation(0,0, translateY,0);
		animate.setDuration(200);
		animate.setFillAfter(true);
		view.startAnimation(animate);
		animate.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing drops the held transform, leaving the view at its laid-out position.
				view.clearAnimation();
				
			}
		});
	}

	public static void slideDown(final View view, final OnAnimationListener listener) {
		TranslateAnimation animate = new TranslateAnimation(0,0, 0, view.getHeight());
		animate.setDuration(200);
		animate.setFillAfter(true);
		view.startAnimation(animate);
		animate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				// The listener may be null, and it runs before the view becomes GONE.
				if(listener!=null)listener.onAnimationEnd();
				view.setVisibility(View.GONE);
                view.clearAnimation();

			}
		});
	}
}
