/*
 * Checks MainActivity's menu. Each of its seven category icons darkens while pressed, opens its
 * screen by implicit action, logs a select_content event and plays the page-opening sound. The
 * intro music starts looping at about two seconds unless an icon was tapped first.
 */
package learning.games.preschooler.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;

import java.util.List;

public class MainActivityTest extends ScreenTest {

    @Test
    public void eachNavIconOpensItsScreenAndLogsTheSelection() {
        // Parallel arrays: index i pairs an icon with the screen it opens and the item id it logs,
        // e.g. the Radio icon opens CategoryRadioAnimals and logs id 7.
        int[] icons = {R.id.imageNavigateSelectColors, R.id.imageNavigateSelectJobs, R.id.imageNavigateSelectAnimals,
                R.id.imageNavigateSelectFoods, R.id.imageNavigateSelectObjects, R.id.imageNavigateSelectVehicles,
                R.id.imageNavigateSelectRadio};
        String[] screens = {"CategorySelectColors", "CategorySelectJobs", "CategorySelectAnimals",
                "CategorySelectFoods", "CategorySelectObjects", "CategorySelectVehicles", "CategoryRadioAnimals"};
        String[] ids = {"1", "2", "3", "4", "5", "6", "7"};
        for (int i = 0; i < icons.length; i++) {
            // A fresh menu each pass; logged events pile up across passes, so only the last one is
            // checked.
            MainActivity activity = open(MainActivity.class);
            ImageView icon = activity.findViewById(icons[i]);
            assertEquals(View.VISIBLE, icon.getVisibility());
            // Only a down event is sent, so the icon is checked while it is still pressed.
            icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            assertNotNull("darkened while pressed", icon.getColorFilter());
            icon.performClick();

            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(PACKAGE + "." + screens[i], intent.getAction());
            assertEquals(screens[i], resolve(intent));
            List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
            Pair<String, Bundle> last = events.get(events.size() - 1);
            assertEquals("select_content", last.first);
            assertEquals(ids[i], last.second.getString(FirebaseAnalytics.Param.ITEM_ID));
            assertEquals(sound("sound_effect_page_opening"), opened.get(opened.size() - 1));
        }
    }

    @Test
    public void introMusicLoopsAfterTwoSeconds() {
        MainActivity activity = open(MainActivity.class);
        // Null at 1.9 s and a looping intro at 2.1 s bracket a start near two seconds.
        idleUntil(1900);
        assertNull(activity.mediaPlayer);
        idleUntil(2100);
        assertTrue(playing(activity.mediaPlayer, "sound_effect_intro_main"));
        assertTrue(activity.mediaPlayer.isLooping());
    }

    @Test
    public void noIntroMusicAfterAnIconWasTapped() {
        MainActivity activity = open(MainActivity.class);
        idleUntil(1900);
        activity.findViewById(R.id.imageNavigateSelectFoods).performClick();
        idleUntil(3000);
        MediaPlayer music = activity.mediaPlayer;
        assertNull(music);
        assertTrue(!opened.contains(sound("sound_effect_intro_main")));
    }
}
