package anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Small view animations of the guide pages.
 */
public class AnimUtils {

    public static void animateAlpha(View view, float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    /**
     * The tip fades in while it rises to its place.
     */
    public static void animateTip(View view) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0, 1));
        set.addAnimation(new TranslateAnimation(0, 0, 60, 0));
        set.setDuration(500);
        view.startAnimation(set);
    }
}
