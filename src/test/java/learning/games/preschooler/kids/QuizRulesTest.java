/*
 * Each test loops over the three quizzes in QUIZZES, which differ only in name, category count and
 * the field that holds their shown cards. The helpers build view ids and preference keys from the
 * quiz name and seed stored state through PreferenceStore before a screen opens. They read the
 * screen's card list through ScreenTest's field, so the right card is found by the code's own rule
 * rather than by its picture. A later visit is a plain open after the first-time flag is set, and
 * each such open steps the stored category one forward, which the traces below rely on.
 */
package learning.games.preschooler.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rules the rounds of the quiz screens Colors, Animals and Foods rest on, each played on all three. */
public class QuizRulesTest extends ScreenTest {

    /** A quiz screen: its class, the name in its view ids and keys, its number of categories, its field of shown cards. */
    static class Quiz {
        final Class<? extends Activity> screen;
        final String name;
        final int categories;
        final String shownCards;

        Quiz(Class<? extends Activity> screen, String name, int categories, String shownCards) {
            this.screen = screen;
            this.name = name;
            this.categories = categories;
            this.shownCards = shownCards;
        }
    }

    /**
     * The counts 11, 53 and 42 set where Next and Back wrap; Colors keeps its cards in a field
     * with another name.
     */
    static final Quiz[] QUIZZES = {
            new Quiz(CategorySelectColors.class, "Colors", 11, "selectedCards"),
            new Quiz(CategorySelectAnimals.class, "Animals", 53, "selectedItems"),
            new Quiz(CategorySelectFoods.class, "Foods", 42, "selectedItems")};

    final Context context = RuntimeEnvironment.getApplication();

    View view(Activity activity, Quiz quiz, String part) {
        // Ids follow Select + quiz name + part, e.g. SelectColorsNext for the Colors quiz's Next
        // button.
        return activity.findViewById(context.getResources().getIdentifier("Select" + quiz.name + part, "id", PACKAGE));
    }

    /** Opens the quiz as on any visit after the first. */
    Activity laterVisit(Quiz quiz) {
        PreferenceStore.setFlag(context, "firstTimeSelect" + quiz.name);
        return open(quiz.screen);
    }

    /** The card slot (1 to 3) the code takes as right: the one holding the category's disabled card. */
    int rightSlot(Activity activity, Quiz quiz) {
        // rightCard gives a 0-based index into the shown cards, so the slot is that index + 1.
        return rightCard(field(activity, quiz.shownCards)) + 1;
    }

    int categoryCard(Activity activity, Quiz quiz) {
        List<ValueHolder> cards = field(activity, quiz.shownCards);
        return cards.get(rightSlot(activity, quiz) - 1).getValue();
    }

    int picture(Activity activity, Quiz quiz, int slot) {
        // The drawable resource that the picture in that slot was created from, read through
        // Robolectric's shadow.
        return shadowOf(((ImageView) view(activity, quiz, "Object" + slot)).getDrawable()).getCreatedFromResId();
    }

    int category(Quiz quiz) {
        // The two keys differ in the case of their first letter and have to match the screen's
        // keys exactly.
        return PreferenceStore.getInt(context, "Select" + quiz.name + "CategoryID");
    }

    int completed(Quiz quiz) {
        return PreferenceStore.getInt(context, "select" + quiz.name + "CompletedSuccessfullyID");
    }

    /**
     * First visit: category 0, the right card in slot 1 showing the category card, and Next and
     * Back hidden. After the flag is set, the open steps the category to 1 and shows Next. Each
     * wrong slot shows its Wrong mark and keeps the megaphone, and only the right slot hides it.
     */
    @Test
    public void theFirstVisitKeepsItsCategoryAndCardsLaterTheCategoryCardIsRightWhereverItLands() {
        for (Quiz quiz : QUIZZES) {
            Activity first = open(quiz.screen);
            assertEquals(0, category(quiz));
            assertEquals(1, rightSlot(first, quiz));
            assertEquals(categoryCard(first, quiz), picture(first, quiz, 1));
            assertEquals(View.INVISIBLE, view(first, quiz, "Next").getVisibility());
            assertEquals(View.INVISIBLE, view(first, quiz, "Back").getVisibility());

            Activity later = laterVisit(quiz);
            assertEquals(1, category(quiz));
            assertEquals(View.VISIBLE, view(later, quiz, "Next").getVisibility());
            int right = rightSlot(later, quiz);
            assertEquals(categoryCard(later, quiz), picture(later, quiz, right));
            for (int slot = 1; slot <= 3; slot++) {
                if (slot == right) continue;
                view(later, quiz, "Object" + slot).performClick();
                assertEquals(View.VISIBLE, view(later, quiz, "Object" + slot + "Wrong").getVisibility());
                assertEquals(View.VISIBLE, view(later, quiz, "Megafon").getVisibility());
            }
            view(later, quiz, "Object" + right).performClick();
            assertEquals(View.INVISIBLE, view(later, quiz, "Megafon").getVisibility()); // the reward scene began
        }
    }

    @Test
    public void theRewardRotationWrapsToItsFirstSceneAfterItsLast() {
        for (Quiz quiz : QUIZZES) {
            // With 7 stored, the right tap brings the cart scene and stores 0. On the next visit,
            // the tap from 0 brings the balloons scene and stores 1.
            PreferenceStore.putInt(context, "Select" + quiz.name + "CategoryID", 2); // to category 3: Animals' rotation skips animals with their own sound
            PreferenceStore.putInt(context, "select" + quiz.name + "CompletedSuccessfullyID", 7);
            Activity last = laterVisit(quiz);
            view(last, quiz, "Object" + rightSlot(last, quiz)).performClick();
            assertEquals(0, completed(quiz));
            idle(5000);
            assertTrue(view(last, quiz, "Op8ShoppingChart").getTranslationX() > 0); // the cart (Animals: the skateboard) rolls in

            Activity next = laterVisit(quiz);
            view(next, quiz, "Object" + rightSlot(next, quiz)).performClick();
            assertEquals(1, completed(quiz));
            idle(5000);
            assertEquals(View.VISIBLE, view(next, quiz, "Shining").getVisibility()); // balloons (Foods: fruits) round the card
        }
    }

    @Test
    public void onTheSeventhStartALoadedInterstitialShowsOnNextOrBackAndItsClosingGoesOn() {
        for (Quiz quiz : QUIZZES) {
            String starts = "select" + quiz.name + "ActivityStartedNumber";
            // With 6 stored, a Next tap passes the loaded ad by. The following open is the one
            // that shows it, resets the counter to 1 and still goes on to the quiz.
            PreferenceStore.putInt(context, starts, 6); // the sixth start since the last interstitial
            Activity sixth = laterVisit(quiz);
            InterstitialAd ad = field(sixth, "interstitialAd");
            ad.setLoaded(true);
            view(sixth, quiz, "Next").performClick();
            assertTrue(ad.isLoaded());
            assertEquals(quiz.screen.getSimpleName(), nextScreen(sixth));

            Activity seventh = open(quiz.screen);
            // The category after each open is 1 on the sixth, 2 here, and 3 after the Next that
            // showed the ad.
            assertEquals(2, category(quiz));
            ad = field(seventh, "interstitialAd");
            ad.setLoaded(true);
            view(seventh, quiz, "Next").performClick();
            assertFalse(ad.isLoaded());
            assertEquals(1, PreferenceStore.getInt(context, starts));
            assertEquals(quiz.screen.getSimpleName(), nextScreen(seventh));
            open(quiz.screen);
            assertEquals(3, category(quiz));

            // A stored 7 shows the ad on Back as well. This open steps the category to 4, so Back
            // lands on 3.
            PreferenceStore.putInt(context, starts, 7);
            Activity again = open(quiz.screen);
            ad = field(again, "interstitialAd");
            ad.setLoaded(true);
            view(again, quiz, "Back").performClick();
            assertFalse(ad.isLoaded());
            assertEquals(quiz.screen.getSimpleName(), nextScreen(again));
            open(quiz.screen);
            assertEquals(3, category(quiz));
        }
    }

    @Test
    public void nextAndBackStepTheStoredCategoryWrappingAtBothEndsAndHomeReturnsToTheMenu() {
        for (Quiz quiz : QUIZZES) {
            // Trace from last - 1: the open gives last, Next wraps to 0, Back wraps to last, Back
            // gives last - 1, and Next gives last again. For Colors, last is 10.
            int last = quiz.categories - 1;
            PreferenceStore.putInt(context, "Select" + quiz.name + "CategoryID", last - 1);
            Activity screen = laterVisit(quiz);
            assertCategory(screen, quiz, last);
            screen = tapAndReopen(screen, quiz, "Next");
            assertCategory(screen, quiz, 0);
            screen = tapAndReopen(screen, quiz, "Back");
            assertCategory(screen, quiz, last);
            screen = tapAndReopen(screen, quiz, "Back");
            assertCategory(screen, quiz, last - 1);
            screen = tapAndReopen(screen, quiz, "Next");
            assertCategory(screen, quiz, last);

            view(screen, quiz, "Home").performClick();
            assertEquals("MainActivity", nextScreen(screen));
        }
    }

    /**
     * Checks that the tap restarts this same quiz screen, then opens it as the started intent
     * would.
     */
    Activity tapAndReopen(Activity screen, Quiz quiz, String button) {
        view(screen, quiz, button).performClick();
        assertEquals(quiz.screen.getSimpleName(), nextScreen(screen));
        return open(quiz.screen);
    }

    void assertCategory(Activity screen, Quiz quiz, int index) {
        assertEquals(index, category(quiz));
        // The question string named select_ + lower-case quiz name + _text + index, e.g.
        // select_colors_text0, must be the shown text.
        int question = context.getResources().getIdentifier("select_" + quiz.name.toLowerCase() + "_text" + index, "string", PACKAGE);
        assertEquals(context.getString(question), ((TextView) view(screen, quiz, "MainText")).getText().toString());
    }
}
