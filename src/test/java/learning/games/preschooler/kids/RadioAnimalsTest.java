/*
 * Checks the animal radio page with Robolectric. The main menu's radio icon starts the page, and
 * each animal button plays the sound at the same position in a parallel array. The next and back
 * buttons move round the three radio pages. The ScreenTest helpers open screens, read private
 * fields by name and resolve started intents to screen names through the manifest.
 */
package learning.games.preschooler.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RadioAnimalsTest extends ScreenTest {

    @Test
    public void theMenusRadioIconOpensItAndEachAnimalPlaysItsOwnSound() {
        MainActivity menu = open(MainActivity.class);
        menu.findViewById(R.id.imageNavigateSelectRadio).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The started intent is resolved through the manifest rather than compared by class, so a
        // wrong manifest entry fails here; the same intent then builds the page, so it starts as
        // the menu launched it.
        assertEquals("CategoryRadioAnimals", resolve(intent));
        CategoryRadioAnimals activity = Robolectric.buildActivity(CategoryRadioAnimals.class, intent).setup().get();

        int[] animals = {R.id.RadioAnimalsCat, R.id.RadioAnimalsCow, R.id.RadioAnimalsDog, R.id.RadioAnimalsLion,
                R.id.RadioAnimalsElephant, R.id.RadioAnimalsHorse, R.id.RadioAnimalsDonkey, R.id.RadioAnimalsGoat,
                R.id.RadioAnimalsLamb, R.id.RadioAnimalsChicken, R.id.RadioAnimalsDuck, R.id.RadioAnimalsFrog,
                R.id.RadioAnimalsOwl};
        String[] sounds = {"kedi_sound", "inek_sound", "kopek_sound", "aslan_sound", "fil_sound", "at_sound", "esek_sound",
                "keci_sound", "kuzu_sound", "tavuk_sound", "ordek_sound", "kurbaga_sound", "baykus_sound"};
        // animals and sounds are parallel arrays of 13 entries each, so a new animal needs both
        // arrays changed at the same index. soundPlayer is read again after each click, since the
        // check is on whichever player the page holds at that moment.
        for (int i = 0; i < animals.length; i++) {
            activity.findViewById(animals[i]).performClick();
            assertTrue(sounds[i], playing((MediaPlayer) field(activity, "soundPlayer"), sounds[i]));
        }
    }

    @Test
    public void nextAndBackGoRoundTheThreeRadioPages() {
        CategoryRadioAnimals animals = open(CategoryRadioAnimals.class);
        animals.findViewById(R.id.RadioAnimalsNext).performClick();
        assertEquals("CategoryRadioInstruments", nextScreen(animals));
        // Next from animals leads to instruments and back leads to vehicles.
        // getNextStartedActivity takes intents off a queue, so each assertion sees only the intent
        // of the click just before it.
        animals.findViewById(R.id.RadioAnimalsBack).performClick();
        assertEquals("CategoryRadioVehicles", nextScreen(animals));

        CategoryRadioInstruments instruments = open(CategoryRadioInstruments.class);
        instruments.findViewById(R.id.RadioInstrumentsBack).performClick();
        assertEquals("CategoryRadioAnimals", nextScreen(instruments));
    }
}
