package learning.games.preschooler.kids;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Reward items (balloons, gifts, fruits) that rise into place; a tap plays the sound
 * and swaps the item's picture for the named drawable.
 */
public class BalloonAnimations {

    private static final int RISE_DURATION = 2000;

    public static void playBalloonPop(Activity activity, ImageView view, String image, String sound) {
        playBalloonPopWithHand(activity, view, image, sound, null);
    }

    /**
     * Also shows the hand hint blinking on the item until the item is tapped.
     */
    public static void playBalloonPopWithHand(final Activity activity, final ImageView view, final String image, final String sound, final View hand) {
        rise(view);
        if (hand != null) {
            rise(hand);
            Animation blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
            blinkAnimation.setDuration(300);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            hand.startAnimation(blinkAnimation);
        }
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                view.setOnClickListener(null);
                if (hand != null) {
                    hand.clearAnimation();
                    hand.setVisibility(View.INVISIBLE);
                }
                SoundPlayer.playSound(activity, sound);
                view.setImageResource(activity.getResources().getIdentifier(activity.getResources().getString(R.string.package_name_drawable) + image, null, null));
            }
        });
    }

    private static void rise(View view) {
        view.setTranslationY(view.getResources().getDisplayMetrics().heightPixels);
        MoveAnimator.moveView(view, view.getTranslationX(), 0, RISE_DURATION, false, false);
    }
}
