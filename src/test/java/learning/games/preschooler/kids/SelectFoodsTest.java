/*
 * Plays one first-visit round on the foods screen, from the question text and voice through the
 * megaphone replay, a wrong card and the right card. It then follows the fruits scene, the red
 * next button and the screen reopening itself on the next food. Waits are counted from opening or
 * from the answer, and each pair of checks falls on either side of a delayed step.
 */
package learning.games.preschooler.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SelectFoodsTest extends ScreenTest {

    @Test
    public void aFirstRoundFromTheQuestionToTheNextFood() {
        CategorySelectFoods activity = open(CategorySelectFoods.class);
        assertEquals("Find food 0", ((TextView) activity.findViewById(R.id.SelectFoodsMainText)).getText().toString());
        // The question voice has started by 1900 ms after opening.
        idleUntil(1900);
        assertTrue(playing(activity.voicePlayer, "select_foods_voice0"));

        // the megaphone replays the question
        MediaPlayer voice = activity.voicePlayer;
        activity.findViewById(R.id.SelectFoodsMegafon).performClick();
        // The megaphone makes a new voice player instead of restarting the old one, and the new
        // player plays the same question.
        assertNotSame(voice, activity.voicePlayer);
        assertTrue(playing(activity.voicePlayer, "select_foods_voice0"));

        // on the first visit only the first card is right
        activity.findViewById(R.id.SelectFoodsObject2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.SelectFoodsObject2Wrong).getVisibility());
        // The cross shows at once; by 2000 ms the wrong-answer sound has also been opened.
        idleUntil(2000);
        assertTrue(opened.contains(sound("sound_effect_wrong")));

        activity.findViewById(R.id.SelectFoodsObject1).performClick();
        // The answer time relative to opening, so the later waits are counted from the answer.
        long answered = SystemClock.uptimeMillis() - openedAt;
        assertTrue(PreferenceStore.getFlag(RuntimeEnvironment.getApplication(), "firstTimeSelectFoods"));
        idleUntil(answered + 5000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.SelectFoodsShining).getVisibility()); // the fruits scene
        idleUntil(answered + 13000);
        // At 13 s after the answer the next button is red but nothing has started; between then
        // and 14.1 s the screen starts itself again.
        assertEquals(R.drawable.next_red, shadowOf(activity.findViewById(R.id.SelectFoodsNext).getBackground()).getCreatedFromResId());
        assertNull(nextScreen(activity));
        idleUntil(answered + 14100);
        assertEquals("CategorySelectFoods", nextScreen(activity));

        // The reopened screen asks for food 1 instead of 0, which shows that the round's progress
        // was stored.
        CategorySelectFoods next = open(CategorySelectFoods.class);
        assertEquals("Find food 1", ((TextView) next.findViewById(R.id.SelectFoodsMainText)).getText().toString());
    }
}
