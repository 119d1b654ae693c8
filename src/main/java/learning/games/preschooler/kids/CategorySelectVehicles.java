/*
 * Runs a three-picture quiz for vehicle categories. Each screen asks for one category and shows
 * that category's picture with two random pictures from other categories, then reacts to the
 * child's tap. onCreate wires the views, reads stored progress and flags from PreferenceStore,
 * calls loadCategory (which picks the category index, builds the sixteen picture choices and calls
 * setCategoryContent to fill the prompt), and schedules the bounce, voice and intro music. A tap
 * goes through startFindEventAnimations to either wrongObjectSelected or playCorrectAnswer, which
 * chains timed animations and sounds and finally advances by itself. Moving on, by button, timer
 * or closed interstitial ad, starts a fresh instance of the same screen through navigateNext or
 * navigateBack; the stored category index and back flag carry the state between instances.
 */
package learning.games.preschooler.kids;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Each instance shows one category; progress between instances lives in PreferenceStore keys, not
 * in fields.
 */
public class CategorySelectVehicles extends AppCompatActivity
{
    /**
     * Holds the activity so anonymous listeners and runnables can pass it as the Context to helper
     * classes.
     */
    final CategorySelectVehicles activity = this;
    /**
     * Static, so shared by every instance; set true in onStart and false in onPause and
     * onBackPressed. The delayed runnables posted in playCorrectAnswer are not cancelled on pause,
     * so they check this flag and navigating before touching views or sound.
     */
    static boolean screenVisible;
    /**
     * Boxed Booleans, so each must be assigned before it is unboxed in a condition or a
     * NullPointerException follows. onCreate sets answered, navigating, nextPressed and
     * megafonUsed first, and sets playedBefore and cameFromBack before loadCategory reads them.
     * playedBefore is true once a correct answer stored the first-time flag; cameFromBack is true
     * when the previous instance left through navigateBack.
     */
    Boolean answered,  playedBefore, megafonUsed, nextPressed, cameFromBack, navigating;
    /**
     * Stored start counter as read in onCreate before it is incremented; an interstitial is shown
     * only when this is above 6.
     */
    int startedNumber;

    private ImageView object1,  object2,  object3,  object1Stars, object2Stars, object3Stars,
            handHint, object1Wrong,  object2Wrong,  object3Wrong, shiningEffect;
    Button homeButton, nextButton, backButton, megafonButton;
    private AdView bannerAd; private Animation handAnimation;
    private InterstitialAd interstitialAd;
    /**
     * selectedObject is static and records which slot (1, 2 or 3) held the correct answer;
     * startFindEventAnimations sets it and playCorrectAnswer reads it. categoryCount gives the
     * wrap range 0..15 for the stored category index and matches the sixteen switch cases and the
     * sixteen choices built in loadCategory.
     */
    static int selectedObject, categoryCount=16;
    /**
     * Index of the current category; until the list is shuffled, it is also the index of that
     * category's picture in allChoices.
     */
    int categoryIndex = 0;
    /**
     * voiceKey names the spoken prompt, and soundKey the vehicle sound played when the correct
     * picture travels off. travelOffset is the last distance passed to that move and is set to
     * -250 for categories 4, 8 and 14; each new instance starts from 250.
     */
    String voiceKey, soundKey; float travelOffset= 250;
    private TextView mainText;
    /**
     * allChoices starts with one picture per category, in category order. currentChoices ends with
     * three entries: the answer first, then two distractors taken from the shuffled allChoices. A
     * choice whose enabled flag is false is the answer.
     */
    List<ValueHolder> currentChoices, allChoices;
    /**
     * Players are kept so onPause, onStop and onDestroy can stop and release them.
     */
    MediaPlayer mainSound, voicePlayer, introMusic;
    /**
     * Handlers and runnables for the three delayed start-up tasks in onCreate, kept so the
     * lifecycle methods can cancel them.
     */
    Handler voiceHandler, bounceHandler, introHandler; Runnable voiceRunnable, bounceRunnable, introRunnable;
    private FirebaseAnalytics analytics;

    /**
     * Stops and releases the prompt voice so a replay does not overlap it. The field is set to
     * null only when both calls succeed, and any exception is ignored.
     */
    private void stopVoice()
    {
        if(voicePlayer != null)
        {
            try { voicePlayer.stop(); voicePlayer.release(); voicePlayer = null;}
            catch (Exception ex) {}
        }
    }

    /**
     * Makes the given view replay the prompt. voiceKey is captured as a parameter when this is
     * called, so the call must come after loadCategory has set the field; an earlier call would
     * bind the value held before the category was chosen.
     */
    public void setVoiceClickListener(final View view, final String voiceKey, final TextView txtView)
    {
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // The old voice is stopped first and the new player is stored, so the next tap
                    // or a lifecycle method can stop it.
                    stopVoice(); voicePlayer = SoundPlayer.playSoundAndGet(activity,voiceKey);
                    AnimationHelper.playAnimation(activity, view, "getting_smaller_temporary");
                    AnimationHelper.playAnimation(activity, txtView, "getting_smaller_temporary");
                    // If the scheduled first prompt and the intro music in onCreate have not
                    // started yet, this blocks them, so they do not play over the replay.
                    megafonUsed = true;
                }
                catch (Exception ex) {}
            }
        });
    }

    /**
     * Both buttons follow the same rule. If an interstitial is loaded and startedNumber is above
     * 6, the ad is shown and the move happens in onAdClosed; otherwise the move happens at once.
     */
    public void setButtonListeners()
    {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null)
                {
                    if (interstitialAd.isLoaded() && startedNumber>6)
                    {
                        // Resetting the counter to 1 means the next onCreate reads 1 and stores 2.
                        // Another ad becomes possible only at the seventh start after this one,
                        // when the value read reaches 7.
                        PreferenceStore.putInt(activity, "selectVehiclesActivityStartedNumber",1);
                        interstitialAd.show();
                    }
                    else navigateBack();
                }
                else navigateBack();

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Set before the ad is shown, because onAdClosed uses it to choose navigateNext
                // over navigateBack; the back button leaves it false.
                nextPressed = true;
                if (interstitialAd != null)
                {
                    if (interstitialAd.isLoaded() && startedNumber>6)
                    {
                        PreferenceStore.putInt(activity, "selectVehiclesActivityStartedNumber",1);
                        interstitialAd.show();
                    }
                    else navigateNext();
                }
                else navigateNext();
            }
        });
    }


    /**
     * Plays the reward sequence for a correct tap and then advances by itself. Timings from the
     * call: at 0 ms the star, the bounce, the burst images and the sounds start, and the text
     * fades over 3000 ms. At 2500 ms the correct picture is moved; at 5000 ms it travels with its
     * vehicle sound; at 7500 ms a congratulation sound plays. At 10000 ms the next button bounces
     * and turns red, and at 13000 ms the same ad-or-next step as the next button runs.
     */
    public void playCorrectAnswer(final View correctObject, View wrongObject1, View wrongObject2 , final View starImage)
    {
        // The hint hand and the replay button are hidden so they cannot be used during the
        // sequence.
        handHint.clearAnimation(); handHint.setVisibility(View.INVISIBLE); megafonButton.setVisibility(View.INVISIBLE);

        MoveAnimator.moveView(starImage, 0, -400, 1100, false, true);
        AnimationHelper.playInterpolatedAnimation(activity, correctObject, 0.2, 10, "bounce");
        // The two wrong pictures are swapped for burst images over 1500 ms; only the second one
        // plays a pop sound.
        AnimationHelper.shrinkAndSwapImage(activity, (ImageView) wrongObject1, "boom_red", 1500);
        AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) wrongObject2, "boom_purple", "sound_effect_pop", 1500);
        SoundPlayer.playSoundDelayed(activity,"sound_effect_complete",0); SoundPlayer.playSoundDelayed(activity,"sound_effect_kids_oley",800);

        mainText.animate().alpha(0).setDuration(3000);

        // The slot-specific moves are skipped if a navigation has already begun, either in this
        // screen or through AdState.isNavigating.
        if (!navigating)
        {
            if (!AdState.isNavigating)
            {
                // For each slot, the 2500 ms and 5000 ms steps start from the same first pair of
                // values: 630 and 250 for slot 1, -630 and 250 for slot 3, and 0 and 250 for slot
                // 2.
                if (selectedObject ==1)
                {
                    new android.os.Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(screenVisible && !navigating)
                            {
                                // Every delayed step rechecks screenVisible and navigating,
                                // because these Handlers are created inline and the lifecycle
                                // methods do not cancel them.
                                MoveAnimator.moveView(correctObject, 630, 250, 1500, false, false);
                                SoundPlayer.playSoundDelayed(activity,"sound_effect_slipping",300);
                                SoundPlayer.playSoundDelayed(activity,"sound_effect_pop",1500);
                            }
                        }
                    }, 2500);
                }
                if (selectedObject ==1)
                {
                    new android.os.Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(screenVisible && !navigating)
                            {
                                // The player is stored in mainSound so the lifecycle methods can
                                // stop it if the screen is left while it plays.
                                MoveAnimator.moveFromTo(correctObject, 630, 250, 1930, travelOffset, 3000, false, true);
                                mainSound = SoundPlayer.playSoundAndGet(activity,soundKey);
                            }
                        }
                    }, 5000);
                }

                if (selectedObject ==3)
                {
                    new android.os.Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(screenVisible && !navigating)
                            {
                                MoveAnimator.moveView(correctObject, -630, 250, 1500, false, false);
                                SoundPlayer.playSoundDelayed(activity,"sound_effect_slipping",300);
                                SoundPlayer.playSoundDelayed(activity,"sound_effect_pop",1500);
                            }
                        }
                    }, 2500);
                }
                if (selectedObject ==3)
                {
                    new android.os.Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(screenVisible && !navigating)
                            {
                                MoveAnimator.moveFromTo(correctObject, -630, 250, 670, travelOffset, 3000, false, true);
                                mainSound = SoundPlayer.playSoundAndGet(activity,soundKey);
                            }
                        }
                    }, 5000);
                }

                if (selectedObject ==2)
                {
                    new android.os.Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(screenVisible && !navigating)
                            {
                                MoveAnimator.moveView(correctObject, 0, 250, 1500, false, false);
                                SoundPlayer.playSoundDelayed(activity,"sound_effect_slipping",300);
                                SoundPlayer.playSoundDelayed(activity,"sound_effect_pop",1500);
                            }
                        }
                    }, 2500);
                }
                if (selectedObject ==2)
                {
                    new android.os.Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(screenVisible && !navigating)
                            {
                                MoveAnimator.moveFromTo(correctObject, 0, 250, 1300, travelOffset, 3000, false, true);
                                mainSound = SoundPlayer.playSoundAndGet(activity,soundKey);
                            }
                        }
                    }, 5000);
                }
            }
        }

        // Also stored in mainSound, which replaces the reference to the vehicle sound player from
        // the 5000 ms step.
        new android.os.Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(screenVisible && !navigating)
                {
                    mainSound = SoundPlayer.playSoundAndGet(activity,"sound_effect_tebrikler");
                }
            }
        }, 7500);



        // Draws attention to the next button if the child has not moved on yet.
        new android.os.Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (!screenVisible || navigating) return;
                AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20, "bounce_infinite", "sound_effect_next");
                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 10000);

        // Automatic advance. It sets nextPressed so that, if an ad is shown instead, onAdClosed
        // still goes forward.
        new android.os.Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (!navigating && !AdState.isNavigating && screenVisible) {
                    nextPressed = true;
                    if (interstitialAd != null)
                    {
                        if (interstitialAd.isLoaded() && startedNumber > 6) {
                            PreferenceStore.putInt(activity, "selectVehiclesActivityStartedNumber", 1);
                            interstitialAd.show();
                        } else navigateNext();
                    } else navigateNext();
                }
            }
        }, 13000);


        // Disables the three pictures so further taps cannot restart the sequence; answered also
        // stops the delayed hint hand from starting.
        answered = true; object1.setClickable(false); object2.setClickable(false); object3.setClickable(false);
        // From now on playedBefore is true for later instances. That enables shuffled slots, the
        // visible back and next buttons, and category stepping in loadCategory.
        PreferenceStore.setFlag(activity, "firstTimeSelectVehicles");
    }

    /**
     * Must run while allChoices still holds the sixteen choices in category order, because it uses
     * categoryIndex as a list index; loadCategory calls it just before the shuffle.
     */
    public void setCategoryContent()
    {
        // The current category's picture is marked as the answer and moved to the shown choices
        allChoices.get(categoryIndex).setEnabled(false);
        currentChoices.add(allChoices.get(categoryIndex));
        // With the answer removed, allChoices holds only other categories, so neither distractor
        // can come from the answer's category.
        allChoices.remove(categoryIndex);
        switch (categoryIndex)
        {
            case 0:
            {
                mainText.setText(getString(R.string.select_vehicles_text0));
                voiceKey = getString(R.string.select_vehicles_voice0);
                soundKey = "bisiklet_sound";
                break;
            }
            case 1:
            {
                mainText.setText(getString(R.string.select_vehicles_text1));
                voiceKey = getString(R.string.select_vehicles_voice1);
                soundKey = "araba_sound";
                break;
            }
            case 2:
            {
                mainText.setText(getString(R.string.select_vehicles_text2));
                voiceKey = getString(R.string.select_vehicles_voice2);
                soundKey = "motorsiklet_sound";
                break;
            }
            case 3:
            {
                mainText.setText(getString(R.string.select_vehicles_text3));
                voiceKey = getString(R.string.select_vehicles_voice3);
                soundKey = "itfaiye_sound";
                break;
            }
            case 4:
            {
                mainText.setText(getString(R.string.select_vehicles_text4));
                voiceKey = getString(R.string.select_vehicles_voice4);
                soundKey = "ucak_sound";
                // Set to -250 here and in cases 8 and 14; every other case keeps the starting 250.
                travelOffset= -250;
                break;
            }
            case 5:
            {
                mainText.setText(getString(R.string.select_vehicles_text5));
                voiceKey = getString(R.string.select_vehicles_voice5);
                soundKey = "ambulans_sound";
                break;
            }
            case 6:
            {
                mainText.setText(getString(R.string.select_vehicles_text6));
                voiceKey = getString(R.string.select_vehicles_voice6);
                soundKey = "denizalti_sound";
                break;
            }
            case 7:
            {
                mainText.setText(getString(R.string.select_vehicles_text7));
                voiceKey = getString(R.string.select_vehicles_voice7);
                soundKey = "gemi_sound";
                break;
            }
            case 8:
            {
                mainText.setText(getString(R.string.select_vehicles_text8));
                voiceKey = getString(R.string.select_vehicles_voice8);
                soundKey = "helikopter_sound";
                travelOffset= -250;
                break;
            }
            case 9:
            {
                mainText.setText(getString(R.string.select_vehicles_text9));
                voiceKey = getString(R.string.select_vehicles_voice9);
                soundKey = "tren_sound";
                break;
            }
            case 10:
            {
                mainText.setText(getString(R.string.select_vehicles_text10));
                voiceKey = getString(R.string.select_vehicles_voice10);
                soundKey = "kamyon_sound";
                break;
            }
            case 11:
            {
                mainText.setText(getString(R.string.select_vehicles_text11));
                voiceKey = getString(R.string.select_vehicles_voice11);
                soundKey = "polis_sound";
                break;
            }
            case 12:
            {
                mainText.setText(getString(R.string.select_vehicles_text12));
                voiceKey = getString(R.string.select_vehicles_voice12);
                soundKey = "minibus_sound";
                break;
            }
            case 13:
            {
                mainText.setText(getString(R.string.select_vehicles_text13));
                voiceKey = getString(R.string.select_vehicles_voice13);
                soundKey = "otobus_sound";
                break;
            }
            case 14:
            {
                mainText.setText(getString(R.string.select_vehicles_text14));
                voiceKey = getString(R.string.select_vehicles_voice14);
                soundKey = "roket_sound";
                travelOffset= -250;
                break;
            }
            case 15:
            {
                mainText.setText(getString(R.string.select_vehicles_text15));
                voiceKey = getString(R.string.select_vehicles_voice15);
                // Uses the same sound key as case 12.
                soundKey = "minibus_sound";
                break;
            }
        }
    }

    /**
     * Opens a new instance of this screen through the action string, with a left-to-right slide.
     * The stored back flag makes that instance's loadCategory step the category index down.
     */
    public void navigateBack()
    {
        PreferenceStore.setFlag(activity,"goBackHelperBitSelectVehicles");
        startActivity(new Intent("learning.games.preschooler.kids.CategorySelectVehicles"));
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        navigating = true;
        SoundPlayer.playSound(activity,"sound_effect_navigate_page");
    }

    public void navigateNext()
    {
        // Clearing the flag makes the next instance step the category index up.
        PreferenceStore.clearFlag(activity, "goBackHelperBitSelectVehicles");
        startActivity(new Intent("learning.games.preschooler.kids.CategorySelectVehicles"));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        navigating = true;
        SoundPlayer.playSound(activity,"sound_effect_navigate_page");
        try{if(interstitialAd != null) interstitialAd = null; }catch (Exception ex) {}
        this.finish();
    }

    /**
     * Chooses the category and fills the three picture slots. The stored index moves up on a
     * forward visit and down on a back visit, wrapping at both ends; before the first correct
     * answer it stays as stored. Then one picture per category is drawn at random from that
     * category's drawable numbers. setCategoryContent splits off the answer, and two of the
     * remaining fifteen are taken at random as distractors.
     */
    public void loadCategory()
    {
        categoryIndex = PreferenceStore.getInt(activity, "SelectVehiclesCategoryID");
        // With 16 categories, a stored 15 becomes 0 after a forward visit and a stored 0 becomes
        // 15 after a back visit; a stored 6 becomes 7 or 5.
        if (!cameFromBack && playedBefore)
        {
            if (categoryIndex < categoryCount-1) PreferenceStore.putInt(activity, "SelectVehiclesCategoryID", ++categoryIndex);
            else PreferenceStore.putInt(activity, "SelectVehiclesCategoryID", 0);
        }
        else if (playedBefore)
        {
            if (categoryIndex > 0) PreferenceStore.putInt(activity, "SelectVehiclesCategoryID", --categoryIndex);
            else PreferenceStore.putInt(activity, "SelectVehiclesCategoryID", categoryCount-1);
        }

        // Rereads the value just written, so categoryIndex matches the store in every branch,
        // including the wrap cases where the local variable was not changed.
        categoryIndex = PreferenceStore.getInt(activity, "SelectVehiclesCategoryID");

        // Entry i belongs to category i. Each range lists that category's drawable numbers:
        // category 0 draws from select_vehicles_0 to _2, and category 3 draws _9 or _10.
        allChoices = new ArrayList<ValueHolder>();
        ValueHolder choice; int randomNumber;

        // Looks up the resource by its name; getIdentifier returns 0 when no drawable has that
        // name.
        choice = new ValueHolder(); randomNumber = randomInRange(0, 2);
        choice.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_vehicles_" + randomNumber, null, null));
        choice.setEnabled(true);
        allChoices.add(choice);

        choice = new ValueHolder(); randomNumber = randomInRange(3, 5);
        choice.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_vehicles_" + randomNumber, null, null));
        choice.setEnabled(true);
        allChoices.add(choice);

        choice = new ValueHolder(); randomNumber = randomInRange(6, 8);
        choice.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_vehicles_" + randomNumber, null, null));
        choice.setEnabled(true);
        allChoices.add(choice);

        choice = new ValueHolder(); randomNumber = randomInRange(9, 10);
        choice.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_vehicles_" + randomNumber, null, null));
        choice.setEnabled(true);
        allChoices.add(choice);

        choice = new ValueHolder(); randomNumber = randomInRange(11, 13);
        choice.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_vehicles_" + randomNumber, null, null));
        choice.setEnabled(true);
        allChoices.add(choice);

        choice = new ValueHolder(); randomNumber = randomInRange(14, 15);
        choice.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_vehicles_" + randomNumber, null, null));
        choice.setEnabled(true);
        allChoices.add(choice);

        choice = new ValueHolder(); randomNumber = randomInRange(16, 18);
        choice.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_vehicles_" + randomNumber, null, null));
        choice.setEnabled(true);
        allChoices.add(choice);

        choice = new ValueHolder(); randomNumber = randomInRange(19, 21);
        choice.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_vehicles_" + randomNumber, null, null));
        choice.setEnabled(true);
        allChoices.add(choice);

        choice = new ValueHolder(); randomNumber = randomInRange(22, 23);
        choice.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_vehicles_" + randomNumber, null, null));
        choice.setEnabled(true);
        allChoices.add(choice);

        choice = new ValueHolder(); randomNumber = randomInRange(24, 26);
        choice.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_vehicles_" + randomNumber, null, null));
        choice.setEnabled(true);
        allChoices.add(choice);

        choice = new ValueHolder(); randomNumber = randomInRange(27, 29);
        choice.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_vehicles_" + randomNumber, null, null));
        choice.setEnabled(true);
        allChoices.add(choice);

        // Category 11 has a single drawable number, so no random draw is made.
        choice = new ValueHolder(); randomNumber = 30;
        choice.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_vehicles_" + randomNumber, null, null));
        choice.setEnabled(true);
        allChoices.add(choice);

        choice = new ValueHolder(); randomNumber = randomInRange(31, 33);
        choice.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_vehicles_" + randomNumber, null, null));
        choice.setEnabled(true);
        allChoices.add(choice);

        choice = new ValueHolder(); randomNumber = randomInRange(34, 35);
        choice.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_vehicles_" + randomNumber, null, null));
        choice.setEnabled(true);
        allChoices.add(choice);

        choice = new ValueHolder(); randomNumber = randomInRange(36, 38);
        choice.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_vehicles_" + randomNumber, null, null));
        choice.setEnabled(true);
        allChoices.add(choice);

        choice = new ValueHolder(); randomNumber = randomInRange(39, 40);
        choice.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_vehicles_" + randomNumber, null, null));
        choice.setEnabled(true);
        allChoices.add(choice);

        currentChoices = new ArrayList<ValueHolder>();
        // Must come before the shuffle below, since it finds the answer by its category position.
        setCategoryContent();

        // After the shuffle, the first two entries are a random pair from the fifteen other
        // categories.
        Collections.shuffle(allChoices);
        currentChoices.add(allChoices.get(0));
        currentChoices.add(allChoices.get(1));

        // On the first play the answer always sits in slot 1. startFindEventAnimations relies on
        // this: it treats slot 1 as correct and slots 2 and 3 as wrong whenever playedBefore is
        // false.
        if (!playedBefore)
        {
            object1.setImageResource(currentChoices.get(0).getValue());
            object2.setImageResource(allChoices.get(0).getValue());
            object3.setImageResource(allChoices.get(1).getValue());
        }
        else
        {
            // Later plays shuffle the three entries, so the answer can be in any slot and is
            // recognised by its disabled flag.
            Collections.shuffle(currentChoices);
            object1.setImageResource(currentChoices.get(0).getValue());
            object2.setImageResource(currentChoices.get(1).getValue());
            object3.setImageResource(currentChoices.get(2).getValue());
        }


    }

    /**
     * Returns a value from min to max inclusive. For (9, 10), nextInt(2) gives 0 or 1, so the
     * result is 9 or 10.
     */
    public int randomInRange(int min, int max)
    {
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    public void loadBannerAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    /**
     * Creates the interstitial and starts loading it. When the ad is closed, the screen moves
     * forward or back according to nextPressed, so every path that shows the ad leaves the
     * navigation to this listener.
     */
    public void loadInterstitialAd()
    {

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                try {if(interstitialAd != null) interstitialAd = null; }catch (Exception ex) {}
                // nextPressed is true after the next button or the 13000 ms timer, and false after
                // the back button.
                if (nextPressed) navigateNext();
                else navigateBack();

            }

            @Override
            public void onAdLoaded() {}
        });

        if (interstitialAd!=null)
        {
            interstitialAd.loadAd(adRequestBuilder.build());
        }
    }

    /**
     * Leaves through the normal back stack rather than navigateBack, so the stored category index
     * and back flag are left unchanged.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        screenVisible = false; this.finish();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_vehicles);
        FullscreenHelper.setFullscreen(activity);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // These boxed flags are set before any listener or runnable can read them;
        // AdState.isNavigating is shared state and is reset for this screen.
        answered = false; navigating = false; nextPressed = false; AdState.isNavigating = false; megafonUsed = false;

        bannerAd = (AdView) findViewById(R.id.SelectVehiclesBanner);
        homeButton = (Button)findViewById(R.id.SelectVehiclesHome);nextButton = (Button)findViewById(R.id.SelectVehiclesNext);
        backButton = (Button)findViewById(R.id.SelectVehiclesBack); megafonButton = (Button)findViewById(R.id.SelectVehiclesMegafon);

        object1 = (ImageView)findViewById(R.id.SelectVehiclesObject1); object2 = (ImageView)findViewById(R.id.SelectVehiclesObject2);
        object3 = (ImageView)findViewById(R.id.SelectVehiclesObject3); object1Stars = (ImageView)findViewById(R.id.SelectVehiclesObject1Stars);
        object2Stars = (ImageView)findViewById(R.id.SelectVehiclesObject2Stars); object3Stars = (ImageView)findViewById(R.id.SelectVehiclesObject3Stars);
        object1Wrong = (ImageView)findViewById(R.id.SelectVehiclesObject1Wrong); object2Wrong = (ImageView)findViewById(R.id.SelectVehiclesObject2Wrong);
        object3Wrong = (ImageView)findViewById(R.id.SelectVehiclesObject3Wrong); handHint = (ImageView)findViewById(R.id.SelectVehiclesHand1);
        shiningEffect = (ImageView)findViewById(R.id.SelectVehiclesShining); mainText = (TextView)findViewById(R.id.SelectVehiclesMainText);

        ViewCompat.setZ(handHint, 14); ViewCompat.setZ(object1Stars, 23); ViewCompat.setZ(object2Stars, 23); ViewCompat.setZ(object3Stars, 23); ViewCompat.setZ(bannerAd, 30);
        // This call overrides the hand's z set just above, so the hand ends at 20, below the stars
        // at 23 and the banner at 30.
        ViewCompat.setZ(handHint, 20); ViewCompat.setZ(bannerAd, 30);

        object1Stars.setVisibility(View.INVISIBLE); object2Stars.setVisibility(View.INVISIBLE);
        object3Stars.setVisibility(View.INVISIBLE); object1Wrong.setVisibility(View.INVISIBLE );
        object2Wrong.setVisibility(View.INVISIBLE); object3Wrong.setVisibility(View.INVISIBLE);
        handHint.setVisibility(View.INVISIBLE); shiningEffect.setVisibility(View.INVISIBLE);

        if (LocaleUtil.getLanguage().equals("ar"))
        {
            // Arabic text is shown at two thirds of the layout size, so 48 px becomes 32 px;
            // getTextSize returns pixels, hence the pixel unit.
            float textSize = mainText.getTextSize(); mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / 1.5f);
        }

        loadBannerAd(); loadInterstitialAd();

        AdState.setupNavButton(activity,homeButton,"sound_effect_navigate_page","MainActivity" ,false);

        ButtonStyler.blackout(homeButton); ButtonStyler.blackout(nextButton); ButtonStyler.blackout(backButton);

        // Only playCorrectAnswer stores this flag, so it stays false until the first correct
        // answer.
        playedBefore = PreferenceStore.getFlag(activity,"firstTimeSelectVehicles");

        // Makes the hint hand blink: it waits 700 ms, then fades in and out in 300 ms steps until
        // the animation is cleared.
        handAnimation = new AlphaAnimation(0.0f, 1.0f); handAnimation.setDuration(300); handAnimation.setStartOffset(700);
        handAnimation.setRepeatMode(Animation.REVERSE); handAnimation.setRepeatCount(Animation.INFINITE);

        // On the first play, the back and next buttons are hidden, and the hint hand appears after
        // 2500 ms unless the child has already answered.
        if (!playedBefore)
        {
            nextButton.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if(!answered) handHint.startAnimation(handAnimation);
                }
            }, 2500);
        }

        cameFromBack = PreferenceStore.getFlag(activity, "goBackHelperBitSelectVehicles");
        // Order matters here. cameFromBack and playedBefore must be set before loadCategory, and
        // loadCategory must run before setVoiceClickListener and the voice runnable use voiceKey.
        setButtonListeners(); loadCategory();

        // Starts the waiting bounce of all three pictures 600 ms in, with a single pop sound.
        bounceHandler = new Handler(); bounceHandler.postDelayed(bounceRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                AnimationHelper.playAnimationWithSound(activity, object1, "growing_bouncewaiting_slow","sound_effect_pop");
                AnimationHelper.playAnimationAgain(activity, object2, "growing_bouncewaiting_slow");
                AnimationHelper.playAnimationAgain(activity, object3, "growing_bouncewaiting_slow");
            }
        }, 600);

        // Plays the prompt 1800 ms in unless a navigation has started or the replay button was
        // already used; voiceKey is read when the runnable runs.
        voiceHandler = new android.os.Handler(); voiceHandler.postDelayed(voiceRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if(!navigating && !AdState.isNavigating && !megafonUsed) voicePlayer= SoundPlayer.playSoundAndGet(activity,voiceKey);
            }
        }, 1800);

        // Starts the low intro music at 3500 ms under the same conditions, and only if the screen
        // is visible.
        introHandler = new android.os.Handler(); introHandler.postDelayed(introRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if(!navigating && !AdState.isNavigating && !megafonUsed && screenVisible)
                introMusic=SoundPlayer.playMusic(activity,"sound_effect_intro_main_low");
            }
        }, 3500);


        // All three pictures share one decision method, which tells them apart by view id.
        object1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startFindEventAnimations(v);
            }
        });

        object2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startFindEventAnimations(v);
            }
        });

        object3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startFindEventAnimations(v);
            }
        });

        setVoiceClickListener(megafonButton, voiceKey, mainText);

        // Counts screen starts for the ad rule; the counter goes back to 1 whenever an
        // interstitial is shown.
        startedNumber = PreferenceStore.getInt(activity,"selectVehiclesActivityStartedNumber");
        PreferenceStore.putInt(activity,"selectVehiclesActivityStartedNumber",startedNumber+1);

        // Logs one screen-view event per creation, using the class name as both screen name and
        // screen class.
        analytics = FirebaseAnalytics.getInstance(this); Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * Stops the players only if they are currently playing, drops the ad reference, clears the
     * three start-up handlers and finishes; every failure is ignored.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try {if(mainSound != null && mainSound.isPlaying()){mainSound.stop(); mainSound.release();}}
        catch (Exception ex) {}
        try {if(voicePlayer != null && voicePlayer.isPlaying()){voicePlayer.stop(); voicePlayer.release();}}
        catch (Exception ex) {}
        try {if(introMusic != null && introMusic.isPlaying()){introMusic.stop(); introMusic.release();}}
        catch (Exception ex) {}
        try {if(interstitialAd != null) interstitialAd = null; }catch (Exception ex) {}
        try {if (voiceHandler != null) {voiceHandler.removeCallbacksAndMessages(voiceRunnable); voiceHandler.removeCallbacksAndMessages(null);}}
        catch (Exception ex) {}
        try {if (bounceHandler != null) {bounceHandler.removeCallbacksAndMessages(bounceRunnable); bounceHandler.removeCallbacksAndMessages(null);}}
        catch (Exception ex) {}
        try {if (introHandler != null) {introHandler.removeCallbacksAndMessages(introRunnable); introHandler.removeCallbacksAndMessages(null);}}
        catch (Exception ex) {}
        this.finish();

    }

    /**
     * Does the same cleanup as onDestroy and finishes the activity, so leaving the screen always
     * ends this instance.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        try {if(mainSound != null && mainSound.isPlaying()){mainSound.stop(); mainSound.release();}}
        catch (Exception ex) {}
        try {if(voicePlayer != null && voicePlayer.isPlaying()){voicePlayer.stop(); voicePlayer.release();}}
        catch (Exception ex) {}
        try {if(introMusic != null && introMusic.isPlaying()){introMusic.stop(); introMusic.release();}}
        catch (Exception ex) {}

        // These two flags stop the inline delayed runnables from playCorrectAnswer, which the
        // handler cleanup below does not reach.
        screenVisible = false;
        navigating = true;

        try{if(interstitialAd != null) interstitialAd = null; }catch (Exception ex) {}
        // Passing null removes every pending callback and message of that handler, which already
        // includes the runnable removed by the first call.
        try {if (voiceHandler != null) {voiceHandler.removeCallbacksAndMessages(voiceRunnable); voiceHandler.removeCallbacksAndMessages(null);}}
        catch (Exception ex) {}
        try {if (bounceHandler != null) {bounceHandler.removeCallbacksAndMessages(bounceRunnable); bounceHandler.removeCallbacksAndMessages(null);}}
        catch (Exception ex) {}
        try {if (introHandler != null) {introHandler.removeCallbacksAndMessages(introRunnable); introHandler.removeCallbacksAndMessages(null);}}
        catch (Exception ex) {}
        this.finish();
    }

    /**
     * Marks the screen as visible for the guards in the delayed runnables.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        screenVisible = true;
    }

    /**
     * Repeats the onPause cleanup without changing screenVisible or navigating.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        try {if(mainSound != null && mainSound.isPlaying()){mainSound.stop(); mainSound.release();}}
        catch (Exception ex) {}
        try {if(voicePlayer != null && voicePlayer.isPlaying()){voicePlayer.stop(); voicePlayer.release();}}
        catch (Exception ex) {}
        try {if(introMusic != null && introMusic.isPlaying()){introMusic.stop(); introMusic.release();}}
        catch (Exception ex) {}

        try{if(interstitialAd != null) interstitialAd = null; }catch (Exception ex) {}
        try {if (voiceHandler != null) {voiceHandler.removeCallbacksAndMessages(voiceRunnable); voiceHandler.removeCallbacksAndMessages(null);}}
        catch (Exception ex) {}
        try {if (bounceHandler != null) {bounceHandler.removeCallbacksAndMessages(bounceRunnable);bounceHandler.removeCallbacksAndMessages(null);}}
        catch (Exception ex) {}
        try {if (introHandler != null) {introHandler.removeCallbacksAndMessages(introRunnable);introHandler.removeCallbacksAndMessages(null);}}
        catch (Exception ex) {}
        this.finish();
    }

    /**
     * Decides a tap: the answer is the choice whose enabled flag is false. Slot 1 is wrong only if
     * its choice is enabled and playedBefore is true; slots 2 and 3 are wrong if their choice is
     * enabled or playedBefore is false. So on a first play slot 1 always wins and the others
     * always lose, matching the fixed layout in loadCategory. Exceptions are ignored, so a failing
     * tap does nothing.
     */
    public void startFindEventAnimations(final View view)
    {
        try
        {
            if (view.getId() == R.id.SelectVehiclesObject1)
            {
                // Only a tap on slot 1 stops the hand here; playCorrectAnswer also clears it for
                // any correct tap.
                handHint.clearAnimation();
                if (currentChoices.get(0).getEnabled() && playedBefore) wrongObjectSelected(object1Wrong);
                else { selectedObject = 1; playCorrectAnswer(object1, object2, object3, object1Stars); }
            }
            else if (view.getId() == R.id.SelectVehiclesObject2)
            {
                if (currentChoices.get(1).getEnabled() || !playedBefore) wrongObjectSelected(object2Wrong);
                else { selectedObject = 2; playCorrectAnswer(object2, object1, object3, object2Stars); }
            }
            else if (view.getId() == R.id.SelectVehiclesObject3)
            {
                if (currentChoices.get(2).getEnabled() || !playedBefore) wrongObjectSelected(object3Wrong);
                else { selectedObject = 3; playCorrectAnswer(object3, object2, object1, object3Stars); }
            }
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Shows the slot's wrong-mark overlay with a wrong sound and hides it again after 1000 ms. The
     * pictures stay clickable, so the child can try again.
     */
    public void wrongObjectSelected(final View view)
    {
        SoundPlayer.playSoundDelayed(activity,"sound_effect_wrong",0);
        view.setVisibility(View.VISIBLE); Handler wrongHandler = new Handler();
        wrongHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                view.setVisibility(View.INVISIBLE);
            }
        }, 1000);
    }
}
