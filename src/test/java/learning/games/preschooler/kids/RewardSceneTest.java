/*
 * Drives the objects screen through its reward after a right answer on the first visit. A tapped
 * gift shows a toy and plays the popping sound. By eight seconds after opening, the stars have
 * flown up and hidden, and the answered card stands where the middle card was.
 */
package learning.games.preschooler.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

public class RewardSceneTest extends ScreenTest {

    @Test
    public void giftSceneSendsTheStarsUpSlidesTheSideCardToTheMiddleAndATappedGiftShowsItsToy() {
        CategorySelectObjects activity = open(CategorySelectObjects.class);
        // The wait lets the question settle before the card is answered.
        idleUntil(2000);
        View card = activity.findViewById(R.id.SelectObjectsObject1);
        View middle = activity.findViewById(R.id.SelectObjectsObject2);
        View stars = activity.findViewById(R.id.SelectObjectsObject1Stars);
        // first visit: the left card is right and the rotation starts with the gifts
        card.performClick();

        ImageView gift = activity.findViewById(R.id.SelectObjectsOp1Gift1);
        assertEquals(View.VISIBLE, gift.getVisibility());
        gift.performClick();
        assertEquals(sound("sound_effect_popping"), opened.get(opened.size() - 1));
        // The toy is identified by the resource its drawable was created from, whose entry name
        // must start with toy.
        int toy = shadowOf(gift.getDrawable()).getCreatedFromResId();
        assertTrue(activity.getResources().getResourceEntryName(toy).startsWith("toy"));

        idleUntil(8000);
        assertEquals(View.INVISIBLE, stars.getVisibility());
        // The stars end hidden, 400 px above their start. The card's x and y match the middle
        // card's, so it slid to the centre.
        assertEquals(-400f, stars.getTranslationY(), 0f);
        assertEquals(middle.getX(), card.getX(), 0f);
        assertEquals(middle.getY(), card.getY(), 0f);
    }
}
