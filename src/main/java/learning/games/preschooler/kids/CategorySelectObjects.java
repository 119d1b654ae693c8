/*
 * Runs one round of a pick-the-object game: each instance reads a stored category index, steps it
 * forward or back, builds a pool of drawables for that category's image group and shows the
 * category's target beside two shuffled distractors. A tap on an option either flashes a wrong
 * mark or, for the target, plays one of five timed celebrations chosen by a stored completion
 * counter. Next, back, the celebration's own timer and a closed interstitial all end by starting a
 * fresh instance of this same activity. Static flags and stored preferences carry state between
 * instances, and the lifecycle callbacks stop audio, cancel the field handlers and finish the
 * screen.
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

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds every view, timer and player of one round. Most methods assume onCreate has already found
 * the views and that loadCategoryObjects has filled shownObjects and voiceKey, so nothing here is
 * meant to be called before onCreate finishes its setup.
 */
public class CategorySelectObjects extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Slot number (1, 2 or 3) of the correctly tapped option, assigned just before a celebration
     * starts. It is static, so every instance shares it, and the celebration runnables read
     * whatever value it holds at the moment they fire, not at the moment they were posted.
     */
    static int selectedSlot;
    /**
     * Category indices run from 0 to categoryCount - 1, that is 0 to 87, and wrap at both ends in
     * loadCategoryObjects. The value equals the sum of the nine group sizes below: 12 + 9 + 12 +
     * 10 + 11 + 11 + 7 + 9 + 7 = 88.
     */
    static int categoryCount = 88;
    /**
     * Image count of each group. Each size equals the number of category indices mapped to that
     * group in loadCategoryObjects, which keeps updateStage's chosen pool index inside the pool.
     * Example: group 6 has seven categories (6, 15, 24, 33, 42, 51, 60) and seven images, and
     * category 60 takes index 6, the last one.
     */
    static int group0Size = 12;
    static int group1Size = 9;
    static int group2Size = 12;
    static int group3Size = 10;
    static int group4Size = 11;
    static int group5Size = 11;
    static int group6Size = 7;
    static int group7Size = 9;
    static int group8Size = 7;

    /**
     * Static, so shared across instances: onStart sets it, onPause and onBackPressed clear it, and
     * the delayed runnables check it before touching views or sound.
     */
    static boolean isInForeground;
    /**
     * Reference to this activity for use inside anonymous listeners and runnables, where a bare
     * this would mean the inner object.
     */
    final CategorySelectObjects activity = this;
    private AdView bannerAd;
    private FirebaseAnalytics analytics;
    /**
     * Boxed flags that stay null until onCreate assigns them; tests such as !isLeaving unbox them,
     * so any code reading them must run after onCreate's setup. isLeaving turns true once
     * navigation or a pause begins and makes pending celebration runnables do nothing.
     */
    Boolean isLeaving;
    /**
     * Set by a megaphone tap; once true, the delayed category voice and the background music in
     * onCreate no longer start.
     */
    Boolean isIntroMuted;
    /**
     * Direction used after an interstitial closes: true goes to the next category, while false,
     * the value onCreate sets and the back button keeps, goes to the previous one.
     */
    Boolean nextRequested;
    Button homeButton;
    Button nextButton;
    Button backButton;
    Button megaphoneButton;
    /**
     * Read in onCreate from the flag that every celebration sets; false until some celebration has
     * set it, and it changes the option layout, the hint, the arrow visibility and which taps
     * count as correct.
     */
    Boolean playedBefore;
    /**
     * True when the instance that started this one navigated backward, so loadCategoryObjects
     * steps the stored index down instead of up.
     */
    Boolean cameFromBack;
    /**
     * Set when a celebration begins so that the 2500 ms hint blink posted in onCreate does not
     * start afterwards.
     */
    Boolean animationStarted;
    /**
     * Endless fade used only on the hand hint; built in onCreate and stopped by clearAnimation
     * when an option is tapped or a celebration starts.
     */
    private Animation blinkAnimation;
    private ImageView handHint;
    private ImageView shineImage;
    private TextView mainText;
    /**
     * Handlers and tasks kept as fields so the lifecycle callbacks can cancel them; the many local
     * handlers created inside the celebrations are not reachable from there, which is why those
     * runnables test the flags themselves.
     */
    Handler bounceHandler;
    Runnable bounceTask;
    Handler voiceHandler;
    Runnable voiceTask;
    Handler musicHandler;
    Runnable musicTask;
    /**
     * Players returned by SoundPlayer; the lifecycle methods stop and release whichever instance
     * each field holds at that moment. celebrationPlayer is overwritten by each later celebration
     * sound, so only the most recent one is reachable.
     */
    MediaPlayer voicePlayer;
    MediaPlayer celebrationPlayer;
    MediaPlayer introPlayer;
    /**
     * Category index 0 to 87 for this round, loaded from storage and stepped in
     * loadCategoryObjects; updateStage uses it to choose both the target image and the prompt.
     */
    int categoryId=0;
    /**
     * The stored launch counter as read in onCreate, before the stored value is incremented; an
     * interstitial may be shown only when this is above 6.
     */
    int startedCount;
    /**
     * Stored completion counter, 0 to 7, re-read on every tap; it selects the celebration and is
     * advanced right after the celebration is started.
     */
    int completedCount;

    /**
     * Holders for the current group's drawables. A holder's value is a drawable id passed to
     * setImageResource, and its enabled flag is true for distractors and false for the target once
     * updateStage has moved it.
     */
    List<ValueHolder> objectPool;
    /**
     * Backing array rebuilt by whichever group block matches the category; the pool holds the same
     * holder objects.
     */
    ValueHolder[] objectArray;
    /**
     * The three objects on screen: the target added by updateStage, then the first two pool
     * entries after shuffling; index i matches option slot i + 1 once the images are assigned.
     */
    List<ValueHolder> shownObjects;

    /**
     * Sound name of the category prompt, set in updateStage and read by the delayed voice task and
     * by the megaphone binding; it stays null until updateStage runs.
     */
    String voiceKey;

    /**
     * Option images for slots 1 to 3; the stars and wrong-mark views below belong to the same slot
     * by number, and startFindEventAnimations pairs them that way.
     */
    private ImageView optionImage1;
    private ImageView optionImage2;
    private ImageView optionImage3;
    private ImageView optionStars1;
    private ImageView optionStars2;
    private ImageView optionStars3;
    private ImageView wrongMark1;
    private ImageView wrongMark2;
    private ImageView wrongMark3;
    /**
     * Props of the staged celebrations: the train, kid, balloon or cart each travel together with
     * the tapped target in their own celebration.
     */
    private ImageView trainImage;
    private ImageView kidImage;
    private ImageView balloonImage;
    private ImageView cartImage;
    /**
     * Fifteen pop views plus handClickImage, used only by the gift celebration.
     */
    private ImageView gift1;
    private ImageView gift2;
    private ImageView gift3;
    private ImageView gift4;
    private ImageView gift5;
    private ImageView gift6;
    private ImageView gift7;
    private ImageView gift8;
    private ImageView smiley1;
    private ImageView smiley2;
    private ImageView smiley3;
    private ImageView smiley4;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView handClickImage;

    /**
     * Created in loadInterstitialAd and set to null when it closes, on forward navigation and in
     * each lifecycle stop; after that, every ad check falls through to plain navigation.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;



    /**
     * Stops and releases the current voice player and clears the field so the next tap builds a
     * fresh one. If stop or release throws, the exception is swallowed and the field keeps its old
     * reference.
     */
    private void stopVoice(){
        if (voicePlayer != null) {
            try {
                voicePlayer.stop();
                voicePlayer.release();
                voicePlayer = null;
            } catch (Exception e) {
            }
        }
    }
    /**
     * Makes a tap on target replay the given sound and shrink-pulse both the target and the label.
     * The sound name is captured at binding time, so this must be called after voiceKey is set;
     * onCreate calls it after loadCategoryObjects for that reason.
     */
    public void bindTapVoice(View target, String voice, TextView label) {
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View imageView) {
                try{
                    // Stopping first prevents two voice players from overlapping when the button
                    // is tapped repeatedly.
                    stopVoice();
                    voicePlayer = SoundPlayer.playSoundAndGet(activity, voice);
                    AnimationHelper.playAnimation(activity, target, "getting_smaller_temporary");
                    AnimationHelper.playAnimation(activity, label, "getting_smaller_temporary");
                    // Muting here blocks the 1800 ms voice task and the 3500 ms music task in
                    // onCreate if they have not fired yet; it has no effect on sounds already
                    // playing.
                    isIntroMuted = true;
                }catch (Exception e){}

            }
        });

    }
    /**
     * Wires back and next to one shared ad rule: with a loaded interstitial and startedCount above
     * 6, the stored launch counter is reset to 1 and the ad is shown, leaving navigation to
     * onAdClosed; in every other case the tap navigates at once, so no tap ever waits on the ad.
     */
    public void bindButtons(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    // Example: after a reset to 1, the following instances read 1, 2, 3, 4, 5 and
                    // 6 and never show the ad; the instance that reads 7 is the first one allowed
                    // to show it again.
                    if (startedCount > 6) {
                        PreferenceStore.putInt(activity, "selectObjectsActivityStartedNumber", 1);
                        interstitialAd.show();
                    } else {
                        goToPreviousCategory();
                    }
                } else {
                    goToPreviousCategory();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the ad can show so onAdClosed continues forward; the back handler
                // never sets it, so it keeps the false value from onCreate.
                nextRequested=true;
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    if (startedCount > 6) {
                        PreferenceStore.putInt(activity, "selectObjectsActivityStartedNumber", 1);
                        interstitialAd.show();
                    } else {
                        goToNextCategory();
                    }
                } else {
                    goToNextCategory();
                }
            }
        });
    }
    //celebration used for completion counts 0, 2, 4 and 6
    public void playGiftCelebration(final View targetView, View otherObject1, View otherObject2, View starsView) {


        // Hides the hint and the megaphone so neither can act during the celebration. All later
        // steps run on local handlers posted at 3000, 11000 and 14000 ms; onPause does not remove
        // those, so each runnable checks isLeaving, AdState.isNavigating or isInForeground itself
        // before acting.
        handHint.clearAnimation();
        handHint.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);

        // The complete sound is requested with delay 0 and the oley sound with 800, so the oley
        // sound follows it.
        SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley",800); // oley
        SoundPlayer.playSoundDelayed(activity, "sound_effect_complete",0); //when completed
        MoveAnimator.moveView(starsView, 0, -400, 1100, false, true); //move out the star indicator
        AnimationHelper.playInterpolatedAnimation(activity, targetView, 0.2, 10, "bounce"); // celebration for the target
        AnimationHelper.shrinkAndSwapImage(activity, (ImageView) otherObject1, "boom_red", 1500);//shrink, turn into a boom and disappear
        AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) otherObject2, "boom_purple", "sound_effect_pop", 1500);//shrink, turn into a boom and disappear, with sound

        // Fades the prompt text over 3000 ms, the same span as the delay before the target's next
        // step below.
        mainText.animate().alpha(0).setDuration(3000);


        // At 3000 ms a target in slot 1 or 3 is passed to moveViewToView with the slot 2 image as
        // the second view; a slot 2 target is that image itself, so no move call is made for it.
        // selectedSlot is read when this runs.
        final Handler isAnyForegroundEvents1 = new Handler();
        isAnyForegroundEvents1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLeaving && !AdState.isNavigating) {
                    if (selectedSlot == 1) {
                        MoveAnimator.moveViewToView(optionImage1, optionImage2, 1000, false, false);
                    }
                    if (selectedSlot == 3) {
                        MoveAnimator.moveViewToView(optionImage3, optionImage2, 1000, false, false);
                    }
                    AnimationHelper.playDelayedPulse(activity, targetView, 500);
                    SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 500);
                    AnimationHelper.playDelayedAnimation(activity, shineImage, "growing_slowly", 800);
                    // Stored in celebrationPlayer so the lifecycle callbacks can stop this sound
                    // if the screen goes away while it plays.
                    celebrationPlayer = SoundPlayer.playSoundDelayedAndGet(activity, "sound_effect_tebrikler", 1500); // tebrikler
                }
            }
        }, 3000);

        // Sixteen views get staggered calls whose last argument ranges from 5100 to 7600,
        // spreading their moves apart; handClickImage receives exactly the same arguments as gift5
        // (2100 and 5400) so the two stay together.
        MoveAnimator.moveViewDelayed(smiley4, 0, 800, 2500, false, true,5600);
        MoveAnimator.moveViewDelayed(star2, 0, 800, 2000, false, true,5100);
        MoveAnimator.moveViewDelayed(gift4, 0, 800, 2800, false, true,5800);
        MoveAnimator.moveViewDelayed(gift5, 0, 800, 2100, false, true,5400);
        MoveAnimator.moveViewDelayed(handClickImage, 0, 800, 2100, false, true,5400);
        MoveAnimator.moveViewDelayed(gift6, 0, 800, 2600, false, true,5700);
        MoveAnimator.moveViewDelayed(smiley3, 0, 800, 2300, false, true,5200);
        MoveAnimator.moveViewDelayed(smiley1, 0, 800, 1900, false, true,6000);
        MoveAnimator.moveViewDelayed(gift1, 0, 800, 2500, false, true,5300);
        MoveAnimator.moveViewDelayed(gift7, 0, 800, 2300, false, true,7400);
        MoveAnimator.moveViewDelayed(gift3, 0, 800, 3100, false, true,7000);
        MoveAnimator.moveViewDelayed(gift8, 0, 800, 2700, false, true,7600);
        MoveAnimator.moveViewDelayed(smiley2, 0, 800, 2500, false, true,7200);
        MoveAnimator.moveViewDelayed(gift2, 0, 800, 2250, false, true,7300);
        MoveAnimator.moveViewDelayed(star1, 0, 800, 2100, false, true,7000);
        MoveAnimator.moveViewDelayed(star3, 0, 800, 2400, false, true,7400);

        // Twenty-four toy names are shuffled and the first fifteen go to the fifteen pop views
        // below, so no two views share an image within one celebration; the remaining nine names
        // go unused this time.
        final List<String> balloonImageNames = Arrays.asList("toy1","toy2","toy3","toy4","toy5","toy6","toy7","toy8","toy9","toy10","toy11","toy12","toy13","toy14","toy15","toy16","toy17","toy18","toy19","toy20","toy21","toy22","toy23","toy24");
        Collections.shuffle(balloonImageNames);


        BalloonAnimations.playBalloonPop(activity, gift1, balloonImageNames.get(0),  "sound_effect_popping" );
        BalloonAnimations.playBalloonPop(activity, gift2, balloonImageNames.get(1),  "sound_effect_popping" );
        BalloonAnimations.playBalloonPop(activity, gift3, balloonImageNames.get(2),  "sound_effect_popping" );
        BalloonAnimations.playBalloonPop(activity, gift4, balloonImageNames.get(3),  "sound_effect_popping" );
        // gift5 is the only pop that also receives handClickImage, the view whose moves were
        // matched to gift5 above.
        BalloonAnimations.playBalloonPopWithHand(activity, gift5, balloonImageNames.get(4),  "sound_effect_popping", handClickImage);
        BalloonAnimations.playBalloonPop(activity, gift6, balloonImageNames.get(5),  "sound_effect_popping" );
        BalloonAnimations.playBalloonPop(activity, gift7, balloonImageNames.get(6),  "sound_effect_popping" );
        BalloonAnimations.playBalloonPop(activity, gift8, balloonImageNames.get(7),  "sound_effect_popping" );
        BalloonAnimations.playBalloonPop(activity, smiley1, balloonImageNames.get(8),  "sound_effect_popping" );
        BalloonAnimations.playBalloonPop(activity, smiley2, balloonImageNames.get(9),  "sound_effect_popping" );
        BalloonAnimations.playBalloonPop(activity, smiley3, balloonImageNames.get(10),  "sound_effect_popping" );
        BalloonAnimations.playBalloonPop(activity, smiley4, balloonImageNames.get(11),  "sound_effect_popping" );
        BalloonAnimations.playBalloonPop(activity, star1, balloonImageNames.get(12),  "sound_effect_popping" );
        BalloonAnimations.playBalloonPop(activity, star2, balloonImageNames.get(13),  "sound_effect_popping" );
        BalloonAnimations.playBalloonPop(activity, star3, balloonImageNames.get(14),  "sound_effect_popping" );

        // At 11000 ms the next button starts an endlessly repeating bounce with its sound and
        // switches to the red background, inviting a tap before the automatic advance.
        final Handler isAnyForegroundEvents12 = new Handler();
        isAnyForegroundEvents12.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isInForeground || isLeaving) return;
                AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20, "bounce_infinite", "sound_effect_next");//Next
                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11000);

        // At 14000 ms the round advances by itself with the same ad rule as the next button,
        // setting nextRequested first so an ad close still continues forward.
        Handler handlerTimerForTermination = new Handler();
        handlerTimerForTermination.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLeaving && !AdState.isNavigating && isInForeground) {
                    nextRequested = true;
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        if (startedCount > 6) {
                            PreferenceStore.putInt(activity, "selectObjectsActivityStartedNumber", 1);
                            interstitialAd.show();
                        } else {
                            goToNextCategory();
                        }
                    } else {
                        goToNextCategory();
                    }
                }
            }
        }, 14000);
        // Closing steps, run at tap time: animationStarted blocks the pending hint blink, the
        // three options stop taking taps so the celebration cannot restart or a wrong mark appear,
        // and the first-time flag is set so later instances read playedBefore as true.
        animationStarted = true;
        optionImage1.setClickable(false);
        optionImage2.setClickable(false);
        optionImage3.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectObjects");
    }
    //celebration used for completion count 1
    public void playTrainCelebration(final View targetView, View otherObject1, View otherObject2, View starsView) {

        //margin adjustments
        int smallestWidthDp = activity.getResources().getConfiguration().smallestScreenWidthDp ;
        // The four offsets depend on smallestScreenWidthDp, which does not change with rotation:
        // 720 or more, 600 to 719, or below 600. Example: a device reporting 600 takes the middle
        // branch, so the train gets the pair (600, 0) and an end x of 2000 + -100 = 1900.
        float diffXForward=0, diffYForward=0, diffXForwardEnd=0, diffYForwardEnd=0;

        if(smallestWidthDp >= 720) {
            // tablet
            diffXForward = 820; diffYForward = -50; diffXForwardEnd = 120; diffYForwardEnd = -50;
        } else if(smallestWidthDp >= 600) {
            diffXForward = 600; diffYForward = 0; diffXForwardEnd = -100; diffYForwardEnd = 0;
            // Large phone
        } else {
            diffXForward = 700; diffYForward = 0; diffXForwardEnd = 0; diffYForwardEnd = 0;
            // Small phone
        }

        // margin adjustment end

        handHint.clearAnimation();
        // Same opening effects as the gift celebration; unlike it, the train and target steps
        // below are posted only if no navigation is under way at tap time.
        handHint.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);
        MoveAnimator.moveView(starsView, 0, -400, 1100, false, true); //move out the star indicator
        AnimationHelper.playInterpolatedAnimation(activity, targetView, 0.2, 10, "bounce"); // celebration
        AnimationHelper.shrinkAndSwapImage(activity, (ImageView) otherObject1, "boom_red", 1500);//shrink, turn into a boom and disappear
        AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) otherObject2, "boom_purple", "sound_effect_pop", 1500);//shrink, turn into a boom and disappear

        SoundPlayer.playSoundDelayed(activity, "sound_effect_complete",0); //when completed
        SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley",800); // oley

        mainText.animate().alpha(0).setDuration(3000);

        // Checked once when the tap happens; if it fails, none of the train and target steps are
        // posted, yet the 8500, 11500 and 14000 ms steps further down are still posted.
        if (!isLeaving && !AdState.isNavigating) {
            Handler handlerTimerForTermination = new Handler();
            //final copies captured by the runnables below
            final float finalDiffXForward = diffXForward;
            // Copies are needed because the diff variables are assigned in several branches and so
            // are not effectively final, which Java requires of locals captured by the anonymous
            // runnables.
            final float finalDiffYForward = diffYForward;
            final float finalDiffXForwardEnd = diffXForwardEnd;
            final float finalDiffYForwardEnd = diffYForwardEnd;


            // At 2000 ms the train is shaken and moved using the screen-size pair; the tebrikler
            // sound is not part of this step.
            handlerTimerForTermination.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isInForeground && !isLeaving) {
                        AnimationHelper.playDelayedAnimation(activity, trainImage, "shake_train", 700);
                        celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf"); // move train

                        // The train's later legs start from this same pair, so the 2000 ms move
                        // and the 7000 ms leg line up.
                        MoveAnimator.moveViewDelayed(trainImage, finalDiffXForward, finalDiffYForward, 2500, false, false, 400);

                    }
                }
            }, 2000);

            // For slot 1 the target is moved with the pair (630, 200) at 5000 ms, then at 7000 ms
            // moved from that same pair to (1930, 200) alongside the train, so the two legs join
            // without a jump.
            if (selectedSlot == 1) {
                Handler isAnyForegroundEvents1 = new Handler();
                isAnyForegroundEvents1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            // The pop is requested 1200 later than the slipping sound (1500 versus
                            // 300).
                            MoveAnimator.moveView(targetView, 630, 200, 1500, false, false);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 5000);
            }

            // Second leg at 7000 ms: target and train both get 3000 as their duration argument so
            // they travel together. The train's end x adds the end offset, e.g. 2000 + 120 = 2120
            // with y -50 on a 720 dp device.
            if (selectedSlot == 1) {
                 Handler isAnyForegroundEvents4 = new Handler();
                isAnyForegroundEvents4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            AnimationHelper.playAnimationAgain(activity, trainImage, "shake_train");
                            MoveAnimator.moveFromTo(targetView, 630, 200, 1630+300, 200, 3000, false, true);
                            MoveAnimator.moveFromTo(trainImage, finalDiffXForward, finalDiffYForward, 2000+finalDiffXForwardEnd, 0+finalDiffYForwardEnd, 3000, false, true);
                            celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf"); // move train
                        }
                    }
                }, 7000);
            }

            // Slot 3 mirrors slot 1 with x -630; its second leg ends at x 670, from 370 + 300.
            if (selectedSlot == 3) {
                Handler isAnyForegroundEvents1 = new Handler();
                isAnyForegroundEvents1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            MoveAnimator.moveView(targetView, -630, 200, 1500, false, false);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 5000);
            }

            // Same train leg as the other slots; only the target's start and end pairs depend on
            // selectedSlot.
            if (selectedSlot == 3) {
                Handler isAnyForegroundEvents4 = new Handler();
                isAnyForegroundEvents4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            AnimationHelper.playAnimationAgain(activity, trainImage, "shake_train");
                            MoveAnimator.moveFromTo(targetView, -630, 200, 370+300, 200, 3000, false, true);
                            MoveAnimator.moveFromTo(trainImage, finalDiffXForward, finalDiffYForward, 2000+finalDiffXForwardEnd, 0+finalDiffYForwardEnd, 3000, false, true);
                            celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf"); // move train
                        }
                    }
                }, 7000);
            }


            // Slot 2 uses (0, 150) instead of a y of 200, and its second leg ends at (1300, 150).
            if (selectedSlot == 2) {
                Handler isAnyForegroundEvents1 = new Handler();
                isAnyForegroundEvents1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            MoveAnimator.moveView(targetView, 0, 150, 1500, false, false);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 5000);
            }

            if (selectedSlot == 2) {
                 Handler isAnyForegroundEvents4 = new Handler();
                isAnyForegroundEvents4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            AnimationHelper.playAnimationAgain(activity, trainImage, "shake_train");
                            MoveAnimator.moveFromTo(targetView, 0, 150, 1000+300, 150, 3000, false, true);
                            MoveAnimator.moveFromTo(trainImage, finalDiffXForward, finalDiffYForward, 2000+finalDiffXForwardEnd, 0+finalDiffYForwardEnd, 3000, false, true);
                            celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf"); // move train
                        }
                    }
                }, 7000);
            }

        }

        // Posted whether or not the train steps were; at 8500 ms it comes after the 7000 ms leg
        // has begun.
        Handler handlerTimerForTermination1 = new Handler();
        handlerTimerForTermination1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isInForeground && !isLeaving) {
                    celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_tebrikler"); // tebrikler
                }
            }
        }, 8500);


        // The next button's invitation starts at 11500 ms here, half a second later than in the
        // gift celebration.
        Handler isAnyForegroundEvents12 = new Handler();
        isAnyForegroundEvents12.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isInForeground || isLeaving) return;
                AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20, "bounce_infinite", "sound_effect_next");//Next
                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11500);

        // Automatic advance at 14000 ms, identical to the gift celebration's, including the ad
        // rule.
        Handler handlerTimerForTermination = new Handler();
        handlerTimerForTermination.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLeaving && !AdState.isNavigating && isInForeground) {
                    nextRequested = true;
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        if (startedCount > 6) {
                            PreferenceStore.putInt(activity, "selectObjectsActivityStartedNumber", 1);
                            interstitialAd.show();
                        } else {
                            goToNextCategory();
                        }
                    } else {
                        goToNextCategory();
                    }
                }
            }
        }, 14000);

        // Same closing steps as the gift celebration, applied immediately at tap time rather than
        // after the timers.
        animationStarted = true;
        optionImage1.setClickable(false);
        optionImage2.setClickable(false);
        optionImage3.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectObjects");

    }
    //celebration used for completion count 3
    public void playKidCelebration(final View targetView, View otherObject1, View otherObject2, View starsView) {


        //margin adjustments
        int smallestWidthDp = activity.getResources().getConfiguration().smallestScreenWidthDp ;
        float diffXForward=0, diffYForward=0, diffXForwardEnd=0, diffYForwardEnd=0;

        // Kid offsets per width class; on a device under 600 dp the kid gets (700, 0) and an end x
        // of 2000 + 0 = 2000, the same values the train uses there.
        if(smallestWidthDp >= 720) {
            // tablet
            diffXForward = 800; diffYForward = -50; diffXForwardEnd = 100; diffYForwardEnd = -50;
        } else if(smallestWidthDp >= 600) {
            diffXForward = 550; diffYForward = 0; diffXForwardEnd = -150; diffYForwardEnd = 0;
            // Large phone
        } else {
            diffXForward = 700; diffYForward = 0; diffXForwardEnd = 0; diffYForwardEnd = 0;
            // Small phone
        }

        // margin adjustment end


        handHint.clearAnimation();
        // Same opening as the train celebration, with the kid view as the travelling prop.
        handHint.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);
        MoveAnimator.moveView(starsView, 0, -400, 1100, false, true); //move out the star indicator
        AnimationHelper.playInterpolatedAnimation(activity, targetView, 0.2, 10, "bounce"); // celebration
        AnimationHelper.shrinkAndSwapImage(activity, (ImageView) otherObject1, "boom_red", 1500);//shrink, turn into a boom and disappear
        AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) otherObject2, "boom_purple", "sound_effect_pop", 1500);//shrink, turn into a boom and disappear

        SoundPlayer.playSoundDelayed(activity, "sound_effect_complete",0); //when completed
        SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley",800); // oley

        mainText.animate().alpha(0).setDuration(3000);

        // As in the train version, the staged steps are posted only if the round is not already
        // leaving at tap time.
        if (!isLeaving && !AdState.isNavigating) {
            Handler handlerTimerForTermination = new Handler();

            //final copies captured by the runnables below
            final float finalDiffXForward = diffXForward;
            // Captured copies, for the same effectively-final rule as in the train celebration.
            final float finalDiffYForward = diffYForward;
            final float finalDiffXForwardEnd = diffXForwardEnd;
            final float finalDiffYForwardEnd = diffYForwardEnd;

            // At 2000 ms the kid view receives the shake_train animation together with its own
            // humming sound and the screen-size move.
            handlerTimerForTermination.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isInForeground && !isLeaving) {
                        AnimationHelper.playDelayedAnimation(activity, kidImage, "shake_train", 700);
                        celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");

                        MoveAnimator.moveViewDelayed(kidImage, finalDiffXForward, finalDiffYForward, 2500, false, false, 400);

                    }
                }
            }, 2000);

            // Slot 1 target: moved with (560, 140) at 5000 ms, then from there to (1860, 140) at
            // 7000 ms together with the kid.
            if (selectedSlot == 1) {
                Handler isAnyForegroundEvents1 = new Handler();
                isAnyForegroundEvents1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            MoveAnimator.moveView(targetView, 560, 140, 1500, false, false);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 5000);
            }

            if (selectedSlot == 1) {
                Handler isAnyForegroundEvents4 = new Handler();
                isAnyForegroundEvents4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            AnimationHelper.playAnimationAgain(activity, kidImage, "shake_train");
                            // The start pair repeats the 5000 ms pair so the target continues from
                            // where that step left it.
                            MoveAnimator.moveFromTo(targetView, 560, 140, 1560+300, 140, 3000, false, true);
                            MoveAnimator.moveFromTo(kidImage, finalDiffXForward, finalDiffYForward, 2000+finalDiffXForwardEnd, 0+finalDiffYForwardEnd, 3000, false, true);
                            celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                        }
                    }
                }, 7000);
            }

            // Slot 3 uses x -750, a wider leftward pair than its right-hand counterpart, and ends
            // at x 550, from 250 + 300.
            if (selectedSlot == 3) {
                Handler isAnyForegroundEvents1 = new Handler();
                isAnyForegroundEvents1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            MoveAnimator.moveView(targetView, -750, 140, 1500, false, false);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 5000);
            }

            if (selectedSlot == 3) {
                Handler isAnyForegroundEvents4 = new Handler();
                isAnyForegroundEvents4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            AnimationHelper.playAnimationAgain(activity, kidImage, "shake_train");
                            MoveAnimator.moveFromTo(targetView, -750, 140, 250+300, 140, 3000, false, true);
                            MoveAnimator.moveFromTo(kidImage, finalDiffXForward, finalDiffYForward, 2000+finalDiffXForwardEnd, 0+finalDiffYForwardEnd, 3000, false, true);
                            celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                        }
                    }
                }, 7000);
            }

            // Slot 2 is not zero here: it uses (-100, 140) and its second leg ends at (1200, 140).
            if (selectedSlot == 2) {
                Handler isAnyForegroundEvents1 = new Handler();
                isAnyForegroundEvents1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            MoveAnimator.moveView(targetView, -100, 140, 1500, false, false);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 5000);
            }

            if (selectedSlot == 2) {
                Handler isAnyForegroundEvents4 = new Handler();
                isAnyForegroundEvents4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            AnimationHelper.playAnimationAgain(activity, kidImage, "shake_train");
                            MoveAnimator.moveFromTo(targetView, -100, 140, 900+300, 140, 3000, false, true);
                            MoveAnimator.moveFromTo(kidImage, finalDiffXForward, finalDiffYForward, 2000+finalDiffXForwardEnd, 0+finalDiffYForwardEnd, 3000, false, true);
                            celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                        }
                    }
                }, 7000);
            }

        }

        // The tebrikler sound at 8500 ms, posted regardless of the earlier guard.
        Handler handlerTimerForTermination1 = new Handler();
        handlerTimerForTermination1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isInForeground && !isLeaving) {
                    celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_tebrikler"); // tebrikler
                }
            }
        }, 8500);


        // Next button invitation at 11500 ms, guarded by the foreground and leaving flags.
        Handler isAnyForegroundEvents12 = new Handler();
        isAnyForegroundEvents12.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isInForeground || isLeaving) return;
                AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20, "bounce_infinite", "sound_effect_next");//Next
                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11500);

        // Automatic advance at 14000 ms with the shared ad rule.
        Handler handlerTimerForTermination = new Handler();
        handlerTimerForTermination.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLeaving && !AdState.isNavigating && isInForeground) {
                    nextRequested = true;
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        if (startedCount > 6) {
                            PreferenceStore.putInt(activity, "selectObjectsActivityStartedNumber", 1);
                            interstitialAd.show();
                        } else {
                            goToNextCategory();
                        }
                    } else {
                        goToNextCategory();
                    }
                }
            }
        }, 14000);

        // Closing steps identical to the other celebrations.
        animationStarted = true;
        optionImage1.setClickable(false);
        optionImage2.setClickable(false);
        optionImage3.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectObjects");

    }
    //celebration used for completion count 5
    public void playBalloonCelebration(final View targetView, View otherObject1, View otherObject2, View starsView) {

        //margin adjustments
        int smallestWidthDp = activity.getResources().getConfiguration().smallestScreenWidthDp ;
        float diffXForward=0, diffYForward=0, diffXForwardEnd=0, diffYForwardEnd=0;

        // Balloon offsets include a y part; on a tablet the first pair is (950, 400) and the
        // second leg ends at (2150, -300), from 2000 + 150 and -430 + 130.
        if(smallestWidthDp >= 720) {
            // tablet
            diffXForward = 950; diffYForward = 400; diffXForwardEnd = 150; diffYForwardEnd = 130;
        } else if(smallestWidthDp >= 600) {
            diffXForward = 700; diffYForward = 370; diffXForwardEnd = -100; diffYForwardEnd = 100;
            // Large phone
        } else {
            diffXForward = 800; diffYForward = 300; diffXForwardEnd = 0; diffYForwardEnd = 30;
            // Small phone
        }

        // margin adjustment end


        handHint.clearAnimation();
        // Same opening effects as the other staged celebrations, with the balloon as the prop.
        handHint.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);
        MoveAnimator.moveView(starsView, 0, -400, 1100, false, true); //move out the star indicator
        AnimationHelper.playInterpolatedAnimation(activity, targetView, 0.2, 10, "bounce"); // celebration
        AnimationHelper.shrinkAndSwapImage(activity, (ImageView) otherObject1, "boom_red", 1500);//shrink, turn into a boom and disappear
        AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) otherObject2, "boom_purple", "sound_effect_pop", 1500);//shrink, turn into a boom and disappear

        SoundPlayer.playSoundDelayed(activity, "sound_effect_complete",0); //when completed
        SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley",800); // oley

        mainText.animate().alpha(0).setDuration(3000);

        // The staged steps are posted only when no navigation is under way at tap time.
        if (!isLeaving && !AdState.isNavigating) {
            Handler handlerTimerForTermination = new Handler();
            //final copies captured by the runnables below
            final float finalDiffXForward = diffXForward;
            // Captured copies for the anonymous runnables below.
            final float finalDiffYForward = diffYForward;
            final float finalDiffXForwardEnd = diffXForwardEnd;
            final float finalDiffYForwardEnd = diffYForwardEnd;



            // At 2000 ms the balloon moves with 1600 as the fourth argument, where the train and
            // kid pass 2500.
            handlerTimerForTermination.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isInForeground && !isLeaving) {
                        AnimationHelper.playDelayedAnimation(activity, balloonImage, "shake_train", 700);
                        celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_moving3");
                        MoveAnimator.moveViewDelayed(balloonImage, finalDiffXForward, finalDiffYForward, 1600, false, false, 400);
                    }
                }
            }, 2000);

            // Slot 1: the target is moved with (650, 350) at 5000 ms and scaled three times by
            // 0.9, 0.8 and 0.7 at 5000, 5500 and 6000 ms. Each step multiplies the current scale,
            // so a view starting at 1.0 ends at 0.9 × 0.8 × 0.7 = 0.504.
            if (selectedSlot == 1) {
                Handler isAnyForegroundEvents1 = new Handler();
                isAnyForegroundEvents1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            MoveAnimator.moveView(targetView, 650, 350, 1500, false, false);
                            // Scaling reads the current value, so if the view was already scaled
                            // the factors compound on top of it.
                            targetView.setScaleX(targetView.getScaleX() * 0.9f);
                            targetView.setScaleY(targetView.getScaleY() * 0.9f);
                            SoundPlayer.playSound(activity, "sound_effect_slipping");
                        }
                    }
                }, 5000);
                Handler isAnyForegroundEvents2 = new Handler();
                isAnyForegroundEvents2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            targetView.setScaleX(targetView.getScaleX() * 0.8f);
                            targetView.setScaleY(targetView.getScaleY() * 0.8f);
                        }
                    }
                }, 5500);
                Handler isAnyForegroundEvents3 = new Handler();
                isAnyForegroundEvents3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            targetView.setScaleX(targetView.getScaleX() * 0.7f);
                            targetView.setScaleY(targetView.getScaleY() * 0.7f);
                            SoundPlayer.playSound(activity, "sound_effect_pop");
                        }
                    }
                }, 6000);
            }

            // At 6500 ms, right after the last scale step, target and balloon move together; the
            // target goes from (650, 350) to (1850, -350) and the balloon's end y subtracts 430
            // before adding the end offset.
            if (selectedSlot == 1) {
                 Handler isAnyForegroundEvents4 = new Handler();
                isAnyForegroundEvents4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            MoveAnimator.moveFromTo(targetView, 650, 350, 1550+300, -350, 3000, false, true);
                            MoveAnimator.moveFromTo(balloonImage, finalDiffXForward, finalDiffYForward, 2000+finalDiffXForwardEnd, -430+finalDiffYForwardEnd, 3000, false, true);
                            celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_moving2");
                        }
                    }
                }, 6500);
            }

            // Slot 3 repeats the three scale steps with x -650 and ends at (550, -350).
            if (selectedSlot == 3) {
                Handler isAnyForegroundEvents1 = new Handler();
                isAnyForegroundEvents1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            MoveAnimator.moveView(targetView, -650, 350, 1500, false, false);
                            targetView.setScaleX(targetView.getScaleX() * 0.9f);
                            targetView.setScaleY(targetView.getScaleY() * 0.9f);
                            SoundPlayer.playSound(activity, "sound_effect_slipping");
                        }
                    }
                }, 5000);
                Handler isAnyForegroundEvents2 = new Handler();
                isAnyForegroundEvents2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            targetView.setScaleX(targetView.getScaleX() * 0.8f);
                            targetView.setScaleY(targetView.getScaleY() * 0.8f);
                        }
                    }
                }, 5500);
                Handler isAnyForegroundEvents3 = new Handler();
                isAnyForegroundEvents3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            targetView.setScaleX(targetView.getScaleX() * 0.7f);
                            targetView.setScaleY(targetView.getScaleY() * 0.7f);
                            SoundPlayer.playSound(activity, "sound_effect_pop");
                        }
                    }
                }, 6000);
            }


            // Same balloon leg as slot 1; only the target's pairs differ by slot.
            if (selectedSlot == 3) {
                Handler isAnyForegroundEvents4 = new Handler();
                isAnyForegroundEvents4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            MoveAnimator.moveFromTo(targetView, -650, 350, 250+300, -350, 3000, false, true);
                            MoveAnimator.moveFromTo(balloonImage, finalDiffXForward, finalDiffYForward, 2000+finalDiffXForwardEnd, -430+finalDiffYForwardEnd, 3000, false, true);
                            celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_moving2");
                        }
                    }
                }, 6500);
            }


            // Slot 2 uses (0, 350) and ends at (1200, -350) after the same three scale steps.
            if (selectedSlot == 2) {
                Handler isAnyForegroundEvents1 = new Handler();
                isAnyForegroundEvents1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            MoveAnimator.moveView(targetView, 0, 350, 1500, false, false);
                            targetView.setScaleX(targetView.getScaleX() * 0.9f);
                            targetView.setScaleY(targetView.getScaleY() * 0.9f);
                            SoundPlayer.playSound(activity, "sound_effect_slipping");
                        }
                    }
                }, 5000);
                Handler isAnyForegroundEvents2 = new Handler();
                isAnyForegroundEvents2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            targetView.setScaleX(targetView.getScaleX() * 0.8f);
                            targetView.setScaleY(targetView.getScaleY() * 0.8f);
                        }
                    }
                }, 5500);
                Handler isAnyForegroundEvents3 = new Handler();
                isAnyForegroundEvents3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            targetView.setScaleX(targetView.getScaleX() * 0.7f);
                            targetView.setScaleY(targetView.getScaleY() * 0.7f);
                            SoundPlayer.playSound(activity, "sound_effect_pop");
                        }
                    }
                }, 6000);
            }


            // Second leg for slot 2 at 6500 ms with both views given 3000 as duration.
            if (selectedSlot == 2) {
                Handler isAnyForegroundEvents4 = new Handler();
                isAnyForegroundEvents4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            MoveAnimator.moveFromTo(targetView, 0, 350, 900+300, -350, 3000, false, true);
                            MoveAnimator.moveFromTo(balloonImage, finalDiffXForward, finalDiffYForward, 2000+finalDiffXForwardEnd, -430+finalDiffYForwardEnd, 3000, false, true);
                            celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_moving2");
                        }
                    }
                }, 6500);
            }
        }


        // The tebrikler sound at 8000 ms, half a second earlier than in the train, kid and cart
        // celebrations.
        Handler handlerTimerForTermination1 = new Handler();
        handlerTimerForTermination1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isInForeground && !isLeaving) {
                    celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_tebrikler"); // tebrikler
                }
            }
        }, 8000);



        // Next button invitation at 11500 ms.
        Handler isAnyForegroundEvents12 = new Handler();
        isAnyForegroundEvents12.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isInForeground || isLeaving) return;
                AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20, "bounce_infinite", "sound_effect_next");//Next
                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11500);

        // Automatic advance at 14000 ms with the shared ad rule.
        Handler handlerTimerForTermination = new Handler();
        handlerTimerForTermination.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLeaving && !AdState.isNavigating && isInForeground) {
                    nextRequested = true;
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        if (startedCount > 6) {
                            PreferenceStore.putInt(activity, "selectObjectsActivityStartedNumber", 1);
                            interstitialAd.show();
                        } else {
                            goToNextCategory();
                        }
                    } else {
                        goToNextCategory();
                    }
                }
            }
        }, 14000);

        // Closing steps identical to the other celebrations.
        animationStarted = true;
        optionImage1.setClickable(false);
        optionImage2.setClickable(false);
        optionImage3.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectObjects");

    }
    //celebration used for completion count 7
    public void playCartCelebration(final View targetView, View otherObject1, View otherObject2, View starsView) {

        //margin adjustments
        int smallestWidthDp = activity.getResources().getConfiguration().smallestScreenWidthDp ;
        float diffXForward=0, diffYForward=0, diffXForwardEnd=0, diffYForwardEnd=0;

        // Cart offsets are smaller than the train's; on a 600 to 719 dp device the cart gets (330,
        // 0) and an end offset of -50.
        if(smallestWidthDp >= 720) {
            // tablet
            diffXForward = 480; diffYForward = -150; diffXForwardEnd = 120; diffYForwardEnd = -150;
        } else if(smallestWidthDp >= 600) {
            diffXForward = 330; diffYForward = 0; diffXForwardEnd = -50; diffYForwardEnd = 0;
            // Large phone
        } else {
            diffXForward = 380; diffYForward = 0; diffXForwardEnd = 0; diffYForwardEnd = 0;
            // Small phone
        }

        // margin adjustment end


        handHint.clearAnimation();
        // Same opening effects, with the cart as the prop.
        handHint.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);
        MoveAnimator.moveView(starsView, 0, -400, 1100, false, true); //move out the star indicator
        AnimationHelper.playInterpolatedAnimation(activity, targetView, 0.2, 10, "bounce"); // celebration
        AnimationHelper.shrinkAndSwapImage(activity, (ImageView) otherObject1, "boom_red", 1500);//shrink, turn into a boom and disappear
        AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) otherObject2, "boom_purple", "sound_effect_pop", 1500);//shrink, turn into a boom and disappear

        SoundPlayer.playSoundDelayed(activity, "sound_effect_complete",0); //when completed
        SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley",800); // oley

        mainText.animate().alpha(0).setDuration(3000);

        // Staged steps are posted only if the round is not leaving at tap time.
        if (!isLeaving && !AdState.isNavigating) {
            Handler handlerTimerForTermination = new Handler();


            //final copies captured by the runnables below
            final float finalDiffXForward = diffXForward;
            // Captured copies for the runnables below.
            final float finalDiffYForward = diffYForward;
            final float finalDiffXForwardEnd = diffXForwardEnd;
            final float finalDiffYForwardEnd = diffYForwardEnd;


            // At 2000 ms the cart moves with 2000 as the fourth argument.
            handlerTimerForTermination.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isInForeground && !isLeaving) {
                        AnimationHelper.playDelayedAnimation(activity, cartImage, "shake_train", 700);
                        celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                        MoveAnimator.moveViewDelayed(cartImage, finalDiffXForward, finalDiffYForward, 2000, false, false, 400);
                    }
                }
            }, 2000);

            // Slot 1 starts its first leg at 4700 ms, 300 ms before the other slots, and scales
            // the target once by 0.8. Its second leg at 7000 ms passes 4500 as duration, ending
            // the target at (2250, 200) and the cart at x 1980 plus the end offset.
            if (selectedSlot == 1) {
                Handler isAnyForegroundEvents1 = new Handler();
                isAnyForegroundEvents1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            MoveAnimator.moveView(targetView, 650, 200, 1500, false, false);
                            targetView.setScaleX(targetView.getScaleX() * 0.8f);
                            targetView.setScaleY(targetView.getScaleY() * 0.8f);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 4700);
            }

            // Slot 1 is the only slot whose second leg uses 4500 and a cart end base of 1980.
            if (selectedSlot == 1) {
                 Handler isAnyForegroundEvents4 = new Handler();
                isAnyForegroundEvents4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            AnimationHelper.playAnimationAgain(activity, cartImage, "shake_train");
                            MoveAnimator.moveFromTo(targetView, 650, 200, 1950+300, 200, 4500, false, true);
                            MoveAnimator.moveFromTo(cartImage, finalDiffXForward, finalDiffYForward, 1980+finalDiffXForwardEnd, 0+finalDiffYForwardEnd, 4500, false, true);
                            celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                        }
                    }
                }, 7000);
            }

            // Slot 3: (-650, 200), then to (850, 200); the cart's end x base is 1880 here, and the
            // duration is 3000.
            if (selectedSlot == 3) {
                Handler isAnyForegroundEvents1 = new Handler();
                isAnyForegroundEvents1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            MoveAnimator.moveView(targetView, -650, 200, 1500, false, false);
                            targetView.setScaleX(targetView.getScaleX() * 0.8f);
                            targetView.setScaleY(targetView.getScaleY() * 0.8f);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 5000);
            }

            if (selectedSlot == 3) {
                Handler isAnyForegroundEvents4 = new Handler();
                isAnyForegroundEvents4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            AnimationHelper.playAnimationAgain(activity, cartImage, "shake_train");
                            MoveAnimator.moveFromTo(targetView, -650, 200, 550+300, 200, 3000, false, true);
                            MoveAnimator.moveFromTo(cartImage, finalDiffXForward, finalDiffYForward, 1880+finalDiffXForwardEnd, 0+finalDiffYForwardEnd, 3000, false, true);
                            celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                        }
                    }
                }, 7000);
            }


            // Slot 2: (0, 200), then to (1500, 200), with 3300 as the duration for both target and
            // cart.
            if (selectedSlot == 2) {
                Handler isAnyForegroundEvents1 = new Handler();
                isAnyForegroundEvents1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            MoveAnimator.moveView(targetView, 0, 200, 1500, false, false);
                            targetView.setScaleX(targetView.getScaleX() * 0.8f);
                            targetView.setScaleY(targetView.getScaleY() * 0.8f);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 5000);
            }

            if (selectedSlot == 2) {
                Handler isAnyForegroundEvents4 = new Handler();
                isAnyForegroundEvents4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isInForeground && !isLeaving) {
                            AnimationHelper.playAnimationAgain(activity, cartImage, "shake_train");
                            MoveAnimator.moveFromTo(targetView, 0, 200, 1200+300, 200, 3300, false, true);
                            MoveAnimator.moveFromTo(cartImage, finalDiffXForward, finalDiffYForward, 1880+finalDiffXForwardEnd, 0+finalDiffYForwardEnd, 3300, false, true);
                            celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                        }
                    }
                }, 7000);
            }

        }


        // The tebrikler sound at 8500 ms.
        Handler handlerTimerForTermination1 = new Handler();
        handlerTimerForTermination1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isInForeground && !isLeaving) {
                    celebrationPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_tebrikler"); // tebrikler
                }
            }
        }, 8500);


        // Next button invitation at 11500 ms.
        Handler isAnyForegroundEvents12 = new Handler();
        isAnyForegroundEvents12.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isInForeground || isLeaving) return;
                AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20, "bounce_infinite", "sound_effect_next");//Next
                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11500);

        // Automatic advance at 14000 ms with the shared ad rule.
        Handler handlerTimerForTermination = new Handler();
        handlerTimerForTermination.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLeaving && !AdState.isNavigating && isInForeground) {
                    nextRequested = true;
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        if (startedCount > 6) {
                            PreferenceStore.putInt(activity, "selectObjectsActivityStartedNumber", 1);
                            interstitialAd.show();
                        } else {
                            goToNextCategory();
                        }
                    } else {
                        goToNextCategory();
                    }
                }
            }
        }, 14000);

        // Closing steps identical to the other celebrations.
        animationStarted = true;
        optionImage1.setClickable(false);
        optionImage2.setClickable(false);
        optionImage3.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectObjects");

    }

    /**
     * Moves this category's target out of the pool into shownObjects and disables it so taps can
     * tell it from distractors, then sets the prompt text and voice key. The ranges give each
     * category of a group its own image: the k-th category of a group, in the order listed in
     * loadCategoryObjects, takes pool index k. Example: categories 2, 11 and 20 take images 0, 1
     * and 2 of group 2; category 87 is its twelfth and takes 11, the last of 12.
     */
    public void updateStage(){
        //move the target object of this category from the pool to the shown objects
        if(categoryId<=8){
            // Relies on a fresh, unshuffled pool, which loadCategoryObjects provides, so index k
            // is image k of the group; the same holder is fetched, added and then removed so it
            // leaves the pool.
            objectPool.get(0).setEnabled(false); shownObjects.add(objectPool.get(0)); objectPool.remove(0);
        }if(categoryId>8&&categoryId<=17){
            objectPool.get(1).setEnabled(false); shownObjects.add(objectPool.get(1)); objectPool.remove(1);
        }if(categoryId>17&&categoryId<=26){
            objectPool.get(2).setEnabled(false); shownObjects.add(objectPool.get(2)); objectPool.remove(2);
        }if(categoryId>26&&categoryId<=35){
            objectPool.get(3).setEnabled(false); shownObjects.add(objectPool.get(3)); objectPool.remove(3);
        }if(categoryId>35&&categoryId<=44){
            objectPool.get(4).setEnabled(false); shownObjects.add(objectPool.get(4)); objectPool.remove(4);
        }if(categoryId>44&&categoryId<=53){
            objectPool.get(5).setEnabled(false); shownObjects.add(objectPool.get(5)); objectPool.remove(5);
        }if(categoryId>53&&categoryId<=62){
            objectPool.get(6).setEnabled(false); shownObjects.add(objectPool.get(6)); objectPool.remove(6);
        }if(categoryId>62&&categoryId<=69){
            objectPool.get(7).setEnabled(false); shownObjects.add(objectPool.get(7)); objectPool.remove(7);
        }if(categoryId>69&&categoryId<=76){
            objectPool.get(8).setEnabled(false); shownObjects.add(objectPool.get(8)); objectPool.remove(8);
        }if(categoryId>76&&categoryId<=81){
            objectPool.get(9).setEnabled(false); shownObjects.add(objectPool.get(9)); objectPool.remove(9);
        }if(categoryId>81&&categoryId<=85){
            objectPool.get(10).setEnabled(false); shownObjects.add(objectPool.get(10)); objectPool.remove(10);
        }if(categoryId>85&&categoryId<=87){
            objectPool.get(11).setEnabled(false); shownObjects.add(objectPool.get(11)); objectPool.remove(11);
        }
        // Every index from 0 to 87 has a case; text and voice come from numbered string resources,
        // and voiceKey stays null for any other value.
        switch (categoryId) {

            case 0: mainText.setText(getString(R.string.select_objects_text0)); voiceKey = getString(R.string.select_objects_voice0);break;
            case 1: mainText.setText(getString(R.string.select_objects_text1)); voiceKey = getString(R.string.select_objects_voice1);break;
            case 2: mainText.setText(getString(R.string.select_objects_text2)); voiceKey = getString(R.string.select_objects_voice2);break;
            case 3: mainText.setText(getString(R.string.select_objects_text3)); voiceKey = getString(R.string.select_objects_voice3);break;
            case 4: mainText.setText(getString(R.string.select_objects_text4)); voiceKey = getString(R.string.select_objects_voice4);break;
            case 5: mainText.setText(getString(R.string.select_objects_text5)); voiceKey = getString(R.string.select_objects_voice5);break;
            case 6: mainText.setText(getString(R.string.select_objects_text6)); voiceKey = getString(R.string.select_objects_voice6);break;
            case 7: mainText.setText(getString(R.string.select_objects_text7)); voiceKey = getString(R.string.select_objects_voice7);break;
            case 8: mainText.setText(getString(R.string.select_objects_text8)); voiceKey = getString(R.string.select_objects_voice8);break;
            case 9: mainText.setText(getString(R.string.select_objects_text9)); voiceKey = getString(R.string.select_objects_voice9);break;

            case 10: mainText.setText(getString(R.string.select_objects_text10)); voiceKey = getString(R.string.select_objects_voice10);break;
            case 11: mainText.setText(getString(R.string.select_objects_text11)); voiceKey = getString(R.string.select_objects_voice11);break;
            case 12: mainText.setText(getString(R.string.select_objects_text12)); voiceKey = getString(R.string.select_objects_voice12);break;
            case 13: mainText.setText(getString(R.string.select_objects_text13)); voiceKey = getString(R.string.select_objects_voice13);break;
            case 14: mainText.setText(getString(R.string.select_objects_text14)); voiceKey = getString(R.string.select_objects_voice14);break;
            case 15: mainText.setText(getString(R.string.select_objects_text15)); voiceKey = getString(R.string.select_objects_voice15);break;
            case 16: mainText.setText(getString(R.string.select_objects_text16)); voiceKey = getString(R.string.select_objects_voice16);break;
            case 17: mainText.setText(getString(R.string.select_objects_text17)); voiceKey = getString(R.string.select_objects_voice17);break;
            case 18: mainText.setText(getString(R.string.select_objects_text18)); voiceKey = getString(R.string.select_objects_voice18);break;
            case 19: mainText.setText(getString(R.string.select_objects_text19)); voiceKey = getString(R.string.select_objects_voice19);break;

            case 20: mainText.setText(getString(R.string.select_objects_text20)); voiceKey = getString(R.string.select_objects_voice20);break;
            case 21: mainText.setText(getString(R.string.select_objects_text21)); voiceKey = getString(R.string.select_objects_voice21);break;
            case 22: mainText.setText(getString(R.string.select_objects_text22)); voiceKey = getString(R.string.select_objects_voice22);break;
            case 23: mainText.setText(getString(R.string.select_objects_text23)); voiceKey = getString(R.string.select_objects_voice23);break;
            case 24: mainText.setText(getString(R.string.select_objects_text24)); voiceKey = getString(R.string.select_objects_voice24);break;
            case 25: mainText.setText(getString(R.string.select_objects_text25)); voiceKey = getString(R.string.select_objects_voice25);break;
            case 26: mainText.setText(getString(R.string.select_objects_text26)); voiceKey = getString(R.string.select_objects_voice26);break;
            case 27: mainText.setText(getString(R.string.select_objects_text27)); voiceKey = getString(R.string.select_objects_voice27);break;
            case 28: mainText.setText(getString(R.string.select_objects_text28)); voiceKey = getString(R.string.select_objects_voice28);break;
            case 29: mainText.setText(getString(R.string.select_objects_text29)); voiceKey = getString(R.string.select_objects_voice29);break;

            case 30: mainText.setText(getString(R.string.select_objects_text30)); voiceKey = getString(R.string.select_objects_voice30);break;
            case 31: mainText.setText(getString(R.string.select_objects_text31)); voiceKey = getString(R.string.select_objects_voice31);break;
            case 32: mainText.setText(getString(R.string.select_objects_text32)); voiceKey = getString(R.string.select_objects_voice32);break;
            case 33: mainText.setText(getString(R.string.select_objects_text33)); voiceKey = getString(R.string.select_objects_voice33);break;
            case 34: mainText.setText(getString(R.string.select_objects_text34)); voiceKey = getString(R.string.select_objects_voice34);break;
            case 35: mainText.setText(getString(R.string.select_objects_text35)); voiceKey = getString(R.string.select_objects_voice35);break;
            case 36: mainText.setText(getString(R.string.select_objects_text36)); voiceKey = getString(R.string.select_objects_voice36);break;
            case 37: mainText.setText(getString(R.string.select_objects_text37)); voiceKey = getString(R.string.select_objects_voice37);break;
            case 38: mainText.setText(getString(R.string.select_objects_text38)); voiceKey = getString(R.string.select_objects_voice38);break;
            case 39: mainText.setText(getString(R.string.select_objects_text39)); voiceKey = getString(R.string.select_objects_voice39);break;

            case 40: mainText.setText(getString(R.string.select_objects_text40)); voiceKey = getString(R.string.select_objects_voice40);break;
            case 41: mainText.setText(getString(R.string.select_objects_text41)); voiceKey = getString(R.string.select_objects_voice41);break;
            case 42: mainText.setText(getString(R.string.select_objects_text42)); voiceKey = getString(R.string.select_objects_voice42);break;
            case 43: mainText.setText(getString(R.string.select_objects_text43)); voiceKey = getString(R.string.select_objects_voice43);break;
            case 44: mainText.setText(getString(R.string.select_objects_text44)); voiceKey = getString(R.string.select_objects_voice44);break;
            case 45: mainText.setText(getString(R.string.select_objects_text45)); voiceKey = getString(R.string.select_objects_voice45);break;
            case 46: mainText.setText(getString(R.string.select_objects_text46)); voiceKey = getString(R.string.select_objects_voice46);break;
            case 47: mainText.setText(getString(R.string.select_objects_text47)); voiceKey = getString(R.string.select_objects_voice47);break;
            case 48: mainText.setText(getString(R.string.select_objects_text48)); voiceKey = getString(R.string.select_objects_voice48);break;
            case 49: mainText.setText(getString(R.string.select_objects_text49)); voiceKey = getString(R.string.select_objects_voice49);break;

            case 50: mainText.setText(getString(R.string.select_objects_text50)); voiceKey = getString(R.string.select_objects_voice50);break;
            case 51: mainText.setText(getString(R.string.select_objects_text51)); voiceKey = getString(R.string.select_objects_voice51);break;
            case 52: mainText.setText(getString(R.string.select_objects_text52)); voiceKey = getString(R.string.select_objects_voice52);break;
            case 53: mainText.setText(getString(R.string.select_objects_text53)); voiceKey = getString(R.string.select_objects_voice53);break;
            case 54: mainText.setText(getString(R.string.select_objects_text54)); voiceKey = getString(R.string.select_objects_voice54);break;
            case 55: mainText.setText(getString(R.string.select_objects_text55)); voiceKey = getString(R.string.select_objects_voice55);break;
            case 56: mainText.setText(getString(R.string.select_objects_text56)); voiceKey = getString(R.string.select_objects_voice56);break;
            case 57: mainText.setText(getString(R.string.select_objects_text57)); voiceKey = getString(R.string.select_objects_voice57);break;
            case 58: mainText.setText(getString(R.string.select_objects_text58)); voiceKey = getString(R.string.select_objects_voice58);break;
            case 59: mainText.setText(getString(R.string.select_objects_text59)); voiceKey = getString(R.string.select_objects_voice59);break;

            case 60: mainText.setText(getString(R.string.select_objects_text60)); voiceKey = getString(R.string.select_objects_voice60);break;
            case 61: mainText.setText(getString(R.string.select_objects_text61)); voiceKey = getString(R.string.select_objects_voice61);break;
            case 62: mainText.setText(getString(R.string.select_objects_text62)); voiceKey = getString(R.string.select_objects_voice62);break;
            case 63: mainText.setText(getString(R.string.select_objects_text63)); voiceKey = getString(R.string.select_objects_voice63);break;
            case 64: mainText.setText(getString(R.string.select_objects_text64)); voiceKey = getString(R.string.select_objects_voice64);break;
            case 65: mainText.setText(getString(R.string.select_objects_text65)); voiceKey = getString(R.string.select_objects_voice65);break;
            case 66: mainText.setText(getString(R.string.select_objects_text66)); voiceKey = getString(R.string.select_objects_voice66);break;
            case 67: mainText.setText(getString(R.string.select_objects_text67)); voiceKey = getString(R.string.select_objects_voice67);break;
            case 68: mainText.setText(getString(R.string.select_objects_text68)); voiceKey = getString(R.string.select_objects_voice68);break;
            case 69: mainText.setText(getString(R.string.select_objects_text69)); voiceKey = getString(R.string.select_objects_voice69);break;

            case 70: mainText.setText(getString(R.string.select_objects_text70)); voiceKey = getString(R.string.select_objects_voice70);break;
            case 71: mainText.setText(getString(R.string.select_objects_text71)); voiceKey = getString(R.string.select_objects_voice71);break;
            case 72: mainText.setText(getString(R.string.select_objects_text72)); voiceKey = getString(R.string.select_objects_voice72);break;
            case 73: mainText.setText(getString(R.string.select_objects_text73)); voiceKey = getString(R.string.select_objects_voice73);break;
            case 74: mainText.setText(getString(R.string.select_objects_text74)); voiceKey = getString(R.string.select_objects_voice74);break;
            case 75: mainText.setText(getString(R.string.select_objects_text75)); voiceKey = getString(R.string.select_objects_voice75);break;
            case 76: mainText.setText(getString(R.string.select_objects_text76)); voiceKey = getString(R.string.select_objects_voice76);break;
            case 77: mainText.setText(getString(R.string.select_objects_text77)); voiceKey = getString(R.string.select_objects_voice77);break;
            case 78: mainText.setText(getString(R.string.select_objects_text78)); voiceKey = getString(R.string.select_objects_voice78);break;
            case 79: mainText.setText(getString(R.string.select_objects_text79)); voiceKey = getString(R.string.select_objects_voice79);break;

            case 80: mainText.setText(getString(R.string.select_objects_text80)); voiceKey = getString(R.string.select_objects_voice80);break;
            case 81: mainText.setText(getString(R.string.select_objects_text81)); voiceKey = getString(R.string.select_objects_voice81);break;
            case 82: mainText.setText(getString(R.string.select_objects_text82)); voiceKey = getString(R.string.select_objects_voice82);break;
            case 83: mainText.setText(getString(R.string.select_objects_text83)); voiceKey = getString(R.string.select_objects_voice83);break;
            case 84: mainText.setText(getString(R.string.select_objects_text84)); voiceKey = getString(R.string.select_objects_voice84);break;
            case 85: mainText.setText(getString(R.string.select_objects_text85)); voiceKey = getString(R.string.select_objects_voice85);break;
            case 86: mainText.setText(getString(R.string.select_objects_text86)); voiceKey = getString(R.string.select_objects_voice86);break;
            case 87: mainText.setText(getString(R.string.select_objects_text87)); voiceKey = getString(R.string.select_objects_voice87);break;

        }
    }

    /**
     * Sets the back flag that the next instance reads as cameFromBack, then starts a new instance
     * of this activity with a left-to-right slide. This method does not call finish itself;
     * onPause below finishes this instance once the new screen covers it.
     */
    public void goToPreviousCategory(){
        PreferenceStore.setFlag(activity, "goBackHelperBitSelectObjects"); //back navigation sets the go back helper bit
        // Starting by action string needs an intent filter with this action declared for the
        // activity.
        Intent intent = new Intent("learning.games.preschooler.kids.CategorySelectObjects");
        startActivity(intent);
        // overridePendingTransition must come right after startActivity for the slide to apply to
        // that start.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        // From here on every pending celebration runnable of this instance returns without effect.
        isLeaving = true;
        SoundPlayer.playSound(activity, "sound_effect_navigate_page");
    }
    /**
     * Clears the back flag so the next instance steps forward, starts it with a right-to-left
     * slide, drops the interstitial reference and finishes this instance.
     */
    public void goToNextCategory(){
        PreferenceStore.clearFlag(activity, "goBackHelperBitSelectObjects"); //next navigation resets the go back helper bit
        Intent intent = new Intent("learning.games.preschooler.kids.CategorySelectObjects");
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        isLeaving = true;
        SoundPlayer.playSound(activity, "sound_effect_navigate_page");
        try {
            if (interstitialAd != null) {
                interstitialAd = null;
            }
        } catch (Exception e) {}
        this.finish();
    }
    /**
     * Picks this round's category and fills the three option images. It needs playedBefore,
     * cameFromBack and the option views to be set, as onCreate arranges before calling it. The
     * stored index is stepped only when playedBefore is true, so until some celebration sets the
     * first-time flag every launch reuses the same stored category.
     */
    public void loadCategoryObjects(){
        //we first read the current category from the memory
        categoryId = PreferenceStore.getInt(activity, "SelectObjectsCategoryID");

        // increment or decrement the category id before reading it again.
        if (!cameFromBack && playedBefore){ //move forward unless we came back
            // Forward wraps at the end and backward at the start: 87 becomes 0, and 0 becomes
            // categoryCount - 1 = 87.
            if (categoryId < categoryCount-1) PreferenceStore.putInt(activity, "SelectObjectsCategoryID", categoryId+1);
            else PreferenceStore.putInt(activity, "SelectObjectsCategoryID", 0); //go to the first category again
        }
        else if(playedBefore) {
            if (categoryId > 0) PreferenceStore.putInt(activity, "SelectObjectsCategoryID", categoryId-1);
            else PreferenceStore.putInt(activity, "SelectObjectsCategoryID", categoryCount-1); //go to the last category
        }
        // Read back from storage so categoryId matches the value now stored.
        categoryId = PreferenceStore.getInt(activity, "SelectObjectsCategoryID");

        //build the object pool from the category's image group
        objectPool = new ArrayList<>();
        // Group 0. The nine group blocks test disjoint index sets that together hold all 88
        // indices, so exactly one block fills the pool for any index from 0 to 87.
        if(categoryId==0 || categoryId==9 || categoryId==18 || categoryId==27 || categoryId==36 || categoryId==45 || categoryId==54 || categoryId==63
                || categoryId==70 || categoryId==77 || categoryId==82 || categoryId==86)
        {
            objectArray = new ValueHolder[group0Size];
            for(int i = 0; i<group0Size;i++){
                objectArray[i] = new ValueHolder();
                // Drawables are looked up by name, e.g. select_objects_gr0_5 for i = 5;
                // getIdentifier returns 0 when no such resource exists.
                int id = getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_objects_gr0_"+i, null, null);
                objectArray[i].setValue(id);
                objectArray[i].setEnabled(true); //set enabled for choosing fresh object
                objectPool.add(objectArray[i]);
            }
        }

        // Group 1: nine categories, matching group1Size.
        if(categoryId==1 || categoryId==10 || categoryId==19 || categoryId==28 || categoryId==37 || categoryId==46 || categoryId==55 || categoryId==64
                || categoryId==71)
        {
            objectArray = new ValueHolder[group1Size];
            for(int i = 0; i<group1Size;i++){
                objectArray[i] = new ValueHolder();
                int id = getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_objects_gr1_"+i, null, null);
                objectArray[i].setValue(id);
                objectArray[i].setEnabled(true); //set enabled for choosing fresh object
                objectPool.add(objectArray[i]);
            }
        }


        // Group 2: twelve categories, matching group2Size.
        if(categoryId==2 || categoryId==11 || categoryId==20 || categoryId==29 || categoryId==38 || categoryId==47 || categoryId==56 || categoryId==65
                || categoryId==72 || categoryId==78 || categoryId==83 || categoryId==87)
        {
            objectArray = new ValueHolder[group2Size];
            for(int i = 0; i<group2Size;i++){
                objectArray[i] = new ValueHolder();
                int id = getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_objects_gr2_"+i, null, null);
                objectArray[i].setValue(id);
                objectArray[i].setEnabled(true); //set enabled for choosing fresh object
                objectPool.add(objectArray[i]);
            }
        }


        // Group 3: ten categories, matching group3Size.
        if(categoryId==3 || categoryId==12 || categoryId==21 || categoryId==30 || categoryId==39 || categoryId==48 || categoryId==57 || categoryId==66
                || categoryId==73 || categoryId==79)
        {
            objectArray = new ValueHolder[group3Size];
            for(int i = 0; i<group3Size;i++){
                objectArray[i] = new ValueHolder();
                int id = getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_objects_gr3_"+i, null, null);
                objectArray[i].setValue(id);
                objectArray[i].setEnabled(true); //set enabled for choosing fresh object
                objectPool.add(objectArray[i]);
            }
        }


        // Group 4: eleven categories, matching group4Size.
        if(categoryId==4 || categoryId==13 || categoryId==22 || categoryId==31 || categoryId==40 || categoryId==49 || categoryId==58 || categoryId==67
                || categoryId==74 || categoryId==80 || categoryId==84)
        {
            objectArray = new ValueHolder[group4Size];
            for(int i = 0; i<group4Size;i++){
                objectArray[i] = new ValueHolder();
                int id = getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_objects_gr4_"+i, null, null);
                objectArray[i].setValue(id);
                objectArray[i].setEnabled(true); //set enabled for choosing fresh object
                objectPool.add(objectArray[i]);
            }
        }


        // Group 5: eleven categories, matching group5Size.
        if(categoryId==5 || categoryId==14 || categoryId==23 || categoryId==32 || categoryId==41 || categoryId==50 || categoryId==59 || categoryId==68
                || categoryId==75 || categoryId==81 || categoryId==85)
        {
            objectArray = new ValueHolder[group5Size];
            for(int i = 0; i<group5Size;i++){
                objectArray[i] = new ValueHolder();
                int id = getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_objects_gr5_"+i, null, null);
                objectArray[i].setValue(id);
                objectArray[i].setEnabled(true); //set enabled for choosing fresh object
                objectPool.add(objectArray[i]);
            }
        }


        // Group 6: seven categories, matching group6Size.
        if(categoryId==6 || categoryId==15 || categoryId==24 || categoryId==33 || categoryId==42 || categoryId==51 || categoryId==60)
        {
            objectArray = new ValueHolder[group6Size];
            for(int i = 0; i<group6Size;i++){
                objectArray[i] = new ValueHolder();
                int id = getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_objects_gr6_"+i, null, null);
                objectArray[i].setValue(id);
                objectArray[i].setEnabled(true); //set enabled for choosing fresh object
                objectPool.add(objectArray[i]);
            }
        }


        // Group 7: nine categories, matching group7Size.
        if(categoryId==7 || categoryId==16 || categoryId==25 || categoryId==34 || categoryId==43 || categoryId==52 || categoryId==61 || categoryId==69
                || categoryId==76)
        {
            objectArray = new ValueHolder[group7Size];
            for(int i = 0; i<group7Size;i++){
                objectArray[i] = new ValueHolder();
                int id = getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_objects_gr7_"+i, null, null);
                objectArray[i].setValue(id);
                objectArray[i].setEnabled(true); //set enabled for choosing fresh object
                objectPool.add(objectArray[i]);
            }
        }


        // Group 8: seven categories, matching group8Size.
        if(categoryId==8 || categoryId==17 || categoryId==26 || categoryId==35 || categoryId==44 || categoryId==53 || categoryId==62)
        {
            objectArray = new ValueHolder[group8Size];
            for(int i = 0; i<group8Size;i++){
                objectArray[i] = new ValueHolder();
                int id = getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_objects_gr8_"+i, null, null);
                objectArray[i].setValue(id);
                objectArray[i].setEnabled(true); //set enabled for choosing fresh object
                objectPool.add(objectArray[i]);
            }
        }

        // shownObjects must be new and empty before updateStage adds the target as its first
        // entry.
        shownObjects =  new ArrayList<>();
        updateStage();
        //assign the objects
        Collections.shuffle(objectPool);
        // The shuffle comes after the target is removed, so the two entries taken are random
        // distractors that are still enabled; the pool keeps them too, so pool.get(0) and
        // pool.get(1) are these same two objects.
        shownObjects.add(objectPool.get(0));
        shownObjects.add(objectPool.get(1));

        // First play: slot 1 always shows the target and slots 2 and 3 the distractors, matching
        // the tap rules in which only slot 1 can count as correct before playedBefore is true.
        if(!playedBefore) {
            optionImage1.setImageResource(shownObjects.get(0).getValue());
            optionImage2.setImageResource(objectPool.get(0).getValue());
            optionImage3.setImageResource(objectPool.get(1).getValue());

        } else{
            // Later plays shuffle all three, so the target can land in any slot; taps find it by
            // its disabled flag rather than by position.
            Collections.shuffle(shownObjects);
            optionImage1.setImageResource(shownObjects.get(0).getValue());
            optionImage2.setImageResource(shownObjects.get(1).getValue());
            optionImage3.setImageResource(shownObjects.get(2).getValue());

        }
    }
    /**
     * Requests a banner with a default request for the banner view found in onCreate.
     */
    public void loadBannerAd(){
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }
    /**
     * Creates the interstitial with the application context and the ad unit id from resources,
     * then loads it; the back, next and timer paths show it only once isLoaded reports true.
     */
    public void loadInterstitialAd(){
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial));
        com.google.android.gms.ads.AdRequest.Builder adRequestBuilder = new com.google.android.gms.ads.AdRequest.Builder();


        // onAdLoaded does nothing; readiness is polled through isLoaded when navigation is
        // requested.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdLoaded() {
            }

            // After the ad closes the reference is dropped and navigation resumes in the direction
            // nextRequested records: next and the auto timer set it, while back leaves it false.
            @Override
            public void onAdClosed() {
                try {
                    if (interstitialAd != null){
                        interstitialAd =null ;}}
                catch (Exception e) {}

                if(nextRequested){
                    goToNextCategory();
                } else {
                    goToPreviousCategory();
                }
            }
        });
        if(interstitialAd!=null){
            interstitialAd.loadAd(adRequestBuilder.build());
        }

    }

    /**
     * The system back key leaves the game without starting a new round: it clears the shared
     * foreground flag, applies the left-to-right slide and finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        isInForeground = false;
        this.finish();
    }

    /**
     * Builds the round in a fixed order: flags reset, views found, decorations hidden, ads loaded,
     * playedBefore and cameFromBack read, buttons bound, then loadCategoryObjects, then the timed
     * intro tasks and tap listeners. voiceKey exists only after loadCategoryObjects, so the voice
     * task and megaphone binding must follow it.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_objects);
        FullscreenHelper.setFullscreen(activity);


        // Hides the navigation bar for this window.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // These Boolean fields must be non-null before any listener or runnable unboxes them.
        // AdState.isNavigating is a shared flag, reset here so the new round's runnables are not
        // blocked by a previous screen's navigation.
        animationStarted = false;
        isLeaving = false;
        nextRequested = false;
        AdState.isNavigating = false;
        isIntroMuted = false;

        // Each id must exist in activity_select_objects, or findViewById returns null and later
        // calls on that view fail.
        bannerAd = (AdView) findViewById(R.id.SelectObjectsBanner);
        homeButton = (Button) findViewById(R.id.SelectObjectsHome);
        nextButton = (Button) findViewById(R.id.SelectObjectsNext);
        backButton = (Button) findViewById(R.id.SelectObjectsBack);
        megaphoneButton = (Button) findViewById(R.id.SelectObjectsMegafon);
        optionImage1 = (ImageView) findViewById(R.id.SelectObjectsObject1);
        optionImage2 = (ImageView) findViewById(R.id.SelectObjectsObject2);
        optionImage3 = (ImageView) findViewById(R.id.SelectObjectsObject3);
        optionStars1 = (ImageView) findViewById(R.id.SelectObjectsObject1Stars);
        optionStars2 = (ImageView) findViewById(R.id.SelectObjectsObject2Stars);
        optionStars3 = (ImageView) findViewById(R.id.SelectObjectsObject3Stars);
        wrongMark1 = (ImageView) findViewById(R.id.SelectObjectsObject1Wrong);
        wrongMark2 = (ImageView) findViewById(R.id.SelectObjectsObject2Wrong);
        wrongMark3 = (ImageView) findViewById(R.id.SelectObjectsObject3Wrong);
        handHint = (ImageView) findViewById(R.id.SelectObjectsHand1);
        shineImage = (ImageView) findViewById(R.id.SelectObjectsShining);
        mainText = (TextView) findViewById(R.id.SelectObjectsMainText);
        trainImage = (ImageView) findViewById(R.id.SelectObjectsOp2Train);
        handClickImage = (ImageView) findViewById(R.id.SelectObjectsOp1HandClick);
        gift1 = (ImageView) findViewById(R.id.SelectObjectsOp1Gift1);
        gift2 = (ImageView) findViewById(R.id.SelectObjectsOp1Gift2);
        gift3 = (ImageView) findViewById(R.id.SelectObjectsOp1Gift3);
        gift4 = (ImageView) findViewById(R.id.SelectObjectsOp1Gift4);
        gift5 = (ImageView) findViewById(R.id.SelectObjectsOp1Gift5);
        gift6 = (ImageView) findViewById(R.id.SelectObjectsOp1Gift6);
        gift7 = (ImageView) findViewById(R.id.SelectObjectsOp1Gift7);
        gift8 = (ImageView) findViewById(R.id.SelectObjectsOp1Gift8);
        smiley1 = (ImageView) findViewById(R.id.SelectObjectsOp1Smiley1);
        smiley2 = (ImageView) findViewById(R.id.SelectObjectsOp1Smiley2);
        smiley3 = (ImageView) findViewById(R.id.SelectObjectsOp1Smiley3);
        smiley4 = (ImageView) findViewById(R.id.SelectObjectsOp1Smiley4);
        star1 = (ImageView) findViewById(R.id.SelectObjectsOp1Star1);
        star2 = (ImageView) findViewById(R.id.SelectObjectsOp1Star2);
        star3 = (ImageView) findViewById(R.id.SelectObjectsOp1Star3);
        kidImage = (ImageView) findViewById(R.id.SelectObjectsOp4Kid);
        balloonImage = (ImageView) findViewById(R.id.SelectObjectsOp6Balon);
        cartImage = (ImageView) findViewById(R.id.SelectObjectsOp8ShoppingChart);


        // Stacking order: a later setZ overwrites an earlier one, so the hint ends at 20 and the
        // banner at 30, above the stars and handClickImage (23) and the decorations (22).
        ViewCompat.setZ(handHint, 14);
        ViewCompat.setZ(optionStars1, 23);
        ViewCompat.setZ(optionStars2, 23);
        ViewCompat.setZ(optionStars3, 23);
        ViewCompat.setZ(smiley1, 22);
        ViewCompat.setZ(smiley2, 22);
        ViewCompat.setZ(smiley3, 22);
        ViewCompat.setZ(star1, 22);
        ViewCompat.setZ(star2, 22);
        ViewCompat.setZ(star3, 22);
        ViewCompat.setZ(gift1, 22);
        ViewCompat.setZ(gift2, 22);
        ViewCompat.setZ(gift3, 22);
        ViewCompat.setZ(gift4, 22);
        ViewCompat.setZ(gift5, 22);
        ViewCompat.setZ(gift6, 22);
        ViewCompat.setZ(gift7, 22);
        ViewCompat.setZ(gift8, 22);
        ViewCompat.setZ(handClickImage, 23);
        ViewCompat.setZ(bannerAd, 30);
        ViewCompat.setZ(handHint, 20);
        ViewCompat.setZ(bannerAd, 30);


        // All marks, decorations and celebration props start hidden here.
        optionStars1.setVisibility(View.INVISIBLE);
        optionStars2.setVisibility(View.INVISIBLE);
        optionStars3.setVisibility(View.INVISIBLE);
        wrongMark1.setVisibility(View.INVISIBLE);
        wrongMark2.setVisibility(View.INVISIBLE);
        wrongMark3.setVisibility(View.INVISIBLE);
        handHint.setVisibility(View.INVISIBLE);
        shineImage.setVisibility(View.INVISIBLE);
        trainImage.setVisibility(View.INVISIBLE);
        handClickImage.setVisibility(View.INVISIBLE);
        gift1.setVisibility(View.INVISIBLE);
        gift2.setVisibility(View.INVISIBLE);
        gift3.setVisibility(View.INVISIBLE);
        gift4.setVisibility(View.INVISIBLE);
        gift5.setVisibility(View.INVISIBLE);
        gift6.setVisibility(View.INVISIBLE);
        gift7.setVisibility(View.INVISIBLE);
        gift8.setVisibility(View.INVISIBLE);
        smiley1.setVisibility(View.INVISIBLE);
        smiley2.setVisibility(View.INVISIBLE);
        smiley3.setVisibility(View.INVISIBLE);
        smiley4.setVisibility(View.INVISIBLE);
        star1.setVisibility(View.INVISIBLE);
        star2.setVisibility(View.INVISIBLE);
        star3.setVisibility(View.INVISIBLE);
        kidImage.setVisibility(View.INVISIBLE);
        balloonImage.setVisibility(View.INVISIBLE);
        cartImage.setVisibility(View.INVISIBLE);

        //language switch
        if (LocaleUtil.getLanguage().equals("ar")) {
            // For Arabic the prompt shrinks by a factor of 1.5. getTextSize returns pixels, so the
            // new size is set in pixel units to avoid a second scaling; for example 30 px becomes
            // 20 px.
            float size = mainText.getTextSize();
            mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size/1.5f);
        }
        //language switch

        loadBannerAd();
        // Created now so it has time to load before the earliest navigation.
        loadInterstitialAd();

        // The home button is set up by AdState with the navigation sound and the MainActivity
        // target name.
        AdState.setupNavButton(activity, homeButton, "sound_effect_navigate_page", "MainActivity", false);
        ButtonStyler.blackout(homeButton);
        ButtonStyler.blackout(nextButton);
        ButtonStyler.blackout(backButton);

        // True once any celebration of this screen has set the first-time flag.
        playedBefore = PreferenceStore.getFlag(activity, "firstTimeSelectObjects");

        // Alpha goes from 0 to 1 over 300 ms after a 700 ms offset, then reverses, repeating
        // forever until clearAnimation stops it.
        blinkAnimation = new AlphaAnimation(0, 1); // fade blink
        blinkAnimation.setDuration(300); // duration
        blinkAnimation.setStartOffset(700); // in ms
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        // On first play the arrows are hidden, and the hint blinks after 2500 ms unless a tap has
        // already started a celebration.
        if(!playedBefore){
            nextButton.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            Handler handlerTimerForTermination = new Handler();
            handlerTimerForTermination.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!animationStarted) {
                        handHint.startAnimation(blinkAnimation);//hand hint blinks
                    }
                }
            }, 2500);
        }

        // Must be read before loadCategoryObjects, which uses it to choose the stepping direction.
        cameFromBack = PreferenceStore.getFlag(activity, "goBackHelperBitSelectObjects"); //read the current go back status
        bindButtons();

        // Fills categoryId, shownObjects, the option images and voiceKey.
        loadCategoryObjects();


        // At 600 ms all three options start a slow waiting bounce; only the first call carries a
        // sound so it plays once.
        bounceHandler = new Handler();
        bounceHandler.postDelayed(bounceTask = new Runnable() {
            @Override
            public void run() {
                //option images are bouncing slowly
                AnimationHelper.playAnimationWithSound(activity, optionImage1, "growing_bouncewaiting_slow", "sound_effect_pop"); //there is only one sound for all the images
                AnimationHelper.playAnimationAgain(activity, optionImage2, "growing_bouncewaiting_slow");
                AnimationHelper.playAnimationAgain(activity, optionImage3, "growing_bouncewaiting_slow");
            }
        }, 600);

        // At 1800 ms the category prompt plays unless the round is ending or the megaphone was
        // already tapped.
        voiceHandler = new Handler();
        voiceHandler.postDelayed(voiceTask = new Runnable() {
            @Override
            public void run() {
                if (!isLeaving && !AdState.isNavigating && !isIntroMuted) {
                    voicePlayer = SoundPlayer.playSoundAndGet(activity, voiceKey);
                }
            }
        }, 1800);

        // At 3500 ms low background music starts under the same conditions, plus the foreground
        // check.
        musicHandler = new Handler();
        musicHandler.postDelayed(musicTask = new Runnable() {
            @Override
            public void run() {
                if (!isLeaving && !AdState.isNavigating && !isIntroMuted && isInForeground) {
                    introPlayer = SoundPlayer.playMusic(activity, "sound_effect_intro_main_low");
                }
            }
        }, 3500);


        // All three options share one handler, which branches on the tapped view's id.
        optionImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFindEventAnimations(v);
            }
        });

        optionImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFindEventAnimations(v);
            }
        });

        optionImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFindEventAnimations(v);
            }
        });



        // Bound here because voiceKey was set by loadCategoryObjects just above.
        bindTapVoice(megaphoneButton, voiceKey,mainText); //bind megaphone button

        // Launch counter: this round keeps the value read and stores that value plus one for the
        // next instance. Example: stored 3 gives startedCount 3 and stores 4.
        startedCount = PreferenceStore.getInt(activity, "selectObjectsActivityStartedNumber");
        int temporaryCount = startedCount + 1;
        PreferenceStore.putInt(activity, "selectObjectsActivityStartedNumber", temporaryCount);

        // Logs a screen view event named after this class.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * Stops and releases each player only if it is still playing, drops the ad reference and
     * removes all pending callbacks of the three field handlers. Each step has its own try, so one
     * failure does not skip the rest.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            if(celebrationPlayer!=null && celebrationPlayer.isPlaying()) {celebrationPlayer.stop();celebrationPlayer.release();}}catch(Exception e){}
        try{
            if(voicePlayer!=null && voicePlayer.isPlaying()) {voicePlayer.stop();voicePlayer.release();}}catch(Exception e){}
        try{
            if(introPlayer!=null && introPlayer.isPlaying()) {introPlayer.stop();introPlayer.release();}}catch(Exception e){}
        try{
            if(interstitialAd!=null){interstitialAd=null;}}catch(Exception e){}
        try{
            if(voiceHandler!=null) {voiceHandler.removeCallbacksAndMessages(voiceTask); voiceHandler.removeCallbacksAndMessages(null);}}catch(Exception e){}
        try{
            if(bounceHandler!=null) {bounceHandler.removeCallbacksAndMessages(bounceTask); bounceHandler.removeCallbacksAndMessages(null);}}catch(Exception e){}
        try{
            if(musicHandler!=null) {musicHandler.removeCallbacksAndMessages(musicTask); musicHandler.removeCallbacksAndMessages(null);}}catch(Exception e){}
        finish(); //activity killed
    }

    /**
     * Runs when the screen loses focus, including when a new round starts over it. Besides the
     * same cleanup as onDestroy it clears isInForeground and sets isLeaving, which is what
     * silences the celebrations' local handlers, and it finishes, so this instance never resumes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try{if(celebrationPlayer!=null && celebrationPlayer.isPlaying()) {celebrationPlayer.stop();celebrationPlayer.release();}}catch(Exception e){}
        try{if(voicePlayer!=null && voicePlayer.isPlaying()) {voicePlayer.stop();voicePlayer.release();}}catch(Exception e){}
        try{if(introPlayer!=null && introPlayer.isPlaying()) {introPlayer.stop();introPlayer.release();}}catch(Exception e){}
        // The runnables on local handlers see these values on their next run and return without
        // acting.
        isInForeground=false;
        isLeaving=true;
        try{if(interstitialAd!=null){interstitialAd=null;}}catch(Exception e){}
        try{if(voiceHandler!=null) {voiceHandler.removeCallbacksAndMessages(voiceTask); voiceHandler.removeCallbacksAndMessages(null);}}catch(Exception e){}
        try{if(bounceHandler!=null) {bounceHandler.removeCallbacksAndMessages(bounceTask); bounceHandler.removeCallbacksAndMessages(null);}}catch(Exception e){}
        try{if(musicHandler!=null) {musicHandler.removeCallbacksAndMessages(musicTask); musicHandler.removeCallbacksAndMessages(null);}}catch(Exception e){}
        finish(); //activity killed
    }


    /**
     * Sets the shared flag; since it is static, the most recent instance to start decides its
     * value until something clears it.
     */
    @Override
    public void onStart() {
        super.onStart();
        isInForeground =true;
    }

    /**
     * Repeats onPause's player, ad and handler cleanup without changing the flags, and finishes.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try{if(celebrationPlayer!=null && celebrationPlayer.isPlaying()) {celebrationPlayer.stop();celebrationPlayer.release();}}catch(Exception e){}
        try{if(voicePlayer!=null && voicePlayer.isPlaying()) {voicePlayer.stop();voicePlayer.release();}}catch(Exception e){}
        try{if(introPlayer!=null && introPlayer.isPlaying()) {introPlayer.stop();introPlayer.release();}}catch(Exception e){}
        try{if(interstitialAd!=null){interstitialAd=null;}}catch(Exception e){}
        try{if(voiceHandler!=null) {voiceHandler.removeCallbacksAndMessages(voiceTask); voiceHandler.removeCallbacksAndMessages(null);}}catch(Exception e){}
        try{if(bounceHandler!=null) {bounceHandler.removeCallbacksAndMessages(bounceTask); bounceHandler.removeCallbacksAndMessages(null);}}catch(Exception e){}
        try{if(musicHandler!=null) {musicHandler.removeCallbacksAndMessages(musicTask); musicHandler.removeCallbacksAndMessages(null);}}catch(Exception e){}
        finish(); //activity killed
    }




    //when one of the objects is selected
    public void startFindEventAnimations(final View imageView) {

        // Handles a tap on any option; an exception anywhere in the body is swallowed, so a failed
        // tap does nothing. The stored counter picks the celebration: 1 train, 3 kid, 5 balloon, 7
        // cart and the even values the gift one; each case stores the next value and 7 stores 0,
        // so eight successes make one cycle.
        try {
            completedCount = PreferenceStore.getInt(activity,"selectObjectsCompletedSuccessfullyID"); //0 initially
            // Slot 1 is wrong only when its object is a distractor and playedBefore is true, so on
            // first play any tap on slot 1 counts as correct, matching the layout that puts the
            // target there.
            if (imageView.getId() == R.id.SelectObjectsObject1) {

                //hand hint stops blinking
                handHint.clearAnimation();

                if ( (shownObjects.get(0).getEnabled()) && playedBefore) //enabled objects are not the target
                {wrongObjectSelected(wrongMark1);}
                else {
                    // Set before the celebration so its posted runnables know which slot's pairs
                    // to use.
                    selectedSlot=1;
                    // Argument order: tapped image, the two other images, then the tapped slot's
                    // stars view.
                    switch(completedCount) {
                        case 0: playGiftCelebration(optionImage1, optionImage2, optionImage3, optionStars1);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 1: playTrainCelebration(optionImage1, optionImage2, optionImage3, optionStars1);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 2: playGiftCelebration(optionImage1, optionImage2, optionImage3, optionStars1);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 3: playKidCelebration(optionImage1, optionImage2, optionImage3, optionStars1);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 4: playGiftCelebration(optionImage1, optionImage2, optionImage3, optionStars1);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 5: playBalloonCelebration(optionImage1, optionImage2, optionImage3, optionStars1);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 6: playGiftCelebration(optionImage1, optionImage2, optionImage3, optionStars1);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 7: playCartCelebration(optionImage1, optionImage2, optionImage3, optionStars1);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",0); break;

                    }
                }

            } else if (imageView.getId() == R.id.SelectObjectsObject2) {

                // Slots 2 and 3 count only when their object is the disabled target and
                // playedBefore is true, so on first play they always show the wrong mark.
                if (!(shownObjects.get(1).getEnabled()) && playedBefore) { //a disabled object is the target
                    selectedSlot=2;
                    switch(completedCount) {
                        case 0: playGiftCelebration(optionImage2, optionImage1, optionImage3, optionStars2);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 1: playTrainCelebration(optionImage2, optionImage1, optionImage3, optionStars2);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 2: playGiftCelebration(optionImage2, optionImage1, optionImage3, optionStars2);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 3: playKidCelebration(optionImage2, optionImage1, optionImage3, optionStars2);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 4: playGiftCelebration(optionImage2, optionImage1, optionImage3, optionStars2);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 5: playBalloonCelebration(optionImage2, optionImage1, optionImage3, optionStars2);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 6: playGiftCelebration(optionImage2, optionImage1, optionImage3, optionStars2);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 7: playCartCelebration(optionImage2, optionImage1, optionImage3, optionStars2);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",0); break;
                        // For slot 2, a stored count outside 0 to 7 stores 0 without any
                        // celebration, so the next success starts the cycle again.
                        default: PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",0); break;
                    }

                } else {wrongObjectSelected(wrongMark2);}

            } else if (imageView.getId() == R.id.SelectObjectsObject3) {

                if (!(shownObjects.get(2).getEnabled()) && playedBefore) { //a disabled object is the target
                    selectedSlot=3;

                    switch(completedCount) {
                        // For slot 3 the others are passed as slot 2 then slot 1, so slot 2
                        // receives the boom_red swap and slot 1 the boom_purple swap with the pop
                        // sound.
                        case 0: playGiftCelebration(optionImage3, optionImage2, optionImage1, optionStars3);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 1: playTrainCelebration(optionImage3, optionImage2, optionImage1, optionStars3);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 2: playGiftCelebration(optionImage3, optionImage2, optionImage1, optionStars3);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 3: playKidCelebration(optionImage3, optionImage2, optionImage1, optionStars3);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 4: playGiftCelebration(optionImage3, optionImage2, optionImage1, optionStars3);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 5: playBalloonCelebration(optionImage3, optionImage2, optionImage1, optionStars3);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 6: playGiftCelebration(optionImage3, optionImage2, optionImage1, optionStars3);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",completedCount+1); break;
                        case 7: playCartCelebration(optionImage3, optionImage2, optionImage1, optionStars3);PreferenceStore.putInt(activity,"selectObjectsCompletedSuccessfullyID",0); break;

                    }

                } else {wrongObjectSelected(wrongMark3);}

            }
        } catch (Exception e) {}
    }

    /**
     * Plays the wrong sound and shows the given mark for 1000 ms. The options stay clickable, so
     * another tap is possible at once, and each tap posts its own hide.
     */
    public void wrongObjectSelected(final View wrongMark) {
        SoundPlayer.playSoundDelayed(activity, "sound_effect_wrong", 0);
        wrongMark.setVisibility(View.VISIBLE);
        Handler handlerTimerRemoveUser = new Handler();
        handlerTimerRemoveUser.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Unlike the celebration runnables this one checks no flags; it only hides the
                // mark.
                wrongMark.setVisibility(View.INVISIBLE);
            }
        }, 1000);
    }

}
