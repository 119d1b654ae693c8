/*
 * Drives one Select Vehicles round end to end. With the start counter preset to 7 and the
 * interstitial marked loaded, it checks the opening prompt and voice, and that a wrong card shows
 * its cross and plays the wrong effect. It then checks that the right card plays the car sound and
 * disappears, and that Next uses up the ad before the reopened screen asks for the motorcycle.
 */
package learning.games.preschooler.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SelectVehiclesTest extends ScreenTest {

    private static final int[] CARDS = {R.id.SelectVehiclesObject1, R.id.SelectVehiclesObject2, R.id.SelectVehiclesObject3};
    private static final int[] CROSSES = {R.id.SelectVehiclesObject1Wrong, R.id.SelectVehiclesObject2Wrong, R.id.SelectVehiclesObject3Wrong};

    @Test
    public void rightCardDrivesOffWithItsSoundAndTheSeventhStartShowsTheAdBeforeTheNextVehicle() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore.setFlag(context, "firstTimeSelectVehicles");
        PreferenceStore.putInt(context, "selectVehiclesActivityStartedNumber", 7);
        CategorySelectVehicles activity = open(CategorySelectVehicles.class);
        InterstitialAd ad = field(activity, "interstitialAd");
        // loadAd never loads anything, so the test marks the ad loaded itself; show() later clears
        // this flag and calls onAdClosed.
        ad.setLoaded(true);
        idleUntil(2000);
        assertEquals("Find the car", ((TextView) activity.findViewById(R.id.SelectVehiclesMainText)).getText().toString());
        assertTrue(opened.contains(sound("select_vehicles_voice1")));

        List<ValueHolder> choices = field(activity, "currentChoices");
        int right = rightCard(choices);
        // Picks a card other than the right one: right 0 gives 2, 1 gives 0, 2 gives 1.
        int wrong = (right + 2) % 3;
        activity.findViewById(CARDS[wrong]).performClick();
        idleUntil(2100);
        assertEquals(View.VISIBLE, activity.findViewById(CROSSES[wrong]).getVisibility());
        // The wrong effect must be the most recently opened sound, not just one opened at some
        // earlier point.
        assertEquals(sound("sound_effect_wrong"), opened.get(opened.size() - 1));

        activity.findViewById(CARDS[right]).performClick();
        idleUntil(11000);
        assertTrue(opened.contains(sound("araba_sound")));
        assertEquals(View.INVISIBLE, activity.findViewById(CARDS[right]).getVisibility());

        activity.findViewById(R.id.SelectVehiclesNext).performClick();
        // A false flag here means pressing Next called show() on the loaded ad.
        assertFalse(ad.isLoaded());
        assertEquals("CategorySelectVehicles", nextScreen(activity));
        CategorySelectVehicles reopened = open(CategorySelectVehicles.class);
        assertEquals("Find the motorcycle", ((TextView) reopened.findViewById(R.id.SelectVehiclesMainText)).getText().toString());
    }
}
