package learning.games.preschooler.kids;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Navigation buttons shared by the category screens.
 */
public class AdState {

    /**
     * Set when a navigation button leaves the screen, so that the screen being left
     * starts no more delayed sounds or animations.
     */
    public static boolean isNavigating = false;

    /**
     * On click: plays the sound, starts the target activity by its implicit action
     * and slides it in from the right (forward) or from the left.
     */
    public static void setupNavButton(final Activity activity, View button, final String sound, final String target, final boolean forward) {
        // Runs only on a click, so the flag stays false while the screen is merely open.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Set before anything else so a delayed runnable on this screen that reads the
                // flag stays silent once the button is tapped.
                isNavigating = true;
                activity.startActivity(new Intent("learning.games.preschooler.kids." + target));
                // Forward slides the target in from the right and this screen out to the left.
                // Backward mirrors both.
                if (forward) {
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                SoundPlayer.playSound(activity, sound);
            }
        });
    }
}
