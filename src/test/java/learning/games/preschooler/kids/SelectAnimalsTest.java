/*
 * Plays one first-visit round on the animals screen, from the question text and voice through the
 * megaphone replay, a wrong card and the right card. It then follows the reward scene, the red
 * next button and the screen reopening itself on the next animal. Waits are counted from opening
 * or from the answer, and each pair of checks falls on either side of a delayed step.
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

public class SelectAnimalsTest extends ScreenTest {

    @Test
    public void aFirstRoundFromTheQuestionToTheNextAnimal() {
        CategorySelectAnimals activity = open(CategorySelectAnimals.class);
        assertEquals("Find the cat", ((TextView) activity.findViewById(R.id.SelectAnimalsMainText)).getText().toString());
        // The question voice has started by 1900 ms after opening.
        idleUntil(1900);
        assertTrue(playing(activity.voicePlayer, "select_animals_voice0"));

        // the megaphone replays the question
        MediaPlayer voice = activity.voicePlayer;
        activity.findViewById(R.id.SelectAnimalsMegafon).performClick();
        // The megaphone makes a new voice player instead of restarting the old one, and the new
        // player plays the same question.
        assertNotSame(voice, activity.voicePlayer);
        assertTrue(playing(activity.voicePlayer, "select_animals_voice0"));

        // on the first visit only the first card is right
        activity.findViewById(R.id.SelectAnimalsObject2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.SelectAnimalsObject2Wrong).getVisibility());
        // The cross shows at once; by 2000 ms the wrong-answer sound has also been opened.
        idleUntil(2000);
        assertTrue(opened.contains(sound("sound_effect_wrong")));

        activity.findViewById(R.id.SelectAnimalsObject1).performClick();
        // The answer time relative to opening, so the later waits are counted from the answer.
        long answered = SystemClock.uptimeMillis() - openedAt;
        assertTrue(PreferenceStore.getFlag(RuntimeEnvironment.getApplication(), "firstTimeSelectAnimals"));
        idleUntil(answered + 5000);
        assertTrue(opened.contains(sound("kedi_sound"))); // the cat's own scene
        idleUntil(answered + 12000);
        // At 12 s after the answer the next button is red but nothing has started; between then
        // and 13.1 s the screen starts itself again.
        assertEquals(R.drawable.next_red, shadowOf(activity.findViewById(R.id.SelectAnimalsNext).getBackground()).getCreatedFromResId());
        assertNull(nextScreen(activity));
        idleUntil(answered + 13100);
        assertEquals("CategorySelectAnimals", nextScreen(activity));

        // The reopened screen asks for the next animal, which shows that the round's progress was
        // stored.
        CategorySelectAnimals next = open(CategorySelectAnimals.class);
        assertEquals("Find the cow", ((TextView) next.findViewById(R.id.SelectAnimalsMainText)).getText().toString());
    }
}
