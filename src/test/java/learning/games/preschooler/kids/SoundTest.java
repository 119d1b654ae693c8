/*
 * Checks delayed congratulation playback on a first visit to the Colors screen. A shared helper
 * answers with the first card and confirms that effectPlayer holds the tebrikler sound, prepared
 * but not yet started. One test then waits out the delay and expects the sound playing; the other
 * releases the player first and expects it to stay released.
 */
package learning.games.preschooler.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SoundTest extends ScreenTest {

    /** Answers right on a first visit of Colors, whose first reward says "tebrikler" 1.5 s after its 3 s step. */
    MediaPlayer answerAndReachTheDelayedCongratulation(CategorySelectColors activity) {
        idleUntil(1000);
        activity.findViewById(R.id.SelectColorsObject1).performClick();
        idleUntil(4100);
        MediaPlayer congratulation = field(activity, "effectPlayer");
        assertEquals(sound("sound_effect_tebrikler"), shadowOf(congratulation).getDataSource());
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(congratulation).getState());
        return congratulation;
    }

    @Test
    public void aDelayedSoundStartsAfterItsDelay() {
        CategorySelectColors activity = open(CategorySelectColors.class);
        MediaPlayer congratulation = answerAndReachTheDelayedCongratulation(activity);
        // 5600 is 1500 ms after 4100, which covers the 1.5 s delay.
        idleUntil(5600);
        assertTrue(playing(congratulation, "sound_effect_tebrikler"));
    }

    @Test
    public void aDelayedSoundReleasedBeforeItsDelayNeverStarts() {
        CategorySelectColors activity = open(CategorySelectColors.class);
        MediaPlayer congratulation = answerAndReachTheDelayedCongratulation(activity);
        // Releasing before the delay ends puts the player in END; the delayed start must leave it
        // there.
        congratulation.release();
        idleUntil(5600);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(congratulation).getState());
    }
}
