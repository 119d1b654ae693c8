/*
 * Runs a picture quiz: one of 42 categories is shown as text and spoken, three pictures appear,
 * and the player must tap the one whose holder was disabled as the answer. onCreate binds the
 * views, picks the category through loadCategoryAndObjects and schedules the waiting bounce, the
 * spoken instruction and the background music. A tap goes to startFindEventAnimations, which
 * either flashes a wrong marker or runs one of five reward sequences chosen by a stored counter;
 * each reward later pulses the next button and, after 14 seconds, moves on by itself, possibly
 * through an interstitial whose close callback resumes that navigation. Navigation starts a new
 * screen by action name and ends this one, and stored values (category index, first-time flag,
 * back flag, start counter, reward counter) carry the state from one instance to the next. The
 * lifecycle callbacks stop sounds, drop the pending work of the three handler fields and finish
 * the activity.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.core.view.ViewCompat;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * All timing runs on the main thread through Handler.postDelayed, so every delay below is counted
 * in milliseconds from the moment its method is called. Most reward steps are posted on local
 * Handlers that the lifecycle callbacks cannot reach, so the isLeaving and activityVisible checks
 * inside those runnables are what silence them once the screen is left.
 */
public class CategorySelectJobs extends AppCompatActivity {

    /**
     * Reference to this instance for use inside the anonymous listeners and runnables, where this
     * would mean the inner object; it is the context passed to every helper call.
     */
    final CategorySelectJobs activity = this;
    /**
     * Which picture was chosen: 1 left, 2 middle, 3 right. It is set in startFindEventAnimations
     * just before a reward method runs, and the reward methods read it, some of them seconds
     * later, to pick the path of the chosen picture. Being static, it is one value for all
     * instances and keeps the last choice made on any of them.
     */
    static int selectedSlot;
    /**
     * Copy of the stored reward counter, read again on every tap; values 0 to 7 pick the reward
     * method, as the switch in startFindEventAnimations shows.
     */
    int completedIndex;
    /**
     * Position of the current category among the 42, loaded and stepped in loadCategoryAndObjects;
     * it selects the correct picture, the text and the voice key in showNextCategory.
     */
    int categoryIndex = 0;
    private AdView bannerAd;
    private ImageView hand, objectOne, objectTwo, objectThree, objectOneStars, objectTwoStars, objectThreeStars, objectOneWrong, objectTwoWrong, objectThreeWrong,
            shining, gift1, gift2, gift3, gift4, gift5, gift6, gift7, gift8, smiley1, smiley2, smiley3, smiley4, star1, star2, star3, train, kid, handClick, balloon, shoppingChart;
    private TextView mainText;
    Button homeButton, nextButton, backButton, megaphoneButton;
    private InterstitialAd interstitialAd;

    private Animation blinkAnimation;
    /**
     * shownCategories holds the three pictures in screen order, left, middle, right, and
     * startFindEventAnimations reads indices 0, 1 and 2 to judge a tap on the matching picture;
     * remainingCategories holds every other holder, from which two distractors are drawn.
     */
    List<ValueHolder> shownCategories, remainingCategories;
    /**
     * One holder per category, indexed like the drawables select_jobs_0 to select_jobs_41; the
     * array is rebuilt from scratch on every loadCategoryAndObjects call.
     */
    ValueHolder[] categoryItems;

    /**
     * Name of the spoken instruction for the current category, set by showNextCategory. It is null
     * until that runs, and the megaphone listener keeps the value it had when bindTapSound was
     * called.
     */
    String voiceKey;
    /**
     * Boxed Booleans: reading one with ! before it has been assigned would throw
     * NullPointerException on unboxing. onCreate assigns animationStarted, isLeaving, nextPressed
     * and speechDone at its start and playedBefore and returnedFromBack before
     * loadCategoryAndObjects reads them. isLeaving turns true once navigation or onPause begins
     * and is checked by the reward and sound runnables.
     */
    Boolean animationStarted, isLeaving, playedBefore, returnedFromBack, nextPressed, speechDone;
    /**
     * Number of categories; it sizes the holder array, bounds the wrap-around of the stored index
     * and matches the 42 cases of the switch in showNextCategory.
     */
    static int categoryCount = 42;
    /**
     * Set true in onStart and false in onPause and onBackPressed. Because it is static, a new
     * instance's onStart sets it true while an older instance may still have runnables pending, so
     * those runnables also rely on their own instance's isLeaving to stay quiet.
     */
    static boolean activityVisible;
    /**
     * instructionSound holds the spoken instruction or its megaphone replay, ambientSound the low
     * background music and rewardSound the latest reward effect. Each reward step overwrites
     * rewardSound, so only the most recent effect is reachable from the lifecycle callbacks.
     */
    MediaPlayer instructionSound, ambientSound, rewardSound;
    /**
     * These three handlers are the only ones whose pending work the lifecycle callbacks remove;
     * their runnables are kept in the fields on the next line.
     */
    Handler instructionHandler, bounceHandler, waitHandler;
    Runnable instructionRunnable, bounceRunnable, waitRunnable;
    private FirebaseAnalytics analytics;
    /**
     * Stored start counter as read in onCreate, before this start's increment; navigation shows a
     * loaded interstitial only when this value is above 6.
     */
    int startCount;

    /*  ---   Sound handling   ---   */

    private void stopVoice() {
        if (instructionSound != null) {
            try {
                instructionSound.stop();
                instructionSound.release();
                instructionSound = null;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The asset name is captured when the listener is bound, so later changes to voiceKey do not
     * reach a button that is already bound.
     */
    public void bindTapSound(final View clickableView, final String audioAsset, final TextView animatedText) {
        clickableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Stopping the previous player first keeps repeated taps from stacking several
                    // copies of the instruction on top of each other.
                    stopVoice();
                    instructionSound = SoundPlayer.playSoundAndGet(activity, audioAsset);
                    // process text and speaker icon to get smaller, bigger
                    AnimationHelper.playAnimation(activity, clickableView, "getting_smaller_temporary");
                    AnimationHelper.playAnimation(activity, animatedText, "getting_smaller_temporary");
                    // Setting speechDone keeps the delayed instruction at 1800 ms and the
                    // background music at 3500 ms, both posted in onCreate, from starting when the
                    // player taps before they fire.
                    speechDone = true;
                } catch (Exception ignored) {
                }
            }
        });
    }

    /*  ---   Navigation setup   ---   */

    public void bindNavigationButtons() {
        // When an interstitial is loaded and startCount is above 6, the stored counter is reset to
        // 1 and the ad is shown instead of navigating; onAdClosed then calls returnToPreviousPage
        // because nextPressed is still false. Worked example: after the reset, later starts read
        // 1, 2 up to 7, so the seventh start after an ad is the first one eligible again.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded() && startCount > 6) {
                        PreferenceStore.putInt(activity, "selectJobsActivityStartedNumber", 1);
                        interstitialAd.show();
                        return;
                    }
                }
                returnToPreviousPage();
            }
        });

        // nextPressed is set before the ad check so that, if the ad is shown, onAdClosed continues
        // forward instead of going back.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextPressed = true;
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded() && startCount > 6) {
                        PreferenceStore.putInt(activity, "selectJobsActivityStartedNumber", 1);
                        interstitialAd.show();
                        return;
                    }
                }
                goToNextPage();
            }
        });
    }

    /**
     * The chosen picture bounces, the two others shrink into boom images, the stars rise and the
     * text fades. At 3000 ms a side picture slides onto the middle one and is pulsed and lit; from
     * about five seconds on fifteen views drop in on staggered timings, each popping to a
     * different random toy. At 11000 ms the next button starts bouncing and at 14000 ms the screen
     * advances by itself.
     */
    public void playGiftRewardAnimation(final View slidingView, final View otherObject1, final View otherObject2, final View starsView) {
        // clearAnimation stops the endless blink started in onCreate; hiding the hand and the
        // megaphone removes both prompts once an answer is accepted.
        hand.clearAnimation();
        hand.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley", 800);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_complete", 0);
        // The same opening (stars rise, bounce, boom images, sounds, text fade) begins all five
        // reward methods, so the first two seconds look alike whichever reward follows.
        MoveAnimator.moveView(starsView, 0, -400, 1100, false, true);
        AnimationHelper.playInterpolatedAnimation(activity, slidingView, 0.2, 10.0, "bounce");
        // The casts need otherObject1 and otherObject2 to be ImageViews; startFindEventAnimations
        // passes two of the three picture views here. otherObject1 gets the red boom and
        // otherObject2 the purple one with the pop sound.
        AnimationHelper.shrinkAndSwapImage(activity, (ImageView) otherObject1, "boom_red", 1500);
        AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) otherObject2, "boom_purple", "sound_effect_pop", 1500);
        // The property animation starts on the next frame without an explicit start call, fading
        // the category text over 3000 ms while the other pictures pop.
        mainText.animate().alpha(0f).setDuration(3000);
        final Handler slidingHandler = new Handler();
        // The checks run when the runnable fires, 3000 ms later, not when it is posted, so leaving
        // the screen or an ad navigation within the first three seconds skips the slide, the
        // pulse, the shine and the closing sound.
        slidingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLeaving && !AdState.isNavigating) {
                    // Slide the chosen side object onto the middle one
                    if (selectedSlot == 1) {
                        // For slot 2 neither branch matches, so the middle picture stays in place
                        // and is only pulsed; a side picture is carried onto the middle position
                        // first.
                        MoveAnimator.moveViewToView(objectOne, objectTwo, 1000, false, false);
                    }
                    if (selectedSlot == 3) {
                        MoveAnimator.moveViewToView(objectThree, objectTwo, 1000, false, false);
                    }
                    // Grow the chosen object
                    AnimationHelper.playDelayedPulse(activity, slidingView, 500);
                    // The slipping sound is delayed by the same 500 ms as the pulse on the line
                    // above so the two begin together.
                    SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 500);
                    // Shining effect
                    AnimationHelper.playDelayedAnimation(activity, shining, "growing_slowly", 800);
                    // start OVERSOUND     tebrikler
                    rewardSound = SoundPlayer.playSoundDelayedAndGet(activity, "sound_effect_tebrikler", 1500);
                }
            }
        }, 3000);


        // Drop the gifts, smileys and stars with staggered delays
        MoveAnimator.moveViewDelayed(smiley4, 0, 800, 2500, false, true, 5600);
        // The drop calls share the arguments 0, 800 and false, true and differ only in their last
        // two values, which gives each of the fifteen views its own timing.
        MoveAnimator.moveViewDelayed(star2, 0, 800, 2000, false, true, 5100);
        MoveAnimator.moveViewDelayed(gift4, 0, 800, 2800, false, true, 5800);

        MoveAnimator.moveViewDelayed(gift5, 0, 800, 2100, false, true, 5400);
        // handClick uses the same values as gift5, 2100 and 5400, because it is the hand paired
        // with gift5 in playBalloonPopWithHand below and must arrive with it.
        MoveAnimator.moveViewDelayed(handClick, 0, 800, 2100, false, true, 5400);
        MoveAnimator.moveViewDelayed(gift6, 0, 800, 2600, false, true, 5700);

        MoveAnimator.moveViewDelayed(smiley3, 0, 800, 2300, false, true, 5200);
        MoveAnimator.moveViewDelayed(smiley1, 0, 800, 1900, false, true, 6000);
        MoveAnimator.moveViewDelayed(gift1, 0, 800, 2500, false, true, 5300);

        MoveAnimator.moveViewDelayed(gift7, 0, 800, 2300, false, true, 7400);
        MoveAnimator.moveViewDelayed(gift3, 0, 800, 3100, false, true, 7000);
        MoveAnimator.moveViewDelayed(gift8, 0, 800, 2700, false, true, 7600);

        MoveAnimator.moveViewDelayed(smiley2, 0, 800, 2500, false, true, 7200);
        MoveAnimator.moveViewDelayed(gift2, 0, 800, 2250, false, true, 7300);
        MoveAnimator.moveViewDelayed(star1, 0, 800, 2100, false, true, 7000);
        MoveAnimator.moveViewDelayed(star3, 0, 800, 2400, false, true, 7400);

        // Fifteen names for the fifteen views popped below: after the shuffle, indices 0 to 14
        // give each view a different toy on every reward. The list from Arrays.asList has a fixed
        // size, but shuffle only swaps elements and so works on it; a sixteenth view would need a
        // sixteenth name or get would throw IndexOutOfBoundsException.
        final List<String> toyList = Arrays.asList("toy6", "toy7", "toy8", "toy17",
                "toy23", "toy24", "toy25", "toy26", "toy27",
                "toy28", "toy29", "toy30", "toy31", "toy11", "toy15");
        Collections.shuffle(toyList);

        BalloonAnimations.playBalloonPop(activity, gift1, toyList.get(0), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, gift2, toyList.get(1), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, gift3, toyList.get(2), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, gift4, toyList.get(3), "sound_effect_popping");
        // gift5 is the only view popped with the hand, so the hand animation stays with that one
        // gift.
        BalloonAnimations.playBalloonPopWithHand(activity, gift5, toyList.get(4), "sound_effect_popping", handClick);

        BalloonAnimations.playBalloonPop(activity, gift6, toyList.get(5), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, gift7, toyList.get(6), "sound_effect_popping");

        BalloonAnimations.playBalloonPop(activity, gift8, toyList.get(7), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, smiley1, toyList.get(8), "sound_effect_popping");

        BalloonAnimations.playBalloonPop(activity, smiley2, toyList.get(9), "sound_effect_popping");

        BalloonAnimations.playBalloonPop(activity, smiley3, toyList.get(10), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, smiley4, toyList.get(11), "sound_effect_popping");

        BalloonAnimations.playBalloonPop(activity, star1, toyList.get(12), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, star2, toyList.get(13), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, star3, toyList.get(14), "sound_effect_popping");



        // At 11000 ms, after the drops have started, the next button begins an endless bounce with
        // a sound and turns red; it is skipped when the screen is no longer visible or this
        // instance is leaving.
        final Handler bounceNext = new Handler();
        bounceNext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activityVisible || isLeaving) return;
                AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20.0, "bounce_infinite", "sound_effect_next");
                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11000);

        // Go to next page automatically if there is no reaction from the user
        final Handler nextPage = new Handler();
        // At 14000 ms, if the player has not moved on, this runs the same path as the next button,
        // including the ad rule, with nextPressed set so onAdClosed continues forward. It is also
        // skipped while AdState.isNavigating is set.
        nextPage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLeaving && !AdState.isNavigating && activityVisible) {
                    nextPressed = true;
                    if (interstitialAd != null) {
                        if (interstitialAd.isLoaded() && startCount > 6) {
                            PreferenceStore.putInt(activity, "selectJobsActivityStartedNumber", 1);
                            interstitialAd.show();
                            return;
                        }
                    }
                    goToNextPage();
                }
            }
        }, 14000);

        // animationStarted keeps the 2500 ms hand blink from starting when the answer came first.
        // Turning off clicks on all three pictures stops a second tap from starting another reward
        // and moving the counter again. The first-time flag makes playedBefore true on the next
        // start, which turns on category stepping and shuffling.
        animationStarted = true;
        objectOne.setClickable(false);
        objectTwo.setClickable(false);
        objectThree.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectJobs");
    }

    /**
     * The smallest screen width picks where the train parks and where it exits. Worked example: at
     * 720 dp or more it parks at 820 and exits to 120 + 2000 = 2120, a run of 1300; the 600 dp
     * bucket gives 600 to 1900 and smaller screens 700 to 2000, also 1300 each. The chosen picture
     * runs 1300 too (630 to 1930, -630 to 670, or 0 to 1300) in the same 3000 ms, so picture and
     * train leave together.
     */
    public void playTrainRewardAnimation(final View slidingView, View otherObject1, View otherObject2, final View starsImage) {
        float slidingPositionX, slidingPositionY;
        final float slidingXTo, slidingYTo;
        int smallestWidthDP = this.getResources().getConfiguration().smallestScreenWidthDp;
        // smallestScreenWidthDp is the shorter screen side in dp, which does not change when the
        // device is rotated, so the bucket stays the same in both orientations.
        if (smallestWidthDP >= 720) {
            slidingPositionX = 820;
            slidingPositionY = 0;
            slidingXTo = 120;
            slidingYTo = 0;

        } else if (smallestWidthDP >= 600) {
            slidingPositionX = 600;
            slidingPositionY = 0;
            slidingXTo = -100;
            slidingYTo = 0;
        } else {
            slidingPositionX = 700;
            slidingPositionY = 0;
            slidingXTo = 0;
            slidingYTo = 0;
        }
        // Same opening as playGiftRewardAnimation; only the vehicle and its timing differ after
        // this point.
        hand.clearAnimation();
        hand.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);
        MoveAnimator.moveView(starsImage, 0, -400, 1100, false, true);
        AnimationHelper.playInterpolatedAnimation(activity, slidingView, 0.2, 10.0, "bounce");
        AnimationHelper.shrinkAndSwapImage(activity, (ImageView) otherObject1, "boom_red", 1500);
        AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) otherObject2, "boom_purple", "sound_effect_pop", 1500);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_complete", 0);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley", 800);

        mainText.animate().alpha(0f).setDuration(3000);

        // break if there is an ad
        if (!isLeaving && !AdState.isNavigating) {
            // The enclosing check runs once, when the method is called; the runnables inside
            // recheck only activityVisible and isLeaving when they fire, not AdState.isNavigating.
            // The positions are copied into final locals because the anonymous runnables can only
            // capture final values.
            final float finalSlidingPositionX = slidingPositionX, finalSlidingPositionY = slidingPositionY;
            // animate the train
            Handler breathHandler = new Handler();
            // At 2000 ms, once the opening has played, the train shakes, its sound starts and it
            // drives in to its parking position after a further 400 ms.
            breathHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activityVisible) {
                        if (!isLeaving) {
                            AnimationHelper.playDelayedAnimation(activity, train, "shake_train", 700);
                            rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf");
                            // animate the mover
                            MoveAnimator.moveViewDelayed(train, finalSlidingPositionX, finalSlidingPositionY, 2500, false, false, 400);
                        }
                    }
                }
            }, 2000);

            // Slide the chosen object, then let it ride off with the train
            if (selectedSlot == 1) {
                // At 5000 ms, after the train has parked, the left picture slides to (630, -50),
                // the same point the 7000 ms step starts from, so the two moves join without a
                // jump. The pop sound comes 1500 ms in, as the slide ends.
                final Handler slidingHandler = new Handler();
                slidingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                MoveAnimator.moveView(slidingView, 630, -50, 1500, false, false);
                                SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                                SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                            }
                        }
                    }
                }, 5000);
            }
            // At 7000 ms, 500 ms after the slide has ended, the train shakes again and both views
            // run off to the right by 1300 over 3000 ms.
            if (selectedSlot == 1) {
                final Handler flyHandler1 = new Handler();
                final float finalSlidingXTo = slidingXTo, finalSlidingYTo = slidingYTo;
                flyHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                AnimationHelper.playAnimationAgain(activity, train, "shake_train");
                                // The picture moves from where the 5000 ms slide left it; the
                                // train moves from its parking point to the exit computed from the
                                // width bucket.
                                MoveAnimator.moveFromTo(slidingView, 630f, -50f, 1930f, -50f, 3000, false, true);
                                MoveAnimator.moveFromTo(train, finalSlidingPositionX, finalSlidingPositionY,
                                        finalSlidingXTo + 2000, finalSlidingPositionY + finalSlidingYTo, 3000, false, true);
                                rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf");
                            }
                        }
                    }
                }, 7000);
            }

            // Right picture: it slides left to (-630, -50), under the parked train, and then rides
            // off with it.
            if (selectedSlot == 3) {
                final Handler jumpingHandlerBalloon = new Handler();
                jumpingHandlerBalloon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                MoveAnimator.moveView(slidingView, -630, -50, 1500, false, false);
                                SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                                SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                            }
                        }
                    }
                }, 5000);
            }
            // -630 to 670 is again a run of 1300, matching the train's run in every width bucket.
            if (selectedSlot == 3) {
                final Handler jumpingHandlerSec = new Handler();
                final float finalSlidingXTo2 = slidingXTo, finalSlidingYTo2 = slidingYTo;
                jumpingHandlerSec.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                AnimationHelper.playAnimationAgain(activity, train, "shake_train");
                                MoveAnimator.moveFromTo(slidingView, -630f, -50f, 670f, -50f, 3000, false, true);
                                MoveAnimator.moveFromTo(train, finalSlidingPositionX, finalSlidingPositionY,
                                        finalSlidingXTo2 + 2000, finalSlidingPositionY + finalSlidingYTo2, 3000, false, true);
                                rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf");
                            }
                        }
                    }
                }, 7000);
            }
            // Middle picture: it only rises to (0, -50) before the train takes it, running 0 to
            // 1300.
            if (selectedSlot == 2) {
                final Handler animalyHandler1 = new Handler();
                animalyHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                MoveAnimator.moveView(slidingView, 0, -50, 1500, false, false);
                                SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                                SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                            }
                        }
                    }
                }, 5000);
            }
            // Same 7000 ms departure as the side slots, so the train leaves at the same moment
            // whichever picture was chosen.
            if (selectedSlot == 2) {
                final Handler animalyHandler2 = new Handler();
                final float finalSlidingXTo3 = slidingXTo, finalSlidingYTo3 = slidingYTo;
                animalyHandler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                AnimationHelper.playAnimationAgain(activity, train, "shake_train");
                                MoveAnimator.moveFromTo(slidingView, 0f, -50f, 1300f, -50f, 3000, false, true);
                                MoveAnimator.moveFromTo(train, finalSlidingPositionX, finalSlidingPositionY,
                                        finalSlidingXTo3 + 2000, finalSlidingPositionY + finalSlidingYTo3, 3000, false, true);
                                rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf");
                            }
                        }
                    }
                }, 7000);
            }
        }

        // OVERSOUND  tebrikler
        final Handler oversoundPlayer = new Handler();
        // At 8500 ms, while picture and train are leaving, the closing sound plays and replaces
        // the reference kept in rewardSound.
        oversoundPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activityVisible) {
                    if (!isLeaving) {
                        rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_tebrikler");
                    }
                }
            }
        }, 8500);

        final Handler bounceNext = new Handler();
        // The bounce starts at 11500 ms here, 500 ms later than in the gift reward, once the ride
        // has finished.
        bounceNext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activityVisible || isLeaving) return;
                AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20.0, "bounce_infinite", "sound_effect_next");
                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11500);


        // Go to next page automatically if there is no reaction from the user
        final Handler nextPage = new Handler();
        // Same auto-advance at 14000 ms as in the gift reward, with the same ad rule and
        // nextPressed set so a shown ad continues forward.
        nextPage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLeaving && !AdState.isNavigating && activityVisible) {
                    nextPressed = true;
                    if (interstitialAd != null) {
                        if (interstitialAd.isLoaded() && startCount > 6) {
                            PreferenceStore.putInt(activity, "selectJobsActivityStartedNumber", 1);
                            interstitialAd.show();
                            return;
                        }
                    }
                    goToNextPage();
                }
            }
        }, 14000);
        // Same closing state as the gift reward: no further taps on the pictures, no pending hand
        // blink, and the first-time flag stored.
        animationStarted = true;
        objectOne.setClickable(false);
        objectTwo.setClickable(false);
        objectThree.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectJobs");
    }

    /**
     * Works like the train reward with the kid as the vehicle and a humming sound. Parking and
     * exit by width bucket: 800 to 2100, 550 to 1850, or 700 to 2000, each a run of 1300; the
     * chosen picture runs 560 to 1860, -750 to 550, or -100 to 1200, also 1300, at height -75, so
     * picture and kid move off together over 3000 ms.
     */
    public void playKidRewardAnimation(final View slidingView, final View otherObject1, final View otherObject2, final View starsImage) {
        float slidingPositionX, slidingPositionY, slidingXTo, slidingYTo;
        int smallestWidthDP = this.getResources().getConfiguration().smallestScreenWidthDp;
        // Same width buckets as the train reward, with parking points 20 to 50 units further left.
        if (smallestWidthDP >= 720) {
            slidingPositionX = 800;
            slidingPositionY = 0;
            slidingXTo = 100;
            slidingYTo = 0;
        } else if (smallestWidthDP >= 600) {
            slidingPositionX = 550;
            slidingPositionY = 0;
            slidingXTo = -150;
            slidingYTo = 0;
        } else {
            slidingPositionX = 700;
            slidingPositionY = 0;
            slidingXTo = 0;
            slidingYTo = 0;
        }
        hand.clearAnimation();
        hand.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);
        MoveAnimator.moveView(starsImage, 0, -400, 1100, false, true);
        AnimationHelper.playInterpolatedAnimation(activity, slidingView, 0.2, 10.0, "bounce");
        AnimationHelper.shrinkAndSwapImage(activity, (ImageView) otherObject1, "boom_red", 1500);
        AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) otherObject2, "boom_purple", "sound_effect_pop", 1500);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_complete", 0);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley", 800);

        mainText.animate().alpha(0f).setDuration(3000);

        // break if there is an ad
        if (!isLeaving && !AdState.isNavigating) {
            // Checked once at call time; each runnable below rechecks only visibility and
            // isLeaving when it fires.
            final float finalSlidingPositionX = slidingPositionX, finalSlidingPositionY = slidingPositionY;
            // animate the kid
            final Handler breathHandler = new Handler();
            // At 2000 ms the kid shakes, the humming starts and the kid walks in to its parking
            // point after a further 400 ms, over 2500 ms.
            breathHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activityVisible) {
                        if (!isLeaving) {
                            AnimationHelper.playDelayedAnimation(activity, kid, "shake_train", 700);
                            rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                            // animate the mover
                            MoveAnimator.moveViewDelayed(kid, finalSlidingPositionX, finalSlidingPositionY, 2500, false, false, 400);
                        }
                    }
                }
            }, 2000);

            // Slide the chosen object, then let it move off with the kid
            if (selectedSlot == 1) {
                // Left picture: at 5000 ms it slides to (560, -75), the start of its 7000 ms run,
                // so the two steps join smoothly.
                final Handler slidingHandler = new Handler();
                slidingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                MoveAnimator.moveView(slidingView, 560, -75, 1500, false, false);
                                SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                                SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                            }
                        }
                    }
                }, 5000);
            }
            // At 7000 ms the kid shakes again and kid and picture leave to the right by 1300 over
            // 3000 ms; the humming restarts in rewardSound.
            if (selectedSlot == 1) {
                final Handler flyHandler1 = new Handler();
                final float finalSlidingXTo = slidingXTo, finalSlidingYTo = slidingYTo;
                flyHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                AnimationHelper.playAnimationAgain(activity, kid, "shake_train");
                                // Starts where the 5000 ms slide ended; 560 + 1300 = 1860.
                                MoveAnimator.moveFromTo(slidingView, 560f, -75f, 1860f, -75f, 3000, false, true);
                                MoveAnimator.moveFromTo(kid, finalSlidingPositionX, finalSlidingPositionY,
                                        finalSlidingXTo + 2000, finalSlidingPositionY + finalSlidingYTo, 3000, false, true);
                                rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                            }
                        }
                    }
                }, 7000);
            }

            // Right picture: a longer slide to (-750, -75) than in the train reward, then the same
            // 1300 run.
            if (selectedSlot == 3) {
                final Handler jumpingHandlerBalloon = new Handler();
                jumpingHandlerBalloon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                MoveAnimator.moveView(slidingView, -750, -75, 1500, false, false);
                                SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                                SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                            }
                        }
                    }
                }, 5000);
            }
            // At 7000 ms the right picture runs -750 to 550 while the kid runs its bucket's 1300.
            if (selectedSlot == 3) {
                final Handler jumpingHandlerSec = new Handler();
                final float finalSlidingXTo2 = slidingXTo, finalSlidingYTo2 = slidingYTo;
                jumpingHandlerSec.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                AnimationHelper.playAnimationAgain(activity, kid, "shake_train");
                                // 550 - (-750) = 1300, the same distance as the kid's run.
                                MoveAnimator.moveFromTo(slidingView, -750f, -75f, 550f, -75f, 3000, false, true);
                                MoveAnimator.moveFromTo(kid, finalSlidingPositionX, finalSlidingPositionY,
                                        finalSlidingXTo2 + 2000, finalSlidingPositionY + finalSlidingYTo2, 3000, false, true);
                                rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                            }
                        }
                    }
                }, 7000);
            }
            // Middle picture: it slides slightly left to (-100, -75) before leaving with the kid.
            if (selectedSlot == 2) {
                final Handler animalyHandler1 = new Handler();
                animalyHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                MoveAnimator.moveView(slidingView, -100, -75, 1500, false, false);
                                SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                                SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                            }
                        }
                    }
                }, 5000);
            }
            // At 7000 ms the middle picture runs -100 to 1200 next to the kid.
            if (selectedSlot == 2) {
                final Handler animalyHandler2 = new Handler();
                final float finalSlidingXTo3 = slidingXTo, finalSlidingYTo3 = slidingYTo;
                animalyHandler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                AnimationHelper.playAnimationAgain(activity, kid, "shake_train");
                                // The height of -75 matches the slide at 5000 ms, so the picture
                                // only moves sideways from here.
                                MoveAnimator.moveFromTo(slidingView, -100f, -75f, 1200f, -75f, 3000, false, true);
                                MoveAnimator.moveFromTo(kid, finalSlidingPositionX, finalSlidingPositionY,
                                        finalSlidingXTo3 + 2000, finalSlidingPositionY + finalSlidingYTo3, 3000, false, true);
                                rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                            }
                        }
                    }
                }, 7000);
            }
        }

        // OVERSOUND  tebrikler
        final Handler oversoundPlayer = new Handler();
        // The closing sound at 8500 ms, during the walk off, as in the train reward.
        oversoundPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activityVisible) {
                    if (!isLeaving) {
                        rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_tebrikler");
                    }
                }
            }
        }, 8500);

        final Handler bounceNext = new Handler();
        // Next button bounce at 11500 ms, as in the train reward.
        bounceNext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activityVisible || isLeaving) return;
                AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20.0, "bounce_infinite", "sound_effect_next");
                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11500);

        // Go to next page automatically if there is no reaction from the user
        final Handler nextPage = new Handler();
        // Auto-advance at 14000 ms with the shared ad rule.
        nextPage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLeaving && !AdState.isNavigating && activityVisible) {
                    nextPressed = true;
                    if (interstitialAd != null) {
                        if (interstitialAd.isLoaded() && startCount > 6) {
                            PreferenceStore.putInt(activity, "selectJobsActivityStartedNumber", 1);
                            interstitialAd.show();
                            return;
                        }
                    }
                    goToNextPage();
                }
            }
        }, 14000);
        // Same closing state as the other rewards.
        animationStarted = true;
        objectOne.setClickable(false);
        objectTwo.setClickable(false);
        objectThree.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectJobs");
    }

    /**
     * Works like the train reward, but the balloon flies: it parks at a point that depends on the
     * width bucket and exits up and right. Exit y is slidingYTo - 430, not an offset from the
     * parking y. Worked example at 720 dp: (950, 400) to (2150, -300), a move of (1200, -700); the
     * 600 dp bucket gives (700, 370) to (1900, -330) and smaller screens (800, 300) to (2000,
     * -400), the same move each time, matching the picture's move from (650, 250) to (1850, -450).
     */
    public void playBalloonRewardAnimation(final View slidingView, final View otherObject1, final View otherObject2, final View starsImage) {
        float slidingPositionX, slidingPositionY;
        final float slidingXTo, slidingYTo;
        int smallestWidthDP = this.getResources().getConfiguration().smallestScreenWidthDp;
        // Unlike the train and kid, the balloon parks at a non-zero height in every bucket.
        if (smallestWidthDP >= 720) {
            slidingPositionX = 950;
            slidingPositionY = 400;
            slidingXTo = 150;
            slidingYTo = 130;
        } else if (smallestWidthDP >= 600) {
            slidingPositionX = 700;
            slidingPositionY = 370;
            slidingXTo = -100;
            slidingYTo = 100;

        } else {
            slidingPositionX = 800;
            slidingPositionY = 300;
            slidingXTo = 0;
            slidingYTo = 30;
        }
        // Same opening as the other rewards.
        hand.clearAnimation();
        hand.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);
        MoveAnimator.moveView(starsImage, 0, -400, 1100, false, true);
        AnimationHelper.playInterpolatedAnimation(activity, slidingView, 0.2, 10.0, "bounce");
        AnimationHelper.shrinkAndSwapImage(activity, (ImageView) otherObject1, "boom_red", 1500);
        AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) otherObject2, "boom_purple", "sound_effect_pop", 1500);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_complete", 0);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley", 800);

        mainText.animate().alpha(0f).setDuration(3000);

        // break if there is an ad
        if (!isLeaving && !AdState.isNavigating) {
            // Checked once at call time; the runnables below recheck only visibility and
            // isLeaving.
            final float finalSlidingPositionX = slidingPositionX, finalSlidingPositionY = slidingPositionY;
            // animate the balloon
            Handler breathHandler = new Handler();
            // At 2000 ms the balloon shakes, its sound starts and it drifts to its parking point
            // after a further 400 ms, over 1600 ms, a shorter move than the train's 2500 ms.
            breathHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activityVisible) {
                        if (!isLeaving) {
                            AnimationHelper.playDelayedAnimation(activity, balloon, "shake_train", 700);
                            rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_moving3");
                            // animate the mover
                            MoveAnimator.moveViewDelayed(balloon, finalSlidingPositionX, finalSlidingPositionY, 1600, false, false, 400);
                        }
                    }
                }
            }, 2000);

            // Slide and shrink the chosen object, then let it fly off with the balloon
            if (selectedSlot == 1) {
                // Left picture: at 5000 ms it slides to (650, 250) under the balloon and begins to
                // shrink.
                final Handler slidingHandler = new Handler();
                slidingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                MoveAnimator.moveView(slidingView, 650, 250, 1500, false, false);
                                // The scale steps multiply the current scale rather than setting
                                // it, and they are applied at once, not animated. Worked example
                                // from scale 1: 0.8 at 5000 ms, 0.8 × 0.7 = 0.56 at 5500 ms, 0.56
                                // × 0.6 = 0.336 at 6000 ms.
                                slidingView.setScaleX(slidingView.getScaleX() * 0.8F);
                                slidingView.setScaleY(slidingView.getScaleY() * 0.8F);
                                SoundPlayer.playSound(activity, "sound_effect_slipping");
                            }
                        }
                    }
                }, 5000);
            }
            // Second shrink step at 5500 ms, halfway through the slide.
            if (selectedSlot == 1) {
                final Handler slidingHandler2 = new Handler();
                slidingHandler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                slidingView.setScaleX(slidingView.getScaleX() * 0.7F);
                                slidingView.setScaleY(slidingView.getScaleY() * 0.7F);
                            }

                        }
                    }
                }, 5500);
            }
            // Third shrink step at 6000 ms together with the pop sound.
            if (selectedSlot == 1) {
                final Handler slidingHandler3 = new Handler();
                slidingHandler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                slidingView.setScaleX(slidingView.getScaleX() * 0.6F);
                                slidingView.setScaleY(slidingView.getScaleY() * 0.6F);
                                SoundPlayer.playSound(activity, "sound_effect_pop");
                            }
                        }
                    }
                }, 6000);
            }
            // At 6500 ms, as the slide ends, picture and balloon fly off together by (1200, -700)
            // over 3000 ms.
            if (selectedSlot == 1) {
                final Handler moverHandler = new Handler();
                final float finalSlidingXTo = slidingXTo, finalSlidingYTo = slidingYTo;
                moverHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                // From (650, 250) to (1850, -450): 1200 right and 700 up, the same
                                // move the balloon makes in every width bucket.
                                MoveAnimator.moveFromTo(slidingView, 650f, 250f, 1850f, -450f, 3000, false, true);
                                MoveAnimator.moveFromTo(balloon, finalSlidingPositionX, finalSlidingPositionY,
                                        finalSlidingXTo + 2000, finalSlidingYTo - 430, 3000, false, true);
                                rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_moving2");
                            }
                        }
                    }
                }, 6500);
            }

            // Right picture: at 5000 ms it slides to (-650, 250) and starts the same three shrink
            // steps.
            if (selectedSlot == 3) {
                final Handler slidingHandler = new Handler();
                slidingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                MoveAnimator.moveView(slidingView, -650, 250, 1500, false, false);
                                slidingView.setScaleX(slidingView.getScaleX() * 0.8F);
                                slidingView.setScaleY(slidingView.getScaleY() * 0.8F);
                                SoundPlayer.playSound(activity, "sound_effect_slipping");
                            }
                        }
                    }
                }, 5000);
            }
            // Second shrink step for the right picture.
            if (selectedSlot == 3) {
                final Handler slidingHandler2 = new Handler();
                slidingHandler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                slidingView.setScaleX(slidingView.getScaleX() * 0.7F);
                                slidingView.setScaleY(slidingView.getScaleY() * 0.7F);
                            }

                        }
                    }
                }, 5500);
            }
            // Third shrink step and pop sound for the right picture.
            if (selectedSlot == 3) {
                final Handler slidingHandler3 = new Handler();
                slidingHandler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                slidingView.setScaleX(slidingView.getScaleX() * 0.6F);
                                slidingView.setScaleY(slidingView.getScaleY() * 0.6F);
                                SoundPlayer.playSound(activity, "sound_effect_pop");
                            }
                        }
                    }
                }, 6000);
            }
            // At 6500 ms the right picture flies off with the balloon.
            if (selectedSlot == 3) {
                final Handler moverHandler = new Handler();
                final float finalSlidingXTo1 = slidingXTo, finalSlidingYTo1 = slidingYTo;
                moverHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                // -650 to 550 and 250 to -450: again a move of (1200, -700).
                                MoveAnimator.moveFromTo(slidingView, -650f, 250f, 550f, -450f, 3000, false, true);
                                MoveAnimator.moveFromTo(balloon, finalSlidingPositionX, finalSlidingPositionY,
                                        finalSlidingXTo1 + 2000, finalSlidingYTo1 - 430, 3000, false, true);
                                rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_moving2");
                            }
                        }
                    }
                }, 6500);
            }


            // Middle picture: at 5000 ms it drops straight down to (0, 250) and starts shrinking.
            if (selectedSlot == 2) {
                final Handler slidingHandler = new Handler();
                slidingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                MoveAnimator.moveView(slidingView, 0, 250, 1500, false, false);
                                slidingView.setScaleX(slidingView.getScaleX() * 0.8F);
                                slidingView.setScaleY(slidingView.getScaleY() * 0.8F);
                                SoundPlayer.playSound(activity, "sound_effect_slipping");
                            }
                        }
                    }
                }, 5000);
            }
            // Second shrink step for the middle picture.
            if (selectedSlot == 2) {
                final Handler slidingHandler2 = new Handler();
                slidingHandler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                slidingView.setScaleX(slidingView.getScaleX() * 0.7F);
                                slidingView.setScaleY(slidingView.getScaleY() * 0.7F);
                            }

                        }
                    }
                }, 5500);
            }
            // Third shrink step and pop sound for the middle picture.
            if (selectedSlot == 2) {
                final Handler slidingHandler3 = new Handler();
                slidingHandler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                slidingView.setScaleX(slidingView.getScaleX() * 0.6F);
                                slidingView.setScaleY(slidingView.getScaleY() * 0.6F);
                                SoundPlayer.playSound(activity, "sound_effect_pop");
                            }
                        }
                    }
                }, 6000);
            }
            // At 6500 ms the middle picture flies from (0, 250) to (1200, -450) with the balloon.
            if (selectedSlot == 2) {
                final Handler moverHandler = new Handler();
                final float finalSlidingXTo2 = slidingXTo, finalSlidingYTo2 = slidingYTo;
                moverHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                MoveAnimator.moveFromTo(slidingView, 0f, 250f, 1200f, -450f, 3000, false, true);
                                MoveAnimator.moveFromTo(balloon, finalSlidingPositionX, finalSlidingPositionY,
                                        finalSlidingXTo2 + 2000, finalSlidingYTo2 - 430, 3000, false, true);
                                rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_moving2");
                            }
                        }
                    }
                }, 6500);
            }

        }
        // OVERSOUND  tebrikler
        final Handler oversoundPlayer = new Handler();
        // The closing sound comes at 8000 ms here, 500 ms earlier than in the train, kid and cart
        // rewards, because the flight starts at 6500 ms instead of 7000 ms.
        oversoundPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activityVisible) {
                    if (!isLeaving) {
                        rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_tebrikler");
                    }
                }
            }
        }, 8000);

        final Handler bounceNext = new Handler();
        // Next button bounce at 11500 ms.
        bounceNext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activityVisible || isLeaving) return;
                AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20.0, "bounce_infinite", "sound_effect_next");
                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11500);

        // Go to next page automatically if there is no reaction from the user
        final Handler nextPage = new Handler();
        // Auto-advance at 14000 ms with the shared ad rule.
        nextPage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLeaving && !AdState.isNavigating && activityVisible) {
                    nextPressed = true;
                    if (interstitialAd != null) {
                        if (interstitialAd.isLoaded() && startCount > 6) {
                            PreferenceStore.putInt(activity, "selectJobsActivityStartedNumber", 1);
                            interstitialAd.show();
                            return;
                        }
                    }
                    goToNextPage();
                }
            }
        }, 14000);
        // Same closing state as the other rewards.
        animationStarted = true;
        objectOne.setClickable(false);
        objectTwo.setClickable(false);
        objectThree.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectJobs");
    }


    /**
     * Works like the train reward with a shopping cart and a skateboard sound. Parking and exit by
     * width bucket: (820, -25) to (2420, -25), (600, -15) to (2200, -15), or (675, 0) to (2275,
     * 0), each a run of 1600. The picture runs depend on the slot: left 650 to 2250 over 4500 ms,
     * right -650 to 850 over 3000 ms, middle 0 to 1500 over 3300 ms, and in each case the cart
     * moves for the same duration as the picture.
     */
    public void playShoppingRewardAnimation(final View slidingView, final View otherObject1, final View otherObject2, final View starsImage) {
        float slidingPositionX, slidingPositionY;
        final float slidingXTo, slidingYTo;
        int smallestWidthDP = this.getResources().getConfiguration().smallestScreenWidthDp;
        // The exit adds 2275 to slidingXTo, so each bucket's exit lies 1600 beyond its parking
        // point.
        if (smallestWidthDP >= 720) {
            slidingPositionX = 820;
            slidingPositionY = -25;

            slidingXTo = 145;
            slidingYTo = -25;

        } else if (smallestWidthDP >= 600) {
            slidingPositionX = 600;
            slidingPositionY = -15;

            slidingXTo = -75;
            slidingYTo = -15;

        } else {
            slidingPositionX = 675;
            slidingPositionY = 0;

            slidingXTo = 0;
            slidingYTo = 0;

        }
        hand.clearAnimation();
        hand.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);
        MoveAnimator.moveView(starsImage, 0, -400, 1100, false, true);
        AnimationHelper.playInterpolatedAnimation(activity, slidingView, 0.2, 10.0, "bounce");
        AnimationHelper.shrinkAndSwapImage(activity, (ImageView) otherObject1, "boom_red", 1500);
        AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) otherObject2, "boom_purple", "sound_effect_pop", 1500);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_complete", 0);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley", 800);

        mainText.animate().alpha(0f).setDuration(3000);

        // break if there is an ad
        if (!isLeaving && !AdState.isNavigating) {
            // Checked once at call time; the runnables below recheck only visibility and
            // isLeaving.
            final float finalSlidingPositionX = slidingPositionX, finalSlidingPositionY = slidingPositionY;
            // animate the shopping cart
            Handler breathHandler = new Handler();
            // At 2000 ms the cart shakes, its sound starts and it rolls in to its parking point
            // after a further 400 ms, over 2000 ms.
            breathHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activityVisible) {
                        if (!isLeaving) {
                            AnimationHelper.playDelayedAnimation(activity, shoppingChart, "shake_train", 700);
                            rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_skateboard");
                            // animate the mover
                            MoveAnimator.moveViewDelayed(shoppingChart, finalSlidingPositionX, finalSlidingPositionY, 2000, false, false, 400);
                        }
                    }
                }
            }, 2000);

            // Slide the chosen object, then let it roll off with the shopping cart
            if (selectedSlot == 1) {
                // Left picture: its slide to (650, -55) starts at 4700 ms, 300 ms before the other
                // slots, so it ends at 6200 ms, before the 7000 ms departure.
                final Handler slidingHandler = new Handler();
                slidingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                MoveAnimator.moveView(slidingView, 650, -55, 1500, false, false);
                                SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                                SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                            }
                        }
                    }
                }, 4700);
            }
            // At 7000 ms the cart shakes again and both leave over 4500 ms, the longest run of any
            // reward.
            if (selectedSlot == 1) {
                final Handler moverHandler = new Handler();
                final float finalSlidingXTo = slidingXTo, finalSlidingYTo = slidingYTo;
                moverHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                AnimationHelper.playAnimationAgain(activity, shoppingChart, "shake_train");
                                // 650 to 2250 is 1600, the cart's run, while the height changes
                                // from -55 to -50.
                                MoveAnimator.moveFromTo(slidingView, 650f, -55f, 2250f, -50f, 4500, false, true);
                                MoveAnimator.moveFromTo(shoppingChart, finalSlidingPositionX, finalSlidingPositionY,
                                        finalSlidingXTo + 2275, finalSlidingYTo + 0, 4500, false, true);
                                rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_skateboard");
                            }
                        }
                    }
                }, 7000);
            }
            // Right picture: at 5000 ms it slides to (-650, -55), the start of its 7000 ms run.
            if (selectedSlot == 3) {
                final Handler slidingHandler = new Handler();
                slidingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                MoveAnimator.moveView(slidingView, -650, -55, 1500, false, false);
                                SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                                SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                            }
                        }
                    }
                }, 5000);
            }
            // At 7000 ms the right picture and the cart leave together over 3000 ms.
            if (selectedSlot == 3) {
                final Handler moverHandler = new Handler();
                final float finalSlidingXTo1 = slidingXTo, finalSlidingYTo1 = slidingYTo;
                moverHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                AnimationHelper.playAnimationAgain(activity, shoppingChart, "shake_train");
                                // -650 to 850 is a run of 1500, while the cart covers 1600 in the
                                // same 3000 ms.
                                MoveAnimator.moveFromTo(slidingView, -650f, -55f, 850f, -55f, 3000, false, true);
                                MoveAnimator.moveFromTo(shoppingChart, finalSlidingPositionX, finalSlidingPositionY,
                                        finalSlidingXTo1 + 2275, finalSlidingYTo1 + 0, 3000, false, true);
                                rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_skateboard");
                            }
                        }
                    }
                }, 7000);
            }
            // Middle picture: at 5000 ms it rises to (0, -55).
            if (selectedSlot == 2) {
                final Handler slidingHandler = new Handler();
                slidingHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                MoveAnimator.moveView(slidingView, 0, -55, 1500, false, false);
                                SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                                SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                            }
                        }
                    }
                }, 5000);
            }
            // At 7000 ms the middle picture and the cart leave over 3300 ms.
            if (selectedSlot == 2) {
                final Handler moverHandler = new Handler();
                final float finalSlidingXTo2 = slidingXTo, finalSlidingYTo2 = slidingYTo;
                moverHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activityVisible) {
                            if (!isLeaving) {
                                AnimationHelper.playAnimationAgain(activity, shoppingChart, "shake_train");
                                // 0 to 1500 with the cart's 1600 over the same 3300 ms.
                                MoveAnimator.moveFromTo(slidingView, 0f, -55f, 1500f, -55f, 3300, false, true);
                                MoveAnimator.moveFromTo(shoppingChart, finalSlidingPositionX, finalSlidingPositionY,
                                        finalSlidingXTo2 + 2275, finalSlidingYTo2 + 0, 3300, false, true);
                                rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_skateboard");
                            }
                        }
                    }
                }, 7000);
            }
        }

        // OVERSOUND  tebrikler
        final Handler oversoundPlayer = new Handler();
        // The closing sound at 8500 ms, during the ride.
        oversoundPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activityVisible) {
                    if (!isLeaving) {
                        rewardSound = SoundPlayer.playSoundAndGet(activity, "sound_effect_tebrikler");
                    }
                }
            }
        }, 8500);

        final Handler bounceNext = new Handler();
        // Next button bounce at 11500 ms.
        bounceNext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activityVisible || isLeaving) return;
                AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20.0, "bounce_infinite", "sound_effect_next");
                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11500);

        // Go to next page automatically if there is no reaction from the user
        final Handler nextPage = new Handler();
        // Auto-advance at 14000 ms with the shared ad rule.
        nextPage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLeaving && !AdState.isNavigating && activityVisible) {
                    nextPressed = true;
                    if (interstitialAd != null) {
                        if (interstitialAd.isLoaded() && startCount > 6) {
                            PreferenceStore.putInt(activity, "selectJobsActivityStartedNumber", 1);
                            interstitialAd.show();
                            return;
                        }
                    }
                    goToNextPage();
                }
            }
        }, 14000);
        // Same closing state as the other rewards.
        animationStarted = true;
        objectOne.setClickable(false);
        objectTwo.setClickable(false);
        objectThree.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectJobs");
    }

    /**
     * Must run while remainingCategories is still in construction order, so that position
     * categoryIndex holds the holder for drawable select_jobs_<categoryIndex>;
     * loadCategoryAndObjects calls it before its shuffle. The target becomes index 0 of
     * shownCategories and leaves remainingCategories, so it can never be drawn as a distractor.
     */
    public void showNextCategory() {
        // Disabled marks the correct answer: startFindEventAnimations treats any enabled picture
        // as wrong.
        remainingCategories.get(categoryIndex).setEnabled(false);
        shownCategories.add(remainingCategories.get(categoryIndex));
        remainingCategories.remove(categoryIndex);

        // Resource names follow the index, so 7 gives select_jobs_text7 for the text and
        // select_jobs_voice7 for the sound name. An index outside 0 to 41 matches no case and
        // leaves both the text and voiceKey unchanged.
        switch (categoryIndex) {
            case 0:
                mainText.setText(getString(R.string.select_jobs_text0));
                voiceKey = getString(R.string.select_jobs_voice0);
                break;
            case 1:
                mainText.setText(getString(R.string.select_jobs_text1));
                voiceKey = getString(R.string.select_jobs_voice1);
                break;
            case 2:
                mainText.setText(getString(R.string.select_jobs_text2));
                voiceKey = getString(R.string.select_jobs_voice2);
                break;
            case 3:
                mainText.setText(getString(R.string.select_jobs_text3));
                voiceKey = getString(R.string.select_jobs_voice3);
                break;
            case 4:
                mainText.setText(getString(R.string.select_jobs_text4));
                voiceKey = getString(R.string.select_jobs_voice4);
                break;
            case 5:
                mainText.setText(getString(R.string.select_jobs_text5));
                voiceKey = getString(R.string.select_jobs_voice5);
                break;
            case 6:
                mainText.setText(getString(R.string.select_jobs_text6));
                voiceKey = getString(R.string.select_jobs_voice6);
                break;
            case 7:
                mainText.setText(getString(R.string.select_jobs_text7));
                voiceKey = getString(R.string.select_jobs_voice7);
                break;
            case 8:
                mainText.setText(getString(R.string.select_jobs_text8));
                voiceKey = getString(R.string.select_jobs_voice8);
                break;
            case 9:
                mainText.setText(getString(R.string.select_jobs_text9));
                voiceKey = getString(R.string.select_jobs_voice9);
                break;
            case 10:
                mainText.setText(getString(R.string.select_jobs_text10));
                voiceKey = getString(R.string.select_jobs_voice10);
                break;
            case 11:
                mainText.setText(getString(R.string.select_jobs_text11));
                voiceKey = getString(R.string.select_jobs_voice11);
                break;
            case 12:
                mainText.setText(getString(R.string.select_jobs_text12));
                voiceKey = getString(R.string.select_jobs_voice12);
                break;
            case 13:
                mainText.setText(getString(R.string.select_jobs_text13));
                voiceKey = getString(R.string.select_jobs_voice13);
                break;
            case 14:
                mainText.setText(getString(R.string.select_jobs_text14));
                voiceKey = getString(R.string.select_jobs_voice14);
                break;
            case 15:
                mainText.setText(getString(R.string.select_jobs_text15));
                voiceKey = getString(R.string.select_jobs_voice15);
                break;
            case 16:
                mainText.setText(getString(R.string.select_jobs_text16));
                voiceKey = getString(R.string.select_jobs_voice16);
                break;
            case 17:
                mainText.setText(getString(R.string.select_jobs_text17));
                voiceKey = getString(R.string.select_jobs_voice17);
                break;
            case 18:
                mainText.setText(getString(R.string.select_jobs_text18));
                voiceKey = getString(R.string.select_jobs_voice18);
                break;
            case 19:
                mainText.setText(getString(R.string.select_jobs_text19));
                voiceKey = getString(R.string.select_jobs_voice19);
                break;
            case 20:
                mainText.setText(getString(R.string.select_jobs_text20));
                voiceKey = getString(R.string.select_jobs_voice20);
                break;
            case 21:
                mainText.setText(getString(R.string.select_jobs_text21));
                voiceKey = getString(R.string.select_jobs_voice21);
                break;
            case 22:
                mainText.setText(getString(R.string.select_jobs_text22));
                voiceKey = getString(R.string.select_jobs_voice22);
                break;
            case 23:
                mainText.setText(getString(R.string.select_jobs_text23));
                voiceKey = getString(R.string.select_jobs_voice23);
                break;
            case 24:
                mainText.setText(getString(R.string.select_jobs_text24));
                voiceKey = getString(R.string.select_jobs_voice24);
                break;
            case 25:
                mainText.setText(getString(R.string.select_jobs_text25));
                voiceKey = getString(R.string.select_jobs_voice25);
                break;
            case 26:
                mainText.setText(getString(R.string.select_jobs_text26));
                voiceKey = getString(R.string.select_jobs_voice26);
                break;
            case 27:
                mainText.setText(getString(R.string.select_jobs_text27));
                voiceKey = getString(R.string.select_jobs_voice27);
                break;
            case 28:
                mainText.setText(getString(R.string.select_jobs_text28));
                voiceKey = getString(R.string.select_jobs_voice28);
                break;
            case 29:
                mainText.setText(getString(R.string.select_jobs_text29));
                voiceKey = getString(R.string.select_jobs_voice29);
                break;
            case 30:
                mainText.setText(getString(R.string.select_jobs_text30));
                voiceKey = getString(R.string.select_jobs_voice30);
                break;
            case 31:
                mainText.setText(getString(R.string.select_jobs_text31));
                voiceKey = getString(R.string.select_jobs_voice31);
                break;
            case 32:
                mainText.setText(getString(R.string.select_jobs_text32));
                voiceKey = getString(R.string.select_jobs_voice32);
                break;
            case 33:
                mainText.setText(getString(R.string.select_jobs_text33));
                voiceKey = getString(R.string.select_jobs_voice33);
                break;
            case 34:
                mainText.setText(getString(R.string.select_jobs_text34));
                voiceKey = getString(R.string.select_jobs_voice34);
                break;
            case 35:
                mainText.setText(getString(R.string.select_jobs_text35));
                voiceKey = getString(R.string.select_jobs_voice35);
                break;
            case 36:
                mainText.setText(getString(R.string.select_jobs_text36));
                voiceKey = getString(R.string.select_jobs_voice36);
                break;
            case 37:
                mainText.setText(getString(R.string.select_jobs_text37));
                voiceKey = getString(R.string.select_jobs_voice37);
                break;
            case 38:
                mainText.setText(getString(R.string.select_jobs_text38));
                voiceKey = getString(R.string.select_jobs_voice38);
                break;
            case 39:
                mainText.setText(getString(R.string.select_jobs_text39));
                voiceKey = getString(R.string.select_jobs_voice39);
                break;
            case 40:
                mainText.setText(getString(R.string.select_jobs_text40));
                voiceKey = getString(R.string.select_jobs_voice40);
                break;
            case 41:
                mainText.setText(getString(R.string.select_jobs_text41));
                voiceKey = getString(R.string.select_jobs_voice41);
                break;
        }
    }


    /*  ---   Navigation between toolbar items   ---   */

    public void returnToPreviousPage() {
        // Setting this flag makes the next start read returnedFromBack as true, so
        // loadCategoryAndObjects steps the category back by one. The next screen is started by
        // action name; unlike goToNextPage this method does not finish here, and the instance ends
        // through onPause, which calls finish.
        PreferenceStore.setFlag(activity, "goBackHelperBitSelectJobs");
        startActivity(new Intent("learning.games.preschooler.kids.CategorySelectJobs"));
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        // Runnables run on this same main thread, so none can fire between startActivity and this
        // assignment; every later one sees isLeaving as true.
        isLeaving = true;
        SoundPlayer.playSound(activity, "sound_effect_navigate_page");
    }

    /**
     * Clearing the flag makes the next start step the category forward. The ad reference is
     * dropped so no later callback on this instance can show it again, and finish ends this
     * instance right away.
     */
    public void goToNextPage() {
        PreferenceStore.clearFlag(activity, "goBackHelperBitSelectJobs");
        startActivity(new Intent("learning.games.preschooler.kids.CategorySelectJobs"));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        isLeaving = true;
        SoundPlayer.playSound(activity, "sound_effect_navigate_page");
        try {
            if (interstitialAd != null) {
                interstitialAd = null;
            }
        } catch (Exception ignored) {
        }
        finish();
    }

    /**
     * The stored index is stepped before use, with wrap-around: moving forward 41 becomes 0 and 10
     * becomes 11; going back 0 becomes 41. On the first visit (playedBefore false) the stored
     * value is used unchanged. The value is read again after the write so categoryIndex always
     * equals what was stored.
     */
    public void loadCategoryAndObjects() {
        categoryIndex = PreferenceStore.getInt(activity, "SelectJobsCategoryID");
        if (!returnedFromBack && playedBefore) {
            if (categoryIndex < categoryCount - 1) {
                PreferenceStore.putInt(activity, "SelectJobsCategoryID", categoryIndex + 1);
            } else {
                PreferenceStore.putInt(activity, "SelectJobsCategoryID", 0);
            }
        } else if (playedBefore) {
            if (categoryIndex > 0) {
                PreferenceStore.putInt(activity, "SelectJobsCategoryID", categoryIndex - 1);
            } else {
                PreferenceStore.putInt(activity, "SelectJobsCategoryID", categoryCount - 1);
            }
        }
        categoryIndex = PreferenceStore.getInt(activity, "SelectJobsCategoryID");
        remainingCategories = new ArrayList<>();
        categoryItems = new ValueHolder[categoryCount];
        for (int i = 0; i < categoryCount; i++) {
            categoryItems[i] = new ValueHolder();
            // getIdentifier resolves the drawable by its full name and returns 0 when no such
            // drawable exists; for i = 5 the name ends in drawable/select_jobs_5.
            int imageResource = getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_jobs_" + i, null, null);
            categoryItems[i].setValue(imageResource);
            categoryItems[i].setEnabled(true);
            remainingCategories.add(categoryItems[i]);
        }
        shownCategories = new ArrayList<>();
        // Called before the shuffle on the next line, because showNextCategory finds the target by
        // its position categoryIndex.
        showNextCategory();
        // The 41 remaining holders are shuffled and the first two are added as distractors; they
        // are added to shownCategories but not removed from remainingCategories.
        Collections.shuffle(remainingCategories);
        shownCategories.add(remainingCategories.get(0));
        shownCategories.add(remainingCategories.get(1));
        // On the first visit the target is on the left and the distractors in the middle and
        // right, in the same order as shownCategories; otherwise the list is shuffled and shown in
        // order. In both cases index i of shownCategories matches the i-th picture, which
        // startFindEventAnimations relies on.
        if (!playedBefore) {
            objectOne.setImageResource(shownCategories.get(0).getValue());
            objectTwo.setImageResource(remainingCategories.get(0).getValue());
            objectThree.setImageResource(remainingCategories.get(1).getValue());
        } else {
            Collections.shuffle(shownCategories);
            objectOne.setImageResource(shownCategories.get(0).getValue());
            objectTwo.setImageResource(shownCategories.get(1).getValue());
            objectThree.setImageResource(shownCategories.get(2).getValue());

        }

    }

    /**
     * Loads the banner with a default request; the banner view is bound in onCreate before this
     * call.
     */
    public void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    /**
     * Creates the interstitial with the ad unit id from resources. Navigation only shows it once
     * it reports loaded and startCount is above 6; otherwise navigation goes ahead without it.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial));
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                // The ad reference is dropped before navigating, so the ad is shown at most once
                // per instance.
                try {
                    if (interstitialAd != null) {
                        interstitialAd = null;
                    }
                } catch (Exception ignored) {
                }
                // Resumes the navigation the ad replaced: forward when nextPressed is set by the
                // next button or the 14 s timeout, back when the ad came from the back button.
                if (nextPressed) {
                    goToNextPage();
                } else {
                    returnToPreviousPage();
                }
            }

            @Override
            public void onAdLoaded() {
            }
        });
        if (interstitialAd != null) {
            interstitialAd.loadAd(requestBuilder.build());
        }
    }

    /*  ---   Navigation handling   ---   */

    @Override
    public void onBackPressed() {
        // System back leaves without touching the back flag, so the next start still sees whatever
        // the last navigation stored there.
        super.onBackPressed();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        activityVisible = false;
        finish();
    }

    /**
     * The sequence below has an order: view binding before any use of the views, playedBefore and
     * returnedFromBack before loadCategoryAndObjects reads them, loadCategoryAndObjects before
     * bindTapSound, because that call captures voiceKey.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The per-instance flags are set right after the layout so that no listener or runnable
        // can read an unassigned Boolean.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_jobs);

        FullscreenHelper.setFullscreen(activity);
        // Hides the navigation bar in addition to the fullscreen helper's settings.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        animationStarted = false;
        isLeaving = false;
        nextPressed = false;
        // AdState.isNavigating is a static flag shared with other code; resetting it here keeps a
        // value left by an earlier screen from blocking the delayed instruction and the rewards on
        // this one.
        AdState.isNavigating = false;
        speechDone = false;

        // link the variables
        bannerAd = (AdView) findViewById(R.id.SelectJobsBanner);
        homeButton = (Button) findViewById(R.id.SelectJobsHome);
        nextButton = (Button) findViewById(R.id.SelectJobsNext);
        backButton = (Button) findViewById(R.id.SelectJobsBack);
        megaphoneButton = (Button) findViewById(R.id.SelectJobsMegafon);
        objectOne = (ImageView) findViewById(R.id.SelectJobsObject1);
        objectTwo = (ImageView) findViewById(R.id.SelectJobsObject2);
        objectThree = (ImageView) findViewById(R.id.SelectJobsObject3);
        objectOneStars = (ImageView) findViewById(R.id.SelectJobsObject1Stars);
        objectTwoStars = (ImageView) findViewById(R.id.SelectJobsObject2Stars);
        objectThreeStars = (ImageView) findViewById(R.id.SelectJobsObject3Stars);
        objectOneWrong = (ImageView) findViewById(R.id.SelectJobsObject1Wrong);
        objectTwoWrong = (ImageView) findViewById(R.id.SelectJobsObject2Wrong);
        objectThreeWrong = (ImageView) findViewById(R.id.SelectJobsObject3Wrong);
        hand = (ImageView) findViewById(R.id.SelectJobsHand1);
        shining = (ImageView) findViewById(R.id.SelectJobsShining);
        mainText = (TextView) findViewById(R.id.SelectJobsMainText);
        // Reward animations
        train = (ImageView) findViewById(R.id.SelectJobsOp2Train);

        handClick = (ImageView) findViewById(R.id.SelectJobsOp1HandClick);
        gift1 = (ImageView) findViewById(R.id.SelectJobsOp1Gift1);
        gift2 = (ImageView) findViewById(R.id.SelectJobsOp1Gift2);
        gift3 = (ImageView) findViewById(R.id.SelectJobsOp1Gift3);
        gift4 = (ImageView) findViewById(R.id.SelectJobsOp1Gift4);
        gift5 = (ImageView) findViewById(R.id.SelectJobsOp1Gift5);
        gift6 = (ImageView) findViewById(R.id.SelectJobsOp1Gift6);
        gift7 = (ImageView) findViewById(R.id.SelectJobsOp1Gift7);
        gift8 = (ImageView) findViewById(R.id.SelectJobsOp1Gift8);
        smiley1 = (ImageView) findViewById(R.id.SelectJobsOp1Smiley1);
        smiley2 = (ImageView) findViewById(R.id.SelectJobsOp1Smiley2);
        smiley3 = (ImageView) findViewById(R.id.SelectJobsOp1Smiley3);
        smiley4 = (ImageView) findViewById(R.id.SelectJobsOp1Smiley4);
        star1 = (ImageView) findViewById(R.id.SelectJobsOp1Star1);
        star2 = (ImageView) findViewById(R.id.SelectJobsOp1Star2);
        star3 = (ImageView) findViewById(R.id.SelectJobsOp1Star3);

        kid = (ImageView) findViewById(R.id.SelectJobsOp4Kid);
        balloon = (ImageView) findViewById(R.id.SelectJobsOp6Balon);
        shoppingChart = (ImageView) findViewById(R.id.SelectJobsOp8ShoppingChart);

        // Later calls win for the same view: the hand ends at z 20, not 14, and the banner is at
        // 30, above everything else. The stars and handClick at 23 draw above the dropping gifts,
        // smileys and stars at 22.
        ViewCompat.setZ(hand, 14);
        ViewCompat.setZ(objectOneStars, 23);
        ViewCompat.setZ(objectTwoStars, 23);
        ViewCompat.setZ(objectThreeStars, 23);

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
        ViewCompat.setZ(handClick, 23);

        ViewCompat.setZ(bannerAd, 30);
        ViewCompat.setZ(hand, 20);
        ViewCompat.setZ(bannerAd, 30);

        // hide all reward images
        objectOneStars.setVisibility(View.INVISIBLE);
        // The reward and marker views start hidden, so only the three pictures, the text and the
        // controls show until an answer is given.
        objectTwoStars.setVisibility(View.INVISIBLE);
        objectThreeStars.setVisibility(View.INVISIBLE);
        objectOneWrong.setVisibility(View.INVISIBLE);
        objectTwoWrong.setVisibility(View.INVISIBLE);
        objectThreeWrong.setVisibility(View.INVISIBLE);
        hand.setVisibility(View.INVISIBLE);
        shining.setVisibility(View.INVISIBLE);

        train.setVisibility(View.INVISIBLE);
        handClick.setVisibility(View.INVISIBLE);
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

        kid.setVisibility(View.INVISIBLE);
        balloon.setVisibility(View.INVISIBLE);
        shoppingChart.setVisibility(View.INVISIBLE);

        // smaller text for Arabic
        if (LocaleUtil.getLanguage().equals("ar")) {
            // getTextSize returns pixels, so setting the size with COMPLEX_UNIT_PX shrinks the
            // real size: 48 px becomes 32 px. It runs once per onCreate on the layout's size, so
            // it does not compound across starts.
            float textSize = mainText.getTextSize();
            mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / 1.5f);
        }

        // Both ads are requested on every start; the interstitial is used only if it has loaded by
        // the time the player navigates.
        loadBannerAd();
        loadInterstitialAd();
        // The home button's click handling is set up by AdState with the navigation sound and
        // target named here.
        AdState.setupNavButton(activity, homeButton, "sound_effect_navigate_page", "MainActivity", false);
        // check and style the home button if needed
        ButtonStyler.blackout(homeButton);
        // The next and back buttons get the same styling as the home button.
        ButtonStyler.blackout(nextButton);
        ButtonStyler.blackout(backButton);

        // Wait animation check
        playedBefore = PreferenceStore.getFlag(activity, "firstTimeSelectJobs");
        // The blink fades the hand in over 300 ms after a 700 ms offset and then reverses without
        // end, until clearAnimation stops it in a reward or on a tap on the left picture.
        blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        blinkAnimation.setDuration(300);
        blinkAnimation.setStartOffset(700);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        // On the first visit the back and next buttons are hidden, so the only way forward is
        // answering, after which the 14 s timer advances the screen.
        if (!playedBefore) {
            nextButton.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            //start hand animation with the delay
            final Handler handCheck = new Handler();
            handCheck.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If a correct answer came within 2500 ms, animationStarted is already true
                    // and the blink never starts.
                    if (!animationStarted) {
                        hand.startAnimation(blinkAnimation);
                    }
                }
            }, 2500);
        }

        // checks to see if the user is arriving at this page from other pages or if the next button is clicked
        returnedFromBack = PreferenceStore.getFlag(activity, "goBackHelperBitSelectJobs");

        // Navigation button  setup
        bindNavigationButtons();
        // Load the category and the objects
        loadCategoryAndObjects();


        // At 600 ms the three pictures start their waiting bounce; only objectOne plays the pop
        // sound, so the three bounces give one sound.
        bounceHandler = new Handler();
        bounceHandler.postDelayed(bounceRunnable = new Runnable() {
            @Override
            public void run() {
                AnimationHelper.playAnimationWithSound(activity, objectOne, "growing_bouncewaiting_slow", "sound_effect_pop");
                AnimationHelper.playAnimationAgain(activity, objectTwo, "growing_bouncewaiting_slow");
                AnimationHelper.playAnimationAgain(activity, objectThree, "growing_bouncewaiting_slow");
            }
        }, 600);

        // Play Sound with delay
        instructionHandler = new Handler();
        // At 1800 ms the instruction for voiceKey plays unless the megaphone was tapped first or
        // the screen is being left. It is kept in instructionSound so the megaphone and the
        // lifecycle callbacks can stop it.
        instructionHandler.postDelayed(instructionRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isLeaving && !AdState.isNavigating) {
                    if (!speechDone) {
                        instructionSound = SoundPlayer.playSoundAndGet(activity, voiceKey);
                    }
                }
            }
        }, 1800);

        // delayed sound
        waitHandler = new Handler();
        // At 3500 ms low background music starts under the same checks, also only while the screen
        // is visible.
        waitHandler.postDelayed(waitRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isLeaving && !AdState.isNavigating) {
                    if (!speechDone) {
                        if (activityVisible) {
                            ambientSound = SoundPlayer.playMusic(activity, "sound_effect_intro_main_low");
                        }
                    }
                }
            }
        }, 3500);

        // Object selection
        objectOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFindEventAnimations(v);
            }
        });

        // All three pictures share startFindEventAnimations, which tells them apart by view id.
        objectTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFindEventAnimations(v);
            }
        });
        objectThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFindEventAnimations(v);
            }
        });

        // voiceKey has been set by loadCategoryAndObjects at this point; binding earlier would
        // capture null.
        bindTapSound(megaphoneButton, voiceKey, mainText);
        // Count activity starts; the interstitial is shown once the count is above 6
        startCount = PreferenceStore.getInt(activity, "selectJobsActivityStartedNumber");
        // The increment is stored before any navigation can reset the counter to 1, so a start
        // that shows an ad ends with a stored 1.
        PreferenceStore.putInt(activity, "selectJobsActivityStartedNumber", startCount + 1);
        // Firebase analytics
        analytics = FirebaseAnalytics.getInstance(this);
        // Logs a screen view with the class's simple name as both screen name and screen class.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    protected void onDestroy() {
        // The same cleanup runs in onPause, onStop and onDestroy on the same fields. A player is
        // stopped and released only while it is playing, and the fields keep their references
        // after release, so a later isPlaying call can throw IllegalStateException, which the
        // catch absorbs.
        super.onDestroy();
        try {
            if (rewardSound != null) {
                if (rewardSound.isPlaying()) {
                    rewardSound.stop();
                    rewardSound.release();
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (instructionSound != null) {
                if (instructionSound.isPlaying()) {
                    instructionSound.stop();
                    instructionSound.release();
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (ambientSound != null) {
                if (ambientSound.isPlaying()) {
                    ambientSound.stop();
                    ambientSound.release();
                }
            }
        } catch (Exception ignored) {
        }
        // Dropping the ad reference keeps its close callback from being reached through this
        // field.
        try {
            if (null != interstitialAd) {
                interstitialAd = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (instructionHandler != null) {
                instructionHandler.removeCallbacksAndMessages(instructionRunnable);
                // The null token removes every pending callback and message of that handler. Only
                // these three handlers are covered; the local handlers of the reward methods and
                // of wrongObjectSelected are not.
                instructionHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {
        }
        try {
            if (bounceHandler != null) {
                bounceHandler.removeCallbacksAndMessages(bounceRunnable);
                bounceHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {
        }
        try {
            if (waitHandler != null) {
                waitHandler.removeCallbacksAndMessages(waitRunnable);
                waitHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {
        }
        // finish here has no further effect on an activity that is already being destroyed.
        finish();
    }

    @Override
    protected void onPause() {
        // Any pause, even a brief one, ends this instance through the finish call below, so coming
        // back to the screen means a new start.
        super.onPause();

        try {
            if (rewardSound != null) {
                if (rewardSound.isPlaying()) {
                    rewardSound.stop();
                    rewardSound.release();
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (instructionSound != null) {
                if (instructionSound.isPlaying()) {
                    instructionSound.stop();
                    instructionSound.release();
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (ambientSound != null) {
                if (ambientSound.isPlaying()) {
                    ambientSound.stop();
                    ambientSound.release();
                }
            }
        } catch (Exception ignored) {
        }
        // These two assignments are what stop the pending reward and sound runnables: each checks
        // activityVisible or isLeaving when it fires.
        activityVisible = false;
        isLeaving = true;
        try {
            if (null != interstitialAd) {
                interstitialAd = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (instructionHandler != null) {
                instructionHandler.removeCallbacksAndMessages(instructionRunnable);
                instructionHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {
        }
        try {
            if (bounceHandler != null) {
                bounceHandler.removeCallbacksAndMessages(bounceRunnable);
                bounceHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {
        }
        try {
            if (waitHandler != null) {
                waitHandler.removeCallbacksAndMessages(waitRunnable);
                waitHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {
        }

        // Finishing on pause means each navigation leaves only the newly started screen.
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The static visibility flag is set for all instances, including an older one that is
        // still finishing; its isLeaving keeps it quiet.
        activityVisible = true;
    }

    @Override
    protected void onStop() {
        // Repeats the onPause cleanup without changing activityVisible or isLeaving.
        super.onStop();
        try {
            if (rewardSound != null) {
                if (rewardSound.isPlaying()) {
                    rewardSound.stop();
                    rewardSound.release();
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (instructionSound != null) {
                if (instructionSound.isPlaying()) {
                    instructionSound.stop();
                    instructionSound.release();
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (ambientSound != null) {
                if (ambientSound.isPlaying()) {
                    ambientSound.stop();
                    ambientSound.release();
                }
            }
        } catch (Exception ignored) {
        }
        try {
            if (null != interstitialAd) {
                interstitialAd = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (instructionHandler != null) {
                instructionHandler.removeCallbacksAndMessages(instructionRunnable);
                instructionHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {
        }
        try {
            if (bounceHandler != null) {
                bounceHandler.removeCallbacksAndMessages(bounceRunnable);
                bounceHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {
        }
        try {
            if (waitHandler != null) {
                waitHandler.removeCallbacksAndMessages(waitRunnable);
                waitHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {
        }
        finish();
    }

    /*
     * The reward rotates with the stored completion index:
     * 0, 2, 4, 6 gifts, 1 train, 3 kid, 5 balloon, 7 shopping cart (then back to 0).
     */
    public void startFindEventAnimations(final View v) {
        // Example: with the counter at 3 and the right picture correct, this calls
        // playKidRewardAnimation(objectThree, objectTwo, objectOne, objectThreeStars) and stores
        // 4. Any exception in the tap handling is swallowed, so a failed reward leaves the
        // pictures clickable.
        try {
            // The counter is read on every tap, so each correct answer advances it from whatever
            // the last reward stored.
            completedIndex = PreferenceStore.getInt(activity, "selectJobsCompletedSuccessfullyID");
            // LEFT OBJECT selected
            if (v.getId() == R.id.SelectJobsObject1) {
                hand.clearAnimation();
                // The left picture counts as correct when its holder is disabled, and on the first
                // visit always, since the target is placed there.
                if (shownCategories.get(0).getEnabled() && playedBefore) {
                    wrongObjectSelected(objectOneWrong);
                    return;
                } else {
                    // selectedSlot is set before the reward call because the reward methods read
                    // it right away and again in their delayed steps.
                    selectedSlot = 1;
                    switch (completedIndex) {
                        case 0:
                        case 2:
                        case 4:
                        case 6:
                            playGiftRewardAnimation(objectOne, objectTwo, objectThree, objectOneStars);
                            // Each correct answer moves the stored counter on by one, so the next
                            // one gets the next reward in the rotation.
                            PreferenceStore.putInt(activity, "selectJobsCompletedSuccessfullyID", completedIndex + 1);
                            break;
                        case (1):
                            playTrainRewardAnimation(objectOne, objectTwo, objectThree, objectOneStars);
                            PreferenceStore.putInt(activity, "selectJobsCompletedSuccessfullyID", completedIndex + 1);
                            break;
                        case 3:
                            playKidRewardAnimation(objectOne, objectTwo, objectThree, objectOneStars);
                            PreferenceStore.putInt(activity, "selectJobsCompletedSuccessfullyID", completedIndex + 1);
                            break;
                        case 5:
                            playBalloonRewardAnimation(objectOne, objectTwo, objectThree, objectOneStars);
                            PreferenceStore.putInt(activity, "selectJobsCompletedSuccessfullyID", completedIndex + 1);
                            break;
                        case 7:
                            playShoppingRewardAnimation(objectOne, objectTwo, objectThree, objectOneStars);
                            // After the last reward the counter starts again at 0.
                            PreferenceStore.putInt(activity, "selectJobsCompletedSuccessfullyID", 0);
                            break;
                    }

                }
                // MIDDLE OBJECT selected
            } else if (v.getId() == R.id.SelectJobsObject2) {
                // An enabled item is a wrong answer; on the very first round only the left object is right
                if (shownCategories.get(1).getEnabled() || !playedBefore) {
                    // A wrong answer returns early, so neither selectedSlot nor the counter
                    // changes and the pictures stay clickable for another try.
                    wrongObjectSelected(objectTwoWrong);
                    return;
                } else {
                    // Middle slot: objectOne gets the red boom and objectThree the purple one with
                    // the pop sound.
                    selectedSlot = 2;
                    switch (completedIndex) {
                        case 0:
                        case 2:
                        case 4:
                        case 6:
                            playGiftRewardAnimation(objectTwo, objectOne, objectThree, objectTwoStars);
                            PreferenceStore.putInt(activity, "selectJobsCompletedSuccessfullyID", completedIndex + 1);
                            break;
                        case (1):
                            playTrainRewardAnimation(objectTwo, objectOne, objectThree, objectTwoStars);
                            PreferenceStore.putInt(activity, "selectJobsCompletedSuccessfullyID", completedIndex + 1);
                            break;
                        case 3:
                            playKidRewardAnimation(objectTwo, objectOne, objectThree, objectTwoStars);
                            PreferenceStore.putInt(activity, "selectJobsCompletedSuccessfullyID", completedIndex + 1);
                            break;
                        case 5:
                            playBalloonRewardAnimation(objectTwo, objectOne, objectThree, objectTwoStars);
                            PreferenceStore.putInt(activity, "selectJobsCompletedSuccessfullyID", completedIndex + 1);
                            break;
                        case 7:
                            playShoppingRewardAnimation(objectTwo, objectOne, objectThree, objectTwoStars);
                            PreferenceStore.putInt(activity, "selectJobsCompletedSuccessfullyID", 0);
                            break;
                        default:
                            // A stored value outside 0 to 7 plays no reward here and resets the
                            // counter to 0, so the next correct answer starts from the gifts.
                            PreferenceStore.putInt(activity, "selectJobsCompletedSuccessfullyID", 0);

                    }
                }     // RIGHT OBJECT selected
            } else if (v.getId() == R.id.SelectJobsObject3) {
                // An enabled item is a wrong answer; on the very first round only the left object is right
                if (shownCategories.get(2).getEnabled() || !playedBefore) {
                    wrongObjectSelected(objectThreeWrong);
                    return;
                } else {
                    // Right slot: objectTwo is passed before objectOne, so objectTwo gets the red
                    // boom and objectOne the purple one with the pop sound.
                    selectedSlot = 3;
                    switch (completedIndex) {
                        case 0:
                        case 2:
                        case 4:
                        case 6:
                            playGiftRewardAnimation(objectThree, objectTwo, objectOne, objectThreeStars);
                            PreferenceStore.putInt(activity, "selectJobsCompletedSuccessfullyID", completedIndex + 1);
                            break;
                        case (1):
                            playTrainRewardAnimation(objectThree, objectTwo, objectOne, objectThreeStars);
                            PreferenceStore.putInt(activity, "selectJobsCompletedSuccessfullyID", completedIndex + 1);
                            break;
                        case 3:
                            playKidRewardAnimation(objectThree, objectTwo, objectOne, objectThreeStars);
                            PreferenceStore.putInt(activity, "selectJobsCompletedSuccessfullyID", completedIndex + 1);
                            break;
                        case 5:
                            playBalloonRewardAnimation(objectThree, objectTwo, objectOne, objectThreeStars);
                            PreferenceStore.putInt(activity, "selectJobsCompletedSuccessfullyID", completedIndex + 1);
                            break;
                        case 7:
                            playShoppingRewardAnimation(objectThree, objectTwo, objectOne, objectThreeStars);
                            PreferenceStore.putInt(activity, "selectJobsCompletedSuccessfullyID", 0);
                            break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the wrong marker over the tapped picture with a sound for 1000 ms; the category, the
     * counter and the clickability of the pictures are unchanged.
     */
    public void wrongObjectSelected(final View wrongObject) {
        SoundPlayer.playSoundDelayed(activity, "sound_effect_wrong", 0);
        wrongObject.setVisibility(View.VISIBLE);
        final Handler wrongHandler = new Handler();
        // Each tap posts its own hide on a new handler, so with quick repeated taps the first
        // hide, 1000 ms after the first tap, already hides the marker.
        wrongHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                wrongObject.setVisibility(View.INVISIBLE);
            }
        }, 1000);

    }
}
