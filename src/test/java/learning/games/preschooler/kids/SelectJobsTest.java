/*
 * Plays a first-visit round on the jobs screen, from the question and its voice through a wrong
 * card and the right card to the screen reopening on the next job. A second test checks that an
 * Arabic locale on a density-2 screen shrinks the question text.
 */
package learning.games.preschooler.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class SelectJobsTest extends ScreenTest {

    @Test
    public void firstVisitWrongThenRightCardReopensOnTheNextJob() {
        Context context = RuntimeEnvironment.getApplication();
        CategorySelectJobs activity = open(CategorySelectJobs.class);
        // By 2000 ms the question text is set and its voice has been opened.
        idleUntil(2000);
        assertEquals("Find job 0", ((TextView) activity.findViewById(R.id.SelectJobsMainText)).getText().toString());
        assertTrue(opened.contains(sound("select_jobs_voice0")));

        // on the very first visit only the left card is right
        activity.findViewById(R.id.SelectJobsObject2).performClick();
        // After 100 ms more, the cross is visible and the wrong-answer sound is the last one
        // opened.
        idleUntil(2100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.SelectJobsObject2Wrong).getVisibility());
        assertEquals(sound("sound_effect_wrong"), opened.get(opened.size() - 1));

        activity.findViewById(R.id.SelectJobsObject1).performClick();
        // The right answer stores 1 as the completed id and sets the first-visit flag, so the
        // reopened screen asks for job 1.
        assertEquals(1, PreferenceStore.getInt(context, "selectJobsCompletedSuccessfullyID"));
        assertTrue(PreferenceStore.getFlag(context, "firstTimeSelectJobs"));
        // 14.5 s after the 2100 ms mark, the next button is red and the screen has already started
        // itself again.
        idleUntil(2100 + 14500);
        View next = activity.findViewById(R.id.SelectJobsNext);
        assertEquals(R.drawable.next_red, shadowOf(next.getBackground()).getCreatedFromResId());
        assertEquals("CategorySelectJobs", nextScreen(activity));

        CategorySelectJobs reopened = open(CategorySelectJobs.class);
        assertEquals("Find job 1", ((TextView) reopened.findViewById(R.id.SelectJobsMainText)).getText().toString());
    }

    /**
     * The qualifiers give an Arabic locale and xhdpi, which is density 2.
     */
    @Test
    @Config(qualifiers = "ar-xhdpi")
    public void arabicQuestionIsSmallerOnADenseScreen() {
        CategorySelectJobs activity = open(CategorySelectJobs.class);
        // the layout's 28sp is 56 px at density 2; Arabic shows the question at two thirds of it
        assertEquals(56 / 1.5f, ((TextView) activity.findViewById(R.id.SelectJobsMainText)).getTextSize(), 0.01f);
    }
}
