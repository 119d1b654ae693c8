package learning.games.preschooler.kids;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Moves views by animating their translation, in pixels from their layout place
 * (negative y is up), so that a named view animation can run on them at the same time.
 * The first boolean of the moves is false at every caller; the second hides the view
 * when the move ends.
 */
public class MoveAnimator {

    private static final float NOTE_RISE = 120f;
    private static final int NOTE_DURATION = 1000;

    public static void moveView(final View view, float x, float y, int duration, boolean unused, final boolean hideAtEnd) {
        view.setVisibility(View.VISIBLE);
        view.animate().translationX(x).translationY(y).setDuration(duration).setStartDelay(0)
                .withEndAction(new Runnable() {
                    public void run() {
                        if (hideAtEnd) view.setVisibility(View.INVISIBLE);
                    }
                });
    }

    public static void moveViewDelayed(final View view, final float x, final float y, final int duration, final boolean unused, final boolean hideAtEnd, int delay) {
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        moveView(view, x, y, duration, unused, hideAtEnd);
                    }
                }, delay);
    }

    public static void moveFromTo(View view, float fromX, float fromY, float toX, float toY, int duration, boolean unused, boolean hideAtEnd) {
        view.setTranslationX(fromX);
        view.setTranslationY(fromY);
        moveView(view, toX, toY, duration, unused, hideAtEnd);
    }

    /**
     * Moves a side card onto the place of the target (middle) card.
     */
    public static void moveViewToView(View view, View target, int duration, boolean unused, boolean hideAtEnd) {
        moveView(view, target.getX() - view.getLeft(), target.getY() - view.getTop(), duration, unused, hideAtEnd);
    }

    /**
     * Shows the view and runs the named animation over the given duration, hiding the view at its end.
     */
    public static void play(Activity activity, final View view, String name, int duration) {
        Animation animation = AnimationUtils.loadAnimation(activity, activity.getResources().getIdentifier(activity.getResources().getString(R.string.package_name_anim) + name, null, null));
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}
        });
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /**
     * A melody note: shows up on the view's place, rises and fades out.
     */
    public static void animate(Activity activity, View view) {
        view.setAlpha(1f);
        view.setTranslationY(0f);
        view.animate().alpha(0f);
        moveView(view, view.getTranslationX(), -NOTE_RISE, NOTE_DURATION, false, true);
    }
}
