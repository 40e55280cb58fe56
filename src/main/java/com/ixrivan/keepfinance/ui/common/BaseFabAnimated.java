/*
 * A floating action button that fulfils the material sheet library's AnimatedFab contract with its
 * own animations. show moves the button to a given translation and, only if it was not visible,
 * scales it up from 0 to 1. hide scales it down around its current on-screen centre, then marks it
 * INVISIBLE. All three animations last 200 ms and use the msf_interpolator resource.
 */
package com.ixrivan.keepfinance.ui.common;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import com.ixrivan.keepfinance.R;
import com.gordonwong.materialsheetfab.AnimatedFab;

public class BaseFabAnimated extends FloatingActionButton implements AnimatedFab {
    public BaseFabAnimated(Context context) {
        super(context);
    }

    public BaseFabAnimated(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFabAnimated(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void show() {
        // Calling show with no arguments returns the button to zero translation.
        show(0, 0);
    }

    @Override
    public void show(float translationX, float translationY) {
        translate(translationX, translationY);
        // The translation runs on every call, but the scale-in runs only on a change from not
        // visible to visible, so repeated show calls only move the button.
        if (getVisibility() != VISIBLE) {
            float centerX = getPivotX() + translationX;
            float centerY = getPivotY() + translationY;
            Animation scaleAnimation;
            // If either centre coordinate is 0, the animation scales about the view's own middle
            // instead. This happens, for example, when the view has no size yet, or when pivotX is
            // 28 and translationX is -28.
            if (centerX == 0 || centerY == 0) {
                scaleAnimation =
                        new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF
                                , 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            } else {
                // The pivot here is given in absolute pixels within the view, shifted by the
                // pending translation.
                scaleAnimation = new ScaleAnimation(0, 1, 0, 1, centerX, centerY);
            }
            scaleAnimation.setDuration(200);
            scaleAnimation.setInterpolator(getInterpolator());
            startAnimation(scaleAnimation);
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        if (getVisibility() == VISIBLE) {
            // The pivot is shifted by the current translation so the button shrinks toward where
            // it visibly sits.
            float centerX = getPivotX() + getTranslationX();
            float centerY = getPivotY() + getTranslationY();
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, centerX, centerY);
            scaleAnimation.setDuration(200);
            scaleAnimation.setInterpolator(getInterpolator());
            startAnimation(scaleAnimation);
        }
        // INVISIBLE keeps the button's layout space, and it is set right after the scale-out
        // animation starts.
        setVisibility(INVISIBLE);
    }

    /**
     * The ViewPropertyAnimator moves the translation from its current value to the target over 200
     * ms and starts on its own.
     */
    private void translate(float translationX, float translationY) {
        animate().setInterpolator(getInterpolator())
                .setDuration(200)
                .translationX(translationX)
                .translationY(translationY);
    }

    /**
     * The interpolator is loaded from resources again on every call.
     */
    private Interpolator getInterpolator() {
        return AnimationUtils.loadInterpolator(getContext(), R.interpolator.msf_interpolator);
    }
}
