/*
 * Plays a later visit of the objects screen, set up by storing the first-visit flag and completed
 * id 1 before opening. The screen then asks for object 1. The right card is found as the one the
 * screen disabled, because on a later visit it is not fixed to the first slot. A wrong card shows
 * its cross, and the right card plays the train scene and raises the stored id to 2. Next then
 * reopens the screen on object 2.
 */
package learning.games.preschooler.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

public class SelectObjectsTest extends ScreenTest {

    /**
     * CARDS and CROSSES share indices, so index i is a card and its wrong mark.
     */
    private static final int[] CARDS = {R.id.SelectObjectsObject1, R.id.SelectObjectsObject2, R.id.SelectObjectsObject3};
    private static final int[] CROSSES = {R.id.SelectObjectsObject1Wrong, R.id.SelectObjectsObject2Wrong, R.id.SelectObjectsObject3Wrong};

    @Test
    public void laterVisitWrongThenRightCardPlaysTheTrainAndNextStepsTheObject() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore.setFlag(context, "firstTimeSelectObjects");
        PreferenceStore.putInt(context, "selectObjectsCompletedSuccessfullyID", 1);
        CategorySelectObjects activity = open(CategorySelectObjects.class);
        idleUntil(2000);
        assertEquals("Find object 1", ((TextView) activity.findViewById(R.id.SelectObjectsMainText)).getText().toString());
        activity.findViewById(R.id.SelectObjectsMegafon).performClick();
        // The question voice was opened once on its own and once more by the megaphone, so it
        // appears twice in opened.
        assertEquals(2, Collections.frequency(opened, sound("select_objects_voice1")));

        // the right card shows the category's item, the one the screen disabled
        List<ValueHolder> shown = field(activity, "shownObjects");
        int right = rightCard(shown);
        // Any other index will do as a wrong card; for example, right 2 gives wrong (2 + 1) % 3 =
        // 0.
        int wrong = (right + 1) % 3;
        activity.findViewById(CARDS[wrong]).performClick();
        // After 100 ms the cross of that card shows and the wrong-answer sound is the last one
        // opened.
        idleUntil(2100);
        assertEquals(View.VISIBLE, activity.findViewById(CROSSES[wrong]).getVisibility());
        assertEquals(sound("sound_effect_wrong"), opened.get(opened.size() - 1));

        activity.findViewById(CARDS[right]).performClick();
        idleUntil(5000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.SelectObjectsOp2Train).getVisibility());
        assertTrue(opened.contains(sound("sound_effect_chuf_chuf")));
        // The right answer moves the stored completed id from 1 to 2, which the reopened screen
        // then asks for.
        assertEquals(2, PreferenceStore.getInt(context, "selectObjectsCompletedSuccessfullyID"));

        activity.findViewById(R.id.SelectObjectsNext).performClick();
        assertEquals("CategorySelectObjects", nextScreen(activity));
        CategorySelectObjects reopened = open(CategorySelectObjects.class);
        assertEquals("Find object 2", ((TextView) reopened.findViewById(R.id.SelectObjectsMainText)).getText().toString());
    }
}
