/*
 * Covers the instrument and vehicle radio pages. Each button plays its own sound, and changing
 * instruments ends the previous player. A count of played sounds is kept per page in
 * PreferenceStore, and a loaded interstitial ad takes the place of a sound once that count is high
 * enough. Intro music starts after a delay, and navigation starts the right page with slide
 * animations and a page sound. PreferenceStore values written earlier in a test carry into its
 * later steps, so the order of steps matters.
 */
package learning.games.preschooler.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class RadioPagesTest extends ScreenTest {

    /**
     * The application context, used to read and write the counters the pages keep in
     * PreferenceStore.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void instrumentsPlayTheirSoundsAndNextGoesToVehicles() {
        CategoryRadioInstruments activity = open(CategoryRadioInstruments.class);
        activity.findViewById(R.id.RadioInstrumentsGuitar).performClick();
        MediaPlayer guitar = field(activity, "soundPlayer");
        assertTrue(playing(guitar, "gitar_sound"));
        // Besides playing, the guitar click makes both melody views visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.RadioInstrumentsMelodyLeft).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.RadioInstrumentsMelodyRight).getVisibility());

        activity.findViewById(R.id.RadioInstrumentsPiano).performClick();
        // The guitar's player has reached END, and soundPlayer now holds a new player for the
        // piano; two clicks in a fresh test leave the counter at 2.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(guitar).getState());
        assertTrue(playing((MediaPlayer) field(activity, "soundPlayer"), "piyano_sound"));
        assertEquals(2, PreferenceStore.getInt(context, "RadioInstrumentsSoundPlayedNumber"));

        activity.findViewById(R.id.RadioInstrumentsNext).performClick();
        assertEquals("CategoryRadioVehicles", nextScreen(activity));
    }

    @Test
    public void vehiclesPlayTheirSoundsAndNextGoesToAnimals() {
        CategoryRadioVehicles activity = open(CategoryRadioVehicles.class);
        // Each click replaces soundPlayer, so the field is read after each click rather than kept
        // from the first.
        activity.findViewById(R.id.RadioVehiclestFiretruck).performClick();
        assertTrue(playing((MediaPlayer) field(activity, "soundPlayer"), "itfaiye_sound"));
        activity.findViewById(R.id.RadioVehiclesHelycopter).performClick();
        assertTrue(playing((MediaPlayer) field(activity, "soundPlayer"), "helikopter_sound"));
        assertEquals(2, PreferenceStore.getInt(context, "RadioVehiclesSoundPlayedNumber"));

        activity.findViewById(R.id.RadioVehiclesNext).performClick();
        assertEquals("CategoryRadioAnimals", nextScreen(activity));
    }

    @Test
    public void anInterstitialIsShownOnlyAfterMoreThanTwelveSoundsWhenLoaded() {
        // Starting at 13 puts the count high, but the ad is not loaded yet, so the drum still
        // plays and the count goes up to 14.
        PreferenceStore.putInt(context, "RadioInstrumentsSoundPlayedNumber", 13);
        CategoryRadioInstruments activity = open(CategoryRadioInstruments.class);
        View drum = activity.findViewById(R.id.RadioInstrumentsDrum);

        drum.performClick();
        assertTrue("not loaded: the sound plays", playing((MediaPlayer) field(activity, "soundPlayer"), "davul_sound"));
        assertEquals(14, PreferenceStore.getInt(context, "RadioInstrumentsSoundPlayedNumber"));

        // With the ad marked loaded, the flute click at count 14 shows the ad instead. isLoaded
        // turns false, the flute sound is never opened and the counter becomes 1.
        InterstitialAd interstitialAd = field(activity, "interstitialAd");
        interstitialAd.setLoaded(true);
        activity.findViewById(R.id.RadioInstrumentsFlute).performClick();
        assertFalse("shown", interstitialAd.isLoaded());
        assertFalse(opened.contains(sound("flut_sound")));
        assertEquals(1, PreferenceStore.getInt(context, "RadioInstrumentsSoundPlayedNumber"));

        // Starting from a stored 12, the loaded ad stays unshown and the click only counts up to
        // 13. Compare this with the stored 14 above, which did bring the ad.
        interstitialAd.setLoaded(true);
        PreferenceStore.putInt(context, "RadioInstrumentsSoundPlayedNumber", 12);
        drum.performClick();
        assertTrue("twelve: the sound plays", interstitialAd.isLoaded());
        assertEquals(13, PreferenceStore.getInt(context, "RadioInstrumentsSoundPlayedNumber"));
    }

    @Test
    public void introMusicStartsAfterOneAndAHalfSecondsUnlessThePageWasLeft() {
        // idleUntil counts from the last open, so 1400 and 1600 ms fall on either side of the 1.5
        // second delay before the intro player is created.
        CategoryRadioVehicles activity = open(CategoryRadioVehicles.class);
        idleUntil(1400);
        assertNull(field(activity, "introPlayer"));
        idleUntil(1600);
        assertTrue(playing((MediaPlayer) field(activity, "introPlayer"), "sound_effect_intro_main_low"));

        // Opening a second page resets openedAt. Leaving it by Home before the delay means no
        // intro player exists at 1600 ms.
        CategoryRadioInstruments left = open(CategoryRadioInstruments.class);
        left.findViewById(R.id.RadioInstrumentsHome).performClick();
        idleUntil(1600);
        assertNull(field(left, "introPlayer"));
    }

    @Test
    public void homeNextAndBackSlideTheRightWay() {
        CategoryRadioVehicles activity = open(CategoryRadioVehicles.class);
        // Four parallel arrays give, for each button, the screen it starts and the enter and exit
        // animations it requests. Home and back slide in from the left, and next slides in from
        // the right.
        int[] buttons = {R.id.RadioVehiclesHome, R.id.RadioVehiclesNext, R.id.RadioVehiclesBack};
        String[] screens = {"MainActivity", "CategoryRadioAnimals", "CategoryRadioInstruments"};
        int[] slideIn = {R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_in_left};
        int[] slideOut = {R.anim.slide_out_right, R.anim.slide_out_left, R.anim.slide_out_right};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], nextScreen(activity));
            assertEquals(slideIn[i], shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
            assertEquals(slideOut[i], shadowOf(activity).getPendingTransitionExitAnimationResourceId());
            // The same activity takes all three clicks; the last opened data source after each
            // click must be the page navigation sound.
            assertEquals(sound("sound_effect_navigate_page"), opened.get(opened.size() - 1));
        }
    }
}
