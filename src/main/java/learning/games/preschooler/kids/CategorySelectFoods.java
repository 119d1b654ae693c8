/*
 * Runs one round of a food-picking game: a prompt text and a spoken voice name one of 42 food
 * pictures, and the child taps the matching picture among three choices. loadCategory moves a
 * stored category index forward or back, builds the three choices and marks the correct one by
 * disabling its ValueHolder. startFindEventAnimations checks a tap against that mark and picks one
 * of five reward sequences from a stored counter that cycles from 0 to 7. Each reward sequence
 * schedules timed steps on new Handlers, each step guarded by the screenActive and navigating
 * flags, and ends by moving to the next round, sometimes through an interstitial ad. The lifecycle
 * callbacks stop sounds, clear the tracked handlers and finish the screen.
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

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A new round is started by launching an intent whose action string is named after this class, and
 * the old screen finishes in navigateNext or in onPause. State that has to last from round to
 * round is kept in PreferenceStore, not in fields: the category index, the reward counter, the
 * launch counter, the first-play flag and the back flag.
 */
public class CategorySelectFoods extends AppCompatActivity {

    private AdView adBanner;
    private ImageView object2;
    private ImageView object3;
    private ImageView hand1;
    /**
     * Marks shown over a choice for one second by wrongObjectSelected after a wrong tap. They
     * start hidden in onCreate.
     */
    private ImageView object1Wrong;
    private ImageView object2Wrong;
    private ImageView object3Wrong;
    private ImageView train;
    private ImageView kid;
    private ImageView balloon;
    private ImageView shoppingChart;
    private ImageView plum;
    private ImageView pear;
    private ImageView purpleGrape;
    private ImageView watermelon;
    private ImageView redApple;
    private ImageView strawberry;
    private ImageView cherry;
    private ImageView greenGrape;
    private ImageView banana;
    private ImageView orange;
    private ImageView kiwi;
    private ImageView greenApple;
    private ImageView blackberry;
    private ImageView lemon;
    private ImageView pineapple;
    /**
     * Starts hidden in onCreate. Only the fruit reward sequence uses it, growing it with the
     * growing_slowly animation behind the chosen picture.
     */
    private ImageView shining;
    private TextView mainText;
    /**
     * Built in loadInterstitialAd. navigateNext, onAdClosed, onPause, onStop and onDestroy all set
     * it to null, so every show path tests it for null before calling isLoaded.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    Button homeButton;
    Button nextButton;
    Button backButton;
    Button megaphoneButton;
    private ImageView object1;
    /**
     * Star images over each choice. At the start of every reward sequence, the star image above
     * the tapped choice is moved with values 0, -400 over 1100.
     */
    private ImageView object1Stars;
    private ImageView object2Stars;
    private ImageView object3Stars;
    /**
     * Hand image that falls with the same 2100 and 5200 values as the strawberry in the fruit
     * sequence. It is also passed to the strawberry's pop animation.
     */
    private ImageView handClick;
    /**
     * Endless blink for hand1, started only on first play. Each reward sequence calls
     * clearAnimation on hand1 to stop it, and so does a tap on object1.
     */
    private Animation fadeAnimation;
    private FirebaseAnalytics analytics;
    /**
     * CATEGORY_COUNT has to match the number of select_foods_N drawables and the 42 cases in
     * showCurrentItem. animationVariant is the slot, 1 to 3, of the correct choice that was
     * tapped. It is static, and the reward steps read it to choose where the picture moves.
     */
    static int CATEGORY_COUNT = 42, animationVariant;
    /**
     * Static, so all instances share it. onStart sets it true, while onPause and onBackPressed set
     * it false. Most delayed reward steps return early when it is false.
     */
    static boolean screenActive;
    /**
     * Sound name for the spoken prompt, taken from a string resource in showCurrentItem. It has to
     * be set before bindSoundClick runs in onCreate, because that method captures the value when
     * it binds the listener.
     */
    String voiceKey;
    /**
     * Boxed flags, all given values in onCreate before any listener or runnable unboxes them.
     * nextAfterAd sets the direction taken after an ad closes. navigating stops later steps once
     * the screen leaves. animationStarted stops the first-play hand hint. userTouched holds back
     * the delayed voice and music. playedBefore and cameFromBack come from stored flags.
     */
    Boolean nextAfterAd, navigating, animationStarted, userTouched, playedBefore, cameFromBack;
    /**
     * categoryId is the index, 0 to 41, of the food being asked for. startedCount is the launch
     * count read in onCreate and decides whether an ad is shown. completedCount is the
     * reward-cycle counter, read again on each tap.
     */
    int categoryId = 0, startedCount, completedCount;
    /**
     * remainingItems starts as all 42 items in index order and loses the item being asked for.
     * selectedItems holds that answer first and then two distractors. After first play it is
     * shuffled so that its order matches object1 to object3.
     */
    List<ValueHolder> remainingItems, selectedItems;
    /**
     * One holder per category: index i holds the drawable id of select_foods_i. Every call to
     * loadCategory rebuilds it.
     */
    ValueHolder[] objectArray;
    final CategorySelectFoods activity = this;
    /**
     * Players returned by SoundPlayer. Each reward step overwrites effectPlayer, so only the
     * player returned last is kept and later stopped by the lifecycle callbacks.
     */
    MediaPlayer effectPlayer;
    MediaPlayer voicePlayer;
    MediaPlayer introPlayer;
    /**
     * These are the only three handler and runnable pairs that the lifecycle callbacks clear. The
     * reward sequences post on fresh Handler instances that nothing cancels, so they depend on the
     * screenActive and navigating checks instead.
     */
    Handler voiceHandler, helperHandler, introHandler;
    Runnable voiceRunnable, helperRunnable, introRunnable;

    /**
     * Stops and releases the current voice prompt and sets the field to null, so that a later tap
     * starts from a fresh player. If stop or release throws, the exception is swallowed and the
     * field keeps its old value.
     */
    private void releaseVoicePlayer() {
        if (voicePlayer != null) {
            try {
                voicePlayer.stop();
                voicePlayer.release();
                voicePlayer = null;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Makes the view replay the sound clickAudioName when tapped. Each tap first cuts off any
     * voice still playing, then briefly shrinks both the view and displayTextView. The sound name
     * is fixed when this method is called, not read again on each tap.
     */
    public void bindSoundClick(final View view, final String clickAudioName, final TextView displayTextView){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Releasing first keeps repeated taps from stacking several voice players;
                    // only the newest one is held in voicePlayer.
                    releaseVoicePlayer();
                    voicePlayer = SoundPlayer.playSoundAndGet(activity, clickAudioName);
                    AnimationHelper.playAnimation(activity, view, "getting_smaller_temporary");
                    AnimationHelper.playAnimation(activity, displayTextView, "getting_smaller_temporary");
                    // Records that the child has interacted. If the 1800 ms voice runnable or the
                    // 3500 ms music runnable has not fired yet, this stops it from starting.
                    userTouched = true;
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Wires the back and next buttons. Both follow one rule: an interstitial is shown only when
     * one is loaded and this launch's startedCount is above 6; otherwise navigation happens at
     * once. When an ad is shown, its close listener carries out the navigation instead.
     */
    public void setupButtons(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back leaves nextAfterAd at the false value set in onCreate, so onAdClosed sends
                // the child back after the ad.
                if (interstitialAd != null && interstitialAd.isLoaded() && startedCount > 6) {
                    // Resetting the launch counter to 1 delays the next ad. The following launches
                    // read 1, 2, and so on, and only the seventh launch after the reset reads 7,
                    // which passes the above-6 test.
                    PreferenceStore.putInt(activity, "selectFoodsActivityStartedNumber", 1);
                    interstitialAd.show();
                } else {
                    // No ad ready, or too few launches, so the child goes back one category
                    // straight away.
                    navigateBack();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the ad check, so that onAdClosed knows to go forward if an ad is
                // shown.
                nextAfterAd = true;
                if (interstitialAd != null && interstitialAd.isLoaded() && startedCount > 6) {
                    PreferenceStore.putInt(activity, "selectFoodsActivityStartedNumber", 1);
                    interstitialAd.show();
                } else {
                    navigateNext();
                }
            }
        });
    }

    /**
     * Reward for a correct tap when completedCount is 1. It bursts the two wrong pictures, drives
     * the train in, slides the chosen picture onto it, drives both off, and then moves on. Times
     * are counted from this call: train enters at 2000 ms, picture slides at 5000, both leave at
     * 7000, cheer at 8500, next button at 11500, automatic advance at 14000. giftImage is the
     * tapped choice, object2Image and object3Image are the other two, and starsImage is above the
     * tapped choice.
     */
    public void playTrainSequence(View giftImage, View object2Image, View object3Image, View starsImage) {
        // Train positions depend on the smallest screen width in dp: 720 and up, 600 to 719, or
        // below 600. The first tier that matches is used.
        int screenWidthDp = getResources().getConfiguration().smallestScreenWidthDp;
        float trainStartX, trainStartY, trainExtraStartX, trainExtraStartY;
        if (screenWidthDp >= 720) {
            trainStartX = 820;
            trainStartY = -50;
            trainExtraStartX = 120;
            trainExtraStartY = -50;
        } else if (screenWidthDp >= 600) {
            trainStartX = 600;
            trainStartY = 0;
            trainExtraStartX = -100;
            trainExtraStartY = 0;
        } else {
            trainStartX = 700;
            trainStartY = 0;
            trainExtraStartX = 0;
            trainExtraStartY = 0;
        }

        // Stops the first-play blink loop, then hides the hint hand and the megaphone for the rest
        // of the reward.
        hand1.clearAnimation();
        hand1.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);

        // Stars fly up and the selected object bounces
        MoveAnimator.moveView(starsImage, 0, -400, 1100, false, true);
        // The tapped picture bounces in place while the star image rises, before anything else
        // moves.
        AnimationHelper.playInterpolatedAnimation(this.activity, giftImage, 0.2, 10, "bounce");

        // Burst the other objects
        AnimationHelper.shrinkAndSwapImage(
                this.activity,
                (ImageView) object2Image,
                "boom_red",
                1500
        );

        AnimationHelper.shrinkSwapImageWithSound(
                this.activity,
                (ImageView) object3Image,
                "boom_purple",
                "sound_effect_pop",
                1500
        );

        // Play completed sound
        SoundPlayer.playSoundDelayed(this.activity, "sound_effect_complete", 0);
        // Kids cheering sound
        SoundPlayer.playSoundDelayed(this.activity, "sound_effect_kids_oley", 800);

        // Remove text
        mainText.animate().alpha(0f).setDuration(3000);

        // Train
        if (!navigating && !AdState.isNavigating) {
            // The entrance target is the tier's start point, for example 700, 0 on a screen
            // narrower than 600 dp. The later exit moves start from this same point.
            float trainEndX = trainStartX;
            float trainEndY = trainStartY;
            // Train entrance at 2000 ms. This Handler is never cancelled, so the run method itself
            // checks whether the screen has gone or navigation has begun.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!screenActive || navigating) {
                        return;
                    }

                    AnimationHelper.playDelayedAnimation(
                            activity,
                            train,
                            "shake_train",
                            700
                    );
                    // Only the latest player is kept in effectPlayer, and that is the one the
                    // lifecycle callbacks stop.
                    effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf");

                    // Moves the train to the tier's target using the values 2500 and 400 after the
                    // shake. The picture later slides to match this end point.
                    MoveAnimator.moveViewDelayed(
                            train,
                            trainEndX,
                            trainEndY,
                            2500,
                            false,
                            false,
                            400
                    );
                }
            }, 2000);


            // First object selected
            if (animationVariant == 1) {
                // For a tap on object1, at 5000 ms the picture is moved with values 630, 200 to
                // where the train stands. A slip sound plays 300 ms later and a pop at 1500 ms.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        MoveAnimator.moveView(giftImage, 630, 200, 1500, false, false);
                        SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                        SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                    }
                }, 5000);
            }
            if (animationVariant == 1) {
                // animationVariant is tested when each step is scheduled, so only the steps for
                // the tapped slot are ever posted.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        AnimationHelper.playAnimationAgain(activity, train, "shake_train");
                        // Object1 exit at 7000 ms: the picture goes from x 630 to 1930, a shift of
                        // 1300 over 3000 ms.
                        MoveAnimator.moveFromTo(giftImage, 630, 200, 1930, 200, 3000, false, true);
                        // The train goes from its end point to trainExtraStartX + 2000. On every
                        // tier that is also a shift of 1300 (700 to 2000, 600 to 1900, 820 to
                        // 2120), so the picture and the train travel together.
                        MoveAnimator.moveFromTo(
                                train,
                                trainEndX,
                                trainEndY,
                                trainExtraStartX + 2000,
                                trainExtraStartY + 0,
                                3000,
                                false,
                                true
                        );
                        effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf");
                    }
                }, 7000);
            }
            // Third object selected
            if (animationVariant == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        // Object3 uses x -630, the mirror of object1's value, for the slide onto
                        // the train.
                        MoveAnimator.moveView(giftImage, -630, 200, 1500, false, false);
                        SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                        SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                    }
                }, 5000);
            }
            if (animationVariant == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        AnimationHelper.playAnimationAgain(activity, train, "shake_train");
                        // Object3 exit goes from -630 to 670, which is again a shift of 1300 and
                        // matches the train.
                        MoveAnimator.moveFromTo(giftImage, -630, 200, 670, 200, 3000, false, true);
                        MoveAnimator.moveFromTo(
                                train,
                                trainEndX,
                                trainEndY,
                                trainExtraStartX + 2000,
                                trainExtraStartY + 0,
                                3000,
                                false,
                                true
                        );
                        effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf");
                    }
                }, 7000);
            }
            // Second object selected
            if (animationVariant == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        // Object2 uses x 0 and a lower y of 150 instead of 200.
                        MoveAnimator.moveView(giftImage, 0, 150, 1500, false, false);
                        SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                        SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                    }
                }, 5000);
            }
            if (animationVariant == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        AnimationHelper.playAnimationAgain(activity, train, "shake_train");
                        // Object2 exit goes from 0 to 1300 at y 150, the same 1300 shift as the
                        // train.
                        MoveAnimator.moveFromTo(giftImage, 0, 150, 1300, 150, 3000, false, true);
                        MoveAnimator.moveFromTo(
                                train,
                                trainEndX,
                                trainEndY,
                                trainExtraStartX + 2000,
                                trainExtraStartY + 0,
                                3000,
                                false,
                                true
                        );
                        effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf");
                    }
                }, 7000);
            }
        }

        // Completed
        Handler celebrationHandler = new Handler();
        // Congratulation sound at 8500 ms, after the train has left.
        celebrationHandler.postDelayed(new Runnable() {
            public void run() {
                if (!screenActive || navigating) {
                    return;
                }

                effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_tebrikler");
            }
        }, 8500);

        // SHOW NEXT
        Handler nextHandler = new Handler();
        // At 11500 ms the next button starts an endless bounce with a sound and switches to its
        // red background.
        nextHandler.postDelayed(new Runnable() {
            public void run() {
                if (!screenActive || navigating) return;
                AnimationHelper.playInterpolatedAnimationWithSound(
                        activity,
                        nextButton,
                        0.2,
                        20,
                        "bounce_infinite",
                        "sound_effect_next"
                );

                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11500);

        // Call next page after delay
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Automatic advance at 14000 ms. It is skipped if the child has already pressed
                // next or back, if AdState.isNavigating is set, or if the screen is no longer
                // active.
                if (navigating || AdState.isNavigating || !screenActive) {
                    return;
                }

                nextAfterAd = true;

                // Same ad rule as the next button. nextAfterAd was set just above, so a shown ad
                // leads forward when it closes.
                if (interstitialAd != null && interstitialAd.isLoaded() && startedCount > 6) {
                    PreferenceStore.putInt(activity, "selectFoodsActivityStartedNumber", 1);
                    interstitialAd.show();
                } else {
                    navigateNext();
                }
            }
        }, 14000);

        // Set flag as the reward animation started
        animationStarted = true;
        // Turning off all three choices stops a second tap from starting another sequence while
        // this one runs.
        object1.setClickable(false);
        object2.setClickable(false);
        object3.setClickable(false);
        // This flag makes playedBefore true on later launches. That turns on the shuffled layout
        // and lets loadCategory move the index.
        PreferenceStore.setFlag(activity, "firstTimeSelectFoods");
    }

    /**
     * Reward when completedCount is 3. It follows the same timeline and steps as
     * playTrainSequence, but with the kid view, a humming sound, and its own offsets.
     */
    public void playKidSequence(View giftImage, View object2Image, View object3Image, View starsImage) {
        int screenWidthDp = getResources().getConfiguration().smallestScreenWidthDp;
        float kidStartX, kidStartY, kidExtraStartX, kidExtraStartY;
        // Kid tiers are 800,-50, then 550,0, then 700,0, with exit extras of 100, -150 and 0 plus
        // 2000. That gives an x shift of 1300 on each tier.
        if (screenWidthDp >= 720) {
            kidStartX = 800;
            kidStartY = -50;
            kidExtraStartX = 100;
            kidExtraStartY = -50;
        } else if (screenWidthDp >= 600) {
            kidStartX = 550;
            kidStartY = 0;
            kidExtraStartX = -150;
            kidExtraStartY = 0;
        } else {
            kidStartX = 700;
            kidStartY = 0;
            kidExtraStartX = 0;
            kidExtraStartY = 0;
        }

        hand1.clearAnimation();
        hand1.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);

        // Stars fly up and the selected object bounces
        MoveAnimator.moveView(starsImage, 0, -400, 1100, false, true);
        AnimationHelper.playInterpolatedAnimation(this.activity, giftImage, 0.2, 10, "bounce");

        // Burst the other objects
        AnimationHelper.shrinkAndSwapImage(
                this.activity,
                (ImageView) object2Image,
                "boom_red",
                1500
        );

        AnimationHelper.shrinkSwapImageWithSound(
                this.activity,
                (ImageView) object3Image,
                "boom_purple",
                "sound_effect_pop",
                1500
        );

        // Play completed sound
        SoundPlayer.playSoundDelayed(this.activity, "sound_effect_complete", 0);
        // Kids cheering sound
        SoundPlayer.playSoundDelayed(this.activity, "sound_effect_kids_oley", 800);

        // Remove text
        mainText.animate().alpha(0f).setDuration(3000);

        // Kid
        if (!navigating && !AdState.isNavigating) {
            float kidEndX = kidStartX;
            float kidEndY = kidStartY;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!screenActive || navigating) {
                        return;
                    }

                    AnimationHelper.playDelayedAnimation(
                            activity,
                            kid,
                            "shake_train",
                            700
                    );
                    // The humming sound is kept in effectPlayer so that a pause or stop can cut it
                    // off.
                    effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");

                    MoveAnimator.moveViewDelayed(
                            kid,
                            kidEndX,
                            kidEndY,
                            2500,
                            false,
                            false,
                            400
                    );
                }
            }, 2000);


            // First object selected
            if (animationVariant == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        // For object1 the picture is moved with values 560, 140 to meet the kid.
                        MoveAnimator.moveView(giftImage, 560, 140, 1500, false, false);
                        SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                        SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                    }
                }, 5000);
            }
            if (animationVariant == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        AnimationHelper.playAnimationAgain(activity, kid, "shake_train");
                        // Object1 exit goes from 560 to 1860, equal to the kid's 1300 shift over
                        // the same 3000 ms.
                        MoveAnimator.moveFromTo(giftImage, 560, 140, 1860, 140, 3000, false, true);
                        MoveAnimator.moveFromTo(
                                kid,
                                kidEndX,
                                kidEndY,
                                kidExtraStartX + 2000,
                                kidExtraStartY + 0,
                                3000,
                                false,
                                true
                        );
                        effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                    }
                }, 7000);
            }
            // Third object selected
            if (animationVariant == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        // Object3 uses x -750, which is further out than object1's mirror value.
                        MoveAnimator.moveView(giftImage, -750, 140, 1500, false, false);
                        SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                        SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                    }
                }, 5000);
            }
            if (animationVariant == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        AnimationHelper.playAnimationAgain(activity, kid, "shake_train");
                        // Object3 exit goes from -750 to 550, again a shift of 1300.
                        MoveAnimator.moveFromTo(giftImage, -750, 140, 550, 140, 3000, false, true);
                        MoveAnimator.moveFromTo(
                                kid,
                                kidEndX,
                                kidEndY,
                                kidExtraStartX + 2000,
                                kidExtraStartY + 0,
                                3000,
                                false,
                                true
                        );
                        effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                    }
                }, 7000);
            }
            // Second object selected
            if (animationVariant == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        // Object2 uses x -100 at y 140.
                        MoveAnimator.moveView(giftImage, -100, 140, 1500, false, false);
                        SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                        SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                    }
                }, 5000);
            }
            if (animationVariant == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        AnimationHelper.playAnimationAgain(activity, kid, "shake_train");
                        // Object2 exit goes from -100 to 1200, a shift of 1300 that matches the
                        // kid.
                        MoveAnimator.moveFromTo(giftImage, -100, 140, 1200, 140, 3000, false, true);
                        MoveAnimator.moveFromTo(
                                kid,
                                kidEndX,
                                kidEndY,
                                kidExtraStartX + 2000,
                                kidExtraStartY + 0,
                                3000,
                                false,
                                true
                        );
                        effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                    }
                }, 7000);
            }
        }

        // Completed
        Handler celebrationHandler = new Handler();
        celebrationHandler.postDelayed(new Runnable() {
            public void run() {
                if (!screenActive || navigating) {
                    return;
                }

                effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_tebrikler");
            }
        }, 8500);

        // SHOW NEXT
        Handler nextHandler = new Handler();
        nextHandler.postDelayed(new Runnable() {
            public void run() {
                if (!screenActive || navigating) return;
                AnimationHelper.playInterpolatedAnimationWithSound(
                        activity,
                        nextButton,
                        0.2,
                        20,
                        "bounce_infinite",
                        "sound_effect_next"
                );

                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11500);

        // Call next page after delay
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (navigating || AdState.isNavigating || !screenActive) {
                    return;
                }

                nextAfterAd = true;

                if (interstitialAd != null && interstitialAd.isLoaded() && startedCount > 6) {
                    PreferenceStore.putInt(activity, "selectFoodsActivityStartedNumber", 1);
                    interstitialAd.show();
                } else {
                    navigateNext();
                }
            }
        }, 14000);

        // Set flag as the reward animation started
        animationStarted = true;
        object1.setClickable(false);
        object2.setClickable(false);
        object3.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectFoods");
    }

    /**
     * Reward when completedCount is 5. The balloon floats in over 1600, the chosen picture shrinks
     * in three steps as it moves onto it, and then both drift up and to the right. The steps run
     * at 2000, 5000, 5500, 6000 and 6500 ms. The congratulation comes at 8000 ms rather than 8500.
     */
    public void playBalloonSequence(View giftImage, View object2Image, View object3Image, View starsImage) {
        int screenWidthDp = getResources().getConfiguration().smallestScreenWidthDp;
        float balloonStartX, balloonStartY, balloonExtraStartX, balloonExtraStartY;
        // Balloon tiers include a y value: 950,400, then 700,370, then 800,300. Their exit extras
        // are 150,130, then -100,100, then 0,30.
        if (screenWidthDp >= 720) {
            balloonStartX = 950;
            balloonStartY = 400;
            balloonExtraStartX = 150;
            balloonExtraStartY = 130;
        } else if (screenWidthDp >= 600) {
            balloonStartX = 700;
            balloonStartY = 370;
            balloonExtraStartX = -100;
            balloonExtraStartY = 100;
        } else {
            balloonStartX = 800;
            balloonStartY = 300;
            balloonExtraStartX = 0;
            balloonExtraStartY = 30;
        }

        hand1.clearAnimation();
        hand1.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);

        // Stars fly up and the selected object bounces
        MoveAnimator.moveView(starsImage, 0, -400, 1100, false, true);
        AnimationHelper.playInterpolatedAnimation(this.activity, giftImage, 0.2, 10, "bounce");

        // Burst the other objects
        AnimationHelper.shrinkAndSwapImage(
                this.activity,
                (ImageView) object2Image,
                "boom_red",
                1500
        );

        AnimationHelper.shrinkSwapImageWithSound(
                this.activity,
                (ImageView) object3Image,
                "boom_purple",
                "sound_effect_pop",
                1500
        );

        // Play completed sound
        SoundPlayer.playSoundDelayed(this.activity, "sound_effect_complete", 0);
        // Kids cheering sound
        SoundPlayer.playSoundDelayed(this.activity, "sound_effect_kids_oley", 800);

        // Remove text
        mainText.animate().alpha(0f).setDuration(3000);

        // Balloon
        if (!navigating && !AdState.isNavigating) {
            float balloonEndX = balloonStartX;
            float balloonEndY = balloonStartY;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!screenActive || navigating) {
                        return;
                    }

                    AnimationHelper.playDelayedAnimation(
                            activity,
                            balloon,
                            "shake_train",
                            700
                    );
                    // Unlike the other vehicles, the balloon plays different sounds on entrance
                    // and on exit (moving3, then moving2).
                    effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_moving3");

                    MoveAnimator.moveViewDelayed(
                            balloon,
                            balloonEndX,
                            balloonEndY,
                            1600,
                            false,
                            false,
                            400
                    );
                }
            }, 2000);


            // First object selected
            if (animationVariant == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        // For object1 the picture is moved with values 650, 350 and the first
                        // shrink step is applied at the same moment.
                        MoveAnimator.moveView(giftImage, 650, 350, 1500, false, false);
                        // Each scale step multiplies the current scale. After the steps at 5000,
                        // 5500 and 6000 ms the picture is at 0.9 × 0.8 × 0.7 = 0.504 of the scale
                        // it had before.
                        giftImage.setScaleX(giftImage.getScaleX() * 0.9F);
                        giftImage.setScaleY(giftImage.getScaleY() * 0.9F);
                        SoundPlayer.playSound(activity, "sound_effect_slipping");
                    }
                }, 5000);
            }
            if (animationVariant == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        giftImage.setScaleX(giftImage.getScaleX() * 0.8F);
                        giftImage.setScaleY(giftImage.getScaleY() * 0.8F);
                    }
                }, 5500);
            }
            if (animationVariant == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        giftImage.setScaleX(giftImage.getScaleX() * 0.7F);
                        giftImage.setScaleY(giftImage.getScaleY() * 0.7F);
                        // The pop plays at once, at the third shrink step, rather than with a
                        // delay as in the other sequences.
                        SoundPlayer.playSound(activity, "sound_effect_pop");
                    }
                }, 6000);
            }
            if (animationVariant == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        // Object1 exit shifts the picture by +1200 in x and -700 in y, from
                        // 650,350 to 1850,-350.
                        MoveAnimator.moveFromTo(giftImage, 650, 350, 1850, -350, 3000, false, true);
                        // The balloon's target of extra + 2000, extra - 430 gives the same +1200,
                        // -700 shift on every tier. For example, on a phone it goes from 800,300
                        // to 2000,-400.
                        MoveAnimator.moveFromTo(
                                balloon,
                                balloonEndX,
                                balloonEndY,
                                balloonExtraStartX + 2000,
                                balloonExtraStartY - 430,
                                3000,
                                false,
                                true
                        );
                        effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_moving2");
                    }
                }, 6500);
            }
            // Third object selected
            if (animationVariant == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        // For object3 the picture is moved with values -650, 350, the mirror of
                        // object1's values.
                        MoveAnimator.moveView(giftImage, -650, 350, 1500, false, false);
                        giftImage.setScaleX(giftImage.getScaleX() * 0.9F);
                        giftImage.setScaleY(giftImage.getScaleY() * 0.9F);
                        SoundPlayer.playSound(activity, "sound_effect_slipping");
                    }
                }, 5000);
            }
            if (animationVariant == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        giftImage.setScaleX(giftImage.getScaleX() * 0.8F);
                        giftImage.setScaleY(giftImage.getScaleY() * 0.8F);
                    }
                }, 5500);
            }
            if (animationVariant == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        giftImage.setScaleX(giftImage.getScaleX() * 0.7F);
                        giftImage.setScaleY(giftImage.getScaleY() * 0.7F);
                        SoundPlayer.playSound(activity, "sound_effect_pop");
                    }
                }, 6000);
            }
            if (animationVariant == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        // Object3 exit goes from -650,350 to 550,-350, the same +1200, -700 shift
                        // as the balloon.
                        MoveAnimator.moveFromTo(giftImage, -650, 350, 550, -350, 3000, false, true);
                        MoveAnimator.moveFromTo(
                                balloon,
                                balloonEndX,
                                balloonEndY,
                                balloonExtraStartX + 2000,
                                balloonExtraStartY - 430,
                                3000,
                                false,
                                true
                        );
                        effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_moving2");
                    }
                }, 6500);
            }
            // Second object selected
            if (animationVariant == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        // For object2 the picture is moved with values 0, 350.
                        MoveAnimator.moveView(giftImage, 0, 350, 1500, false, false);
                        giftImage.setScaleX(giftImage.getScaleX() * 0.9F);
                        giftImage.setScaleY(giftImage.getScaleY() * 0.9F);
                        SoundPlayer.playSound(activity, "sound_effect_slipping");
                    }
                }, 5000);
            }
            if (animationVariant == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        giftImage.setScaleX(giftImage.getScaleX() * 0.8F);
                        giftImage.setScaleY(giftImage.getScaleY() * 0.8F);
                    }
                }, 5500);
            }
            if (animationVariant == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        giftImage.setScaleX(giftImage.getScaleX() * 0.7F);
                        giftImage.setScaleY(giftImage.getScaleY() * 0.7F);
                        SoundPlayer.playSound(activity, "sound_effect_pop");
                    }
                }, 6000);
            }
            if (animationVariant == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        // Object2 exit goes from 0,350 to 1200,-350.
                        MoveAnimator.moveFromTo(giftImage, 0, 350, 1200, -350, 3000, false, true);
                        MoveAnimator.moveFromTo(
                                balloon,
                                balloonEndX,
                                balloonEndY,
                                balloonExtraStartX + 2000,
                                balloonExtraStartY - 430,
                                3000,
                                false,
                                true
                        );
                        effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_moving2");
                    }
                }, 6500);
            }
        }

        // Completed
        Handler celebrationHandler = new Handler();
        // Congratulation at 8000 ms, 500 ms earlier than in the train, kid and shopping sequences.
        celebrationHandler.postDelayed(new Runnable() {
            public void run() {
                if (!screenActive || navigating) {
                    return;
                }

                effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_tebrikler");
            }
        }, 8000);

        // SHOW NEXT
        Handler nextHandler = new Handler();
        nextHandler.postDelayed(new Runnable() {
            public void run() {
                if (!screenActive || navigating) return;
                AnimationHelper.playInterpolatedAnimationWithSound(
                        activity,
                        nextButton,
                        0.2,
                        20,
                        "bounce_infinite",
                        "sound_effect_next"
                );

                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11500);

        // Call next page after delay
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (navigating || AdState.isNavigating || !screenActive) {
                    return;
                }

                nextAfterAd = true;

                if (interstitialAd != null && interstitialAd.isLoaded() && startedCount > 6) {
                    PreferenceStore.putInt(activity, "selectFoodsActivityStartedNumber", 1);
                    interstitialAd.show();
                } else {
                    navigateNext();
                }
            }
        }, 14000);

        // Set flag as the reward animation started
        animationStarted = true;
        object1.setClickable(false);
        object2.setClickable(false);
        object3.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectFoods");
    }

    /**
     * Reward when completedCount is even: 0, 2, 4 or 6. There is no vehicle. The chosen picture
     * moves to object2's place and pulses while a shine grows, and fifteen fruits plus a hand fall
     * and pop with crunch sounds. The next button appears at 11000 ms and the automatic advance
     * runs at 14000 ms.
     */
    public void playFruitSequence(View giftImage, View object2Image, View object3Image, View starsImage) {
        // Hide the hand
        hand1.clearAnimation();
        hand1.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);
        // The two sounds are requested in the other order here than in the other sequences, but
        // their offsets (800 and 0) keep the same order when they play.
        SoundPlayer.playSoundDelayed(this.activity, "sound_effect_kids_oley", 800);
        SoundPlayer.playSoundDelayed(this.activity, "sound_effect_complete", 0);

        // Stars fly up and the selected object bounces
        MoveAnimator.moveView(starsImage, 0, -400, 1100, false, true);
        AnimationHelper.playInterpolatedAnimation(this.activity, giftImage, 0.2, 10, "bounce");

        // Burst the other objects
        AnimationHelper.shrinkAndSwapImage(
                this.activity,
                (ImageView) object2Image,
                "boom_red",
                1500
        );

        AnimationHelper.shrinkSwapImageWithSound(
                this.activity,
                (ImageView) object3Image,
                "boom_purple",
                "sound_effect_pop",
                1500
        );

        // Remove text
        mainText.animate().alpha(0f).setDuration(3000);

        // Move the selected object to the middle and let it grow
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // This step checks only the navigation flags, not screenActive. It reads
                // animationVariant when it runs at 3000 ms, not when it is scheduled.
                if (navigating || AdState.isNavigating) {
                    return;
                }

                // A tap on object2 needs no move because object2's place is the target. Choices 1
                // and 3 are moved onto object2 with the value 1000.
                if (animationVariant == 1) {
                    MoveAnimator.moveViewToView(object1, object2, 1000, false, false);
                }
                if (animationVariant == 3) {
                    MoveAnimator.moveViewToView(object3, object2, 1000, false, false);
                }

                // Pulse and slip sound both have an offset of 500, and the shine grows after 800.
                AnimationHelper.playDelayedPulse(activity, giftImage, 500);
                SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 500);

                AnimationHelper.playDelayedAnimation(
                        activity,
                        shining,
                        "growing_slowly",
                        800
                );

                // This congratulation is requested with a 1500 offset inside the 3000 ms step, and
                // the returned player is kept so the lifecycle callbacks can stop it.
                effectPlayer = SoundPlayer.playSoundDelayedAndGet(activity, "sound_effect_tebrikler", 1500);
            }
        }, 3000);

        // Drop the fruits
        MoveAnimator.moveViewDelayed(greenApple, 0, 800, 2500, false, true, 5400);
        // Each fruit moves with values 0, 800. Their durations run from 1900 to 3100 and their
        // last arguments from 5000 to 7400, so they fall in two loose groups: about 5000 to 5800
        // and 6800 to 7400.
        MoveAnimator.moveViewDelayed(watermelon, 0, 800, 2000, false, true, 5000);
        MoveAnimator.moveViewDelayed(blackberry, 0, 800, 2800, false, true, 5600);
        MoveAnimator.moveViewDelayed(strawberry, 0, 800, 2100, false, true, 5200);
        // The hand uses the strawberry's exact values, 2100 and 5200, so it falls with that fruit.
        MoveAnimator.moveViewDelayed(handClick, 0, 800, 2100, false, true, 5200);
        MoveAnimator.moveViewDelayed(lemon, 0, 800, 2600, false, true, 5500);
        MoveAnimator.moveViewDelayed(orange, 0, 800, 2300, false, true, 5000);
        MoveAnimator.moveViewDelayed(plum, 0, 800, 1900, false, true, 5800);
        MoveAnimator.moveViewDelayed(greenGrape, 0, 800, 2500, false, true, 5100);
        MoveAnimator.moveViewDelayed(cherry, 0, 800, 2300, false, true, 7200);
        MoveAnimator.moveViewDelayed(banana, 0, 800, 3100, false, true, 6800);
        MoveAnimator.moveViewDelayed(kiwi, 0, 800, 2700, false, true, 7400);
        MoveAnimator.moveViewDelayed(pear, 0, 800, 2500, false, true, 7000);
        MoveAnimator.moveViewDelayed(pineapple, 0, 800, 2250, false, true, 7100);
        MoveAnimator.moveViewDelayed(purpleGrape, 0, 800, 2100, false, true, 6800);
        MoveAnimator.moveViewDelayed(redApple, 0, 800, 2400, false, true, 7200);

        // Every falling fruit gets the same blow_up1 pop and crunch sound. Only the strawberry's
        // call also takes handClick.
        BalloonAnimations.playBalloonPop(activity, greenApple, "blow_up1", "sound_effect_crunching");
        BalloonAnimations.playBalloonPop(activity, watermelon, "blow_up1", "sound_effect_crunching");
        BalloonAnimations.playBalloonPop(activity, blackberry, "blow_up1", "sound_effect_crunching");
        BalloonAnimations.playBalloonPopWithHand(activity, strawberry, "blow_up1", "sound_effect_crunching", handClick);
        BalloonAnimations.playBalloonPop(activity, lemon, "blow_up1", "sound_effect_crunching");
        BalloonAnimations.playBalloonPop(activity, orange, "blow_up1", "sound_effect_crunching");
        BalloonAnimations.playBalloonPop(activity, plum, "blow_up1", "sound_effect_crunching");
        BalloonAnimations.playBalloonPop(activity, greenGrape, "blow_up1", "sound_effect_crunching");
        BalloonAnimations.playBalloonPop(activity, cherry, "blow_up1", "sound_effect_crunching");
        BalloonAnimations.playBalloonPop(activity, banana, "blow_up1", "sound_effect_crunching");
        BalloonAnimations.playBalloonPop(activity, kiwi, "blow_up1", "sound_effect_crunching");
        BalloonAnimations.playBalloonPop(activity, pear, "blow_up1", "sound_effect_crunching");
        BalloonAnimations.playBalloonPop(activity, pineapple, "blow_up1", "sound_effect_crunching");
        BalloonAnimations.playBalloonPop(activity, purpleGrape, "blow_up1", "sound_effect_crunching");
        BalloonAnimations.playBalloonPop(activity, redApple, "blow_up1", "sound_effect_crunching");

        // SHOW NEXT with slight delay
        new Handler().postDelayed(new Runnable() {
            // Next button cue at 11000 ms, 500 ms earlier than in the vehicle sequences.
            public void run() {
                if (!screenActive || navigating) return;
                AnimationHelper.playInterpolatedAnimationWithSound(
                        activity,
                        nextButton,
                        0.2,
                        20,
                        "bounce_infinite",
                        "sound_effect_next"
                );

                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11000);

        // Call next page after delay
        Handler nextPageHandler = new Handler();
        // Automatic advance at 14000 ms, with the same guards and ad rule as in the other
        // sequences.
        nextPageHandler.postDelayed(new Runnable() {
            public void run() {
                if (navigating || AdState.isNavigating || !screenActive) {
                    return;
                }

                nextAfterAd = true;

                if (interstitialAd != null && interstitialAd.isLoaded() && startedCount > 6) {
                    PreferenceStore.putInt(activity, "selectFoodsActivityStartedNumber", 1);
                    interstitialAd.show();
                } else {
                    navigateNext();
                }
            }
        }, 14000);

        // Set flag to prevent re-selection
        animationStarted = true;
        object1.setClickable(false);
        object2.setClickable(false);
        object3.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectFoods");
    }

    /**
     * Reward when completedCount is 7, after which the counter goes back to 0. A cart enters over
     * 2000, the picture shrinks once to 0.8 of its scale and is carried off. Unlike the other
     * vehicle sequences, the timings here differ by which slot was tapped.
     */
    public void playShoppingSequence(View giftImage, View object2Image, View object3Image, View starsImage) {
        int screenWidthDp = getResources().getConfiguration().smallestScreenWidthDp;
        float shoppingStartX, shoppingStartY, shoppingExtraStartX, shoppingExtraStartY;
        // Cart tiers are 480,-150, then 330,0, then 380,0, with exit extras of 120,-150, then
        // -50,0, then 0,0.
        if (screenWidthDp >= 720) {
            shoppingStartX = 480;
            shoppingStartY = -150;
            shoppingExtraStartX = 120;
            shoppingExtraStartY = -150;
        } else if (screenWidthDp >= 600) {
            shoppingStartX = 330;
            shoppingStartY = 0;
            shoppingExtraStartX = -50;
            shoppingExtraStartY = 0;
        } else {
            shoppingStartX = 380;
            shoppingStartY = 0;
            shoppingExtraStartX = 0;
            shoppingExtraStartY = 0;
        }

        hand1.clearAnimation();
        hand1.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);

        // Stars fly up and the selected object bounces
        MoveAnimator.moveView(starsImage, 0, -400, 1100, false, true);
        AnimationHelper.playInterpolatedAnimation(this.activity, giftImage, 0.2, 10, "bounce");

        // Burst the other objects
        AnimationHelper.shrinkAndSwapImage(
                this.activity,
                (ImageView) object2Image,
                "boom_red",
                1500
        );

        AnimationHelper.shrinkSwapImageWithSound(
                this.activity,
                (ImageView) object3Image,
                "boom_purple",
                "sound_effect_pop",
                1500
        );

        // Play completed sound
        SoundPlayer.playSoundDelayed(this.activity, "sound_effect_complete", 0);
        // Kids cheering sound
        SoundPlayer.playSoundDelayed(this.activity, "sound_effect_kids_oley", 800);

        // Remove text
        mainText.animate().alpha(0f).setDuration(3000);

        // Shopping cart
        if (!navigating && !AdState.isNavigating) {
            float shoppingEndX = shoppingStartX;
            float shoppingEndY = shoppingStartY;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!screenActive || navigating) {
                        return;
                    }

                    AnimationHelper.playDelayedAnimation(
                            activity,
                            shoppingChart,
                            "shake_train",
                            700
                    );
                    effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");

                    MoveAnimator.moveViewDelayed(
                            shoppingChart,
                            shoppingEndX,
                            shoppingEndY,
                            2000,
                            false,
                            false,
                            400
                    );
                }
            }, 2000);


            // First object selected
            if (animationVariant == 1) {
                // For object1 the picture loads at 4700 ms instead of 5000.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        MoveAnimator.moveView(giftImage, 650, 200, 1500, false, false);
                        giftImage.setScaleX(giftImage.getScaleX() * 0.8F);
                        giftImage.setScaleY(giftImage.getScaleY() * 0.8F);
                        SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                        SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                    }
                }, 4700);
            }
            if (animationVariant == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        AnimationHelper.playAnimationAgain(activity, shoppingChart, "shake_train");
                        // Object1 exit runs over 4500 ms: the picture goes from 650 to 2250
                        // (1600), and the cart goes to extra + 1980. On a phone that is 380 to
                        // 1980, also 1600.
                        MoveAnimator.moveFromTo(giftImage, 650, 200, 2250, 200, 4500, false, true);
                        MoveAnimator.moveFromTo(
                                shoppingChart,
                                shoppingEndX,
                                shoppingEndY,
                                shoppingExtraStartX + 1980,
                                shoppingExtraStartY + 0,
                                4500,
                                false,
                                true
                        );
                        effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                    }
                }, 7000);
            }
            // Third object selected
            if (animationVariant == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        // For object3 the picture is moved with values -650, 200 at the usual 5000
                        // ms.
                        MoveAnimator.moveView(giftImage, -650, 200, 1500, false, false);
                        giftImage.setScaleX(giftImage.getScaleX() * 0.8F);
                        giftImage.setScaleY(giftImage.getScaleY() * 0.8F);
                        SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                        SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                    }
                }, 5000);
            }
            if (animationVariant == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        AnimationHelper.playAnimationAgain(activity, shoppingChart, "shake_train");
                        // Object3 exit goes from -650 to 850 (1500) over 3000 ms. The cart goes to
                        // extra + 1880, which on a phone is 380 to 1880, also 1500.
                        MoveAnimator.moveFromTo(giftImage, -650, 200, 850, 200, 3000, false, true);
                        MoveAnimator.moveFromTo(
                                shoppingChart,
                                shoppingEndX,
                                shoppingEndY,
                                shoppingExtraStartX + 1880,
                                shoppingExtraStartY + 0,
                                3000,
                                false,
                                true
                        );
                        effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                    }
                }, 7000);
            }
            // Second object selected
            if (animationVariant == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        // For object2 the picture is moved with values 0, 200 and shrinks to 0.8.
                        MoveAnimator.moveView(giftImage, 0, 200, 1500, false, false);
                        giftImage.setScaleX(giftImage.getScaleX() * 0.8F);
                        giftImage.setScaleY(giftImage.getScaleY() * 0.8F);
                        SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                        SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                    }
                }, 5000);
            }
            if (animationVariant == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!screenActive || navigating) {
                            return;
                        }

                        AnimationHelper.playAnimationAgain(activity, shoppingChart, "shake_train");
                        // Object2 exit goes from 0 to 1500, and picture and cart share the 3300 ms
                        // duration so they stay together.
                        MoveAnimator.moveFromTo(giftImage, 0, 200, 1500, 200, 3300, false, true);
                        MoveAnimator.moveFromTo(
                                shoppingChart,
                                shoppingEndX,
                                shoppingEndY,
                                shoppingExtraStartX + 1880,
                                shoppingExtraStartY + 0,
                                3300,
                                false,
                                true
                        );
                        effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                    }
                }, 7000);
            }
        }

        // Completed
        Handler celebrationHandler = new Handler();
        celebrationHandler.postDelayed(new Runnable() {
            public void run() {
                if (!screenActive || navigating) {
                    return;
                }

                effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_tebrikler");
            }
        }, 8500);

        // SHOW NEXT
        Handler nextHandler = new Handler();
        nextHandler.postDelayed(new Runnable() {
            public void run() {
                if (!screenActive || navigating) return;
                AnimationHelper.playInterpolatedAnimationWithSound(
                        activity,
                        nextButton,
                        0.2,
                        20,
                        "bounce_infinite",
                        "sound_effect_next"
                );

                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11500);

        // Call next page after delay
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (navigating || AdState.isNavigating || !screenActive) {
                    return;
                }

                nextAfterAd = true;

                if (interstitialAd != null && interstitialAd.isLoaded() && startedCount > 6) {
                    PreferenceStore.putInt(activity, "selectFoodsActivityStartedNumber", 1);
                    interstitialAd.show();
                } else {
                    navigateNext();
                }
            }
        }, 14000);

        // Set flag as the reward animation started
        animationStarted = true;
        object1.setClickable(false);
        object2.setClickable(false);
        object3.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectFoods");
    }

    /**
     * Takes the item at position categoryId out of remainingItems, adds it to selectedItems as the
     * answer, and sets the prompt text and voiceKey for it. It must run while remainingItems is
     * still in index order, before loadCategory shuffles it, so that the position equals the
     * category.
     */
    public void showCurrentItem(){
        // A disabled holder marks the correct answer. startFindEventAnimations checks getEnabled
        // to decide whether a tap is right.
        remainingItems.get(categoryId).setEnabled(false);
        selectedItems.add(remainingItems.get(categoryId));
        // categoryId is an int, so List.remove(int) removes by position. For example, with
        // categoryId 5, the list is left with 41 items and items 6 to 41 each move down one place.
        remainingItems.remove(categoryId);
        // Cases 0 to 41 pair the text and voice resources of each category. A categoryId outside
        // that range leaves mainText and voiceKey unchanged.
        switch (categoryId) {
            case 0:
                mainText.setText(getString(R.string.select_foods_text0));
                voiceKey = getString(R.string.select_foods_voice0);
                break;
            case 1:
                mainText.setText(getString(R.string.select_foods_text1));
                voiceKey = getString(R.string.select_foods_voice1);
                break;
            case 2:
                mainText.setText(getString(R.string.select_foods_text2));
                voiceKey = getString(R.string.select_foods_voice2);
                break;
            case 3:
                mainText.setText(getString(R.string.select_foods_text3));
                voiceKey = getString(R.string.select_foods_voice3);
                break;
            case 4:
                mainText.setText(getString(R.string.select_foods_text4));
                voiceKey = getString(R.string.select_foods_voice4);
                break;
            case 5:
                mainText.setText(getString(R.string.select_foods_text5));
                voiceKey = getString(R.string.select_foods_voice5);
                break;
            case 6:
                mainText.setText(getString(R.string.select_foods_text6));
                voiceKey = getString(R.string.select_foods_voice6);
                break;
            case 7:
                mainText.setText(getString(R.string.select_foods_text7));
                voiceKey = getString(R.string.select_foods_voice7);
                break;
            case 8:
                mainText.setText(getString(R.string.select_foods_text8));
                voiceKey = getString(R.string.select_foods_voice8);
                break;
            case 9:
                mainText.setText(getString(R.string.select_foods_text9));
                voiceKey = getString(R.string.select_foods_voice9);
                break;
            case 10:
                mainText.setText(getString(R.string.select_foods_text10));
                voiceKey = getString(R.string.select_foods_voice10);
                break;
            case 11:
                mainText.setText(getString(R.string.select_foods_text11));
                voiceKey = getString(R.string.select_foods_voice11);
                break;
            case 12:
                mainText.setText(getString(R.string.select_foods_text12));
                voiceKey = getString(R.string.select_foods_voice12);
                break;
            case 13:
                mainText.setText(getString(R.string.select_foods_text13));
                voiceKey = getString(R.string.select_foods_voice13);
                break;
            case 14:
                mainText.setText(getString(R.string.select_foods_text14));
                voiceKey = getString(R.string.select_foods_voice14);
                break;
            case 15:
                mainText.setText(getString(R.string.select_foods_text15));
                voiceKey = getString(R.string.select_foods_voice15);
                break;
            case 16:
                mainText.setText(getString(R.string.select_foods_text16));
                voiceKey = getString(R.string.select_foods_voice16);
                break;
            case 17:
                mainText.setText(getString(R.string.select_foods_text17));
                voiceKey = getString(R.string.select_foods_voice17);
                break;
            case 18:
                mainText.setText(getString(R.string.select_foods_text18));
                voiceKey = getString(R.string.select_foods_voice18);
                break;
            case 19:
                mainText.setText(getString(R.string.select_foods_text19));
                voiceKey = getString(R.string.select_foods_voice19);
                break;
            case 20:
                mainText.setText(getString(R.string.select_foods_text20));
                voiceKey = getString(R.string.select_foods_voice20);
                break;
            case 21:
                mainText.setText(getString(R.string.select_foods_text21));
                voiceKey = getString(R.string.select_foods_voice21);
                break;
            case 22:
                mainText.setText(getString(R.string.select_foods_text22));
                voiceKey = getString(R.string.select_foods_voice22);
                break;
            case 23:
                mainText.setText(getString(R.string.select_foods_text23));
                voiceKey = getString(R.string.select_foods_voice23);
                break;
            case 24:
                mainText.setText(getString(R.string.select_foods_text24));
                voiceKey = getString(R.string.select_foods_voice24);
                break;
            case 25:
                mainText.setText(getString(R.string.select_foods_text25));
                voiceKey = getString(R.string.select_foods_voice25);
                break;
            case 26:
                mainText.setText(getString(R.string.select_foods_text26));
                voiceKey = getString(R.string.select_foods_voice26);
                break;
            case 27:
                mainText.setText(getString(R.string.select_foods_text27));
                voiceKey = getString(R.string.select_foods_voice27);
                break;
            case 28:
                mainText.setText(getString(R.string.select_foods_text28));
                voiceKey = getString(R.string.select_foods_voice28);
                break;
            case 29:
                mainText.setText(getString(R.string.select_foods_text29));
                voiceKey = getString(R.string.select_foods_voice29);
                break;
            case 30:
                mainText.setText(getString(R.string.select_foods_text30));
                voiceKey = getString(R.string.select_foods_voice30);
                break;
            case 31:
                mainText.setText(getString(R.string.select_foods_text31));
                voiceKey = getString(R.string.select_foods_voice31);
                break;
            case 32:
                mainText.setText(getString(R.string.select_foods_text32));
                voiceKey = getString(R.string.select_foods_voice32);
                break;
            case 33:
                mainText.setText(getString(R.string.select_foods_text33));
                voiceKey = getString(R.string.select_foods_voice33);
                break;
            case 34:
                mainText.setText(getString(R.string.select_foods_text34));
                voiceKey = getString(R.string.select_foods_voice34);
                break;
            case 35:
                mainText.setText(getString(R.string.select_foods_text35));
                voiceKey = getString(R.string.select_foods_voice35);
                break;
            case 36:
                mainText.setText(getString(R.string.select_foods_text36));
                voiceKey = getString(R.string.select_foods_voice36);
                break;
            case 37:
                mainText.setText(getString(R.string.select_foods_text37));
                voiceKey = getString(R.string.select_foods_voice37);
                break;
            case 38:
                mainText.setText(getString(R.string.select_foods_text38));
                voiceKey = getString(R.string.select_foods_voice38);
                break;
            case 39:
                mainText.setText(getString(R.string.select_foods_text39));
                voiceKey = getString(R.string.select_foods_voice39);
                break;
            case 40:
                mainText.setText(getString(R.string.select_foods_text40));
                voiceKey = getString(R.string.select_foods_voice40);
                break;
            case 41:
                mainText.setText(getString(R.string.select_foods_text41));
                voiceKey = getString(R.string.select_foods_voice41);
                break;
        }
    }

    /**
     * Starts a new round one category back. The stored flag tells the next launch's loadCategory
     * to step the index down. This method does not call finish itself; the onPause that follows
     * does.
     */
    public void navigateBack() {
        PreferenceStore.setFlag(activity, "goBackHelperBitSelectFoods");
        // The new screen is found through this action string, not through a class reference.
        Intent intent = new Intent("learning.games.preschooler.kids.CategorySelectFoods");
        startActivity(intent);
        this.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        // Setting navigating makes every pending reward step and the automatic advance return
        // early.
        navigating = true;
        SoundPlayer.playSound(this.activity, "sound_effect_navigate_page");
    }

    /**
     * Starts the next round. It clears the back flag so that loadCategory steps forward, drops the
     * ad reference and finishes this screen.
     */
    public void navigateNext() {
        PreferenceStore.clearFlag(activity, "goBackHelperBitSelectFoods");
        Intent intent = new Intent("learning.games.preschooler.kids.CategorySelectFoods");
        startActivity(intent);
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        navigating = true;
        SoundPlayer.playSound(this.activity, "sound_effect_navigate_page");
        try {
            if (interstitialAd != null) {
                interstitialAd = null;
            }
        } catch (Exception e) {
        }
        finish();
    }

    /**
     * Picks this round's category from the stored index and then builds the three choices. On
     * first play the stored index is used as it is. Coming back, it goes down one, with 0 wrapping
     * to 41; otherwise it goes up one, with 41 wrapping to 0.
     */
    public void loadCategory() {
        // Value stored by the previous round, read before it is adjusted.
        categoryId = PreferenceStore.getInt(activity, "SelectFoodsCategoryID");
        if (cameFromBack || !playedBefore) {
            // First play keeps the stored index unchanged, even when the back flag is set.
            if (!playedBefore) {
            } else if (categoryId > 0) {
                PreferenceStore.putInt(activity, "SelectFoodsCategoryID", categoryId - 1);
            } else {
                // Backward wrap: index 0 becomes CATEGORY_COUNT - 1, which is 41.
                PreferenceStore.putInt(activity, "SelectFoodsCategoryID", CATEGORY_COUNT - 1);
            }
        } else if (categoryId < CATEGORY_COUNT - 1) {
            PreferenceStore.putInt(activity, "SelectFoodsCategoryID", categoryId + 1);
        } else {
            // Forward wrap: 41 is not below 41, so the index goes back to 0.
            PreferenceStore.putInt(activity, "SelectFoodsCategoryID", 0);
        }
        // Reading the value again makes categoryId equal what is now stored, which is the starting
        // point for the next round.
        categoryId = PreferenceStore.getInt(activity, "SelectFoodsCategoryID");
        remainingItems = new ArrayList<ValueHolder>();
        objectArray = new ValueHolder[CATEGORY_COUNT];
        int id;
        String mDrawableName;
        // Builds all 42 holders every round, each enabled, in index order. showCurrentItem depends
        // on that order.
        for (int i = 0; i < CATEGORY_COUNT; i++) {
            objectArray[i] = new ValueHolder();
            mDrawableName = "select_foods_" + i;
            // Looks up the drawable by name at run time. getIdentifier returns 0 if no resource
            // has that name.
            id = getResources().getIdentifier("learning.games.preschooler.kids:drawable/" + mDrawableName, null, null);
            objectArray[i].setValue(id);
            objectArray[i].setEnabled(true);
            remainingItems.add(objectArray[i]);
        }
        selectedItems = new ArrayList<ValueHolder>();
        // Called before the shuffle, so position i in remainingItems still holds category i.
        showCurrentItem();
        Collections.shuffle(remainingItems);
        // The first two remaining items after the shuffle become the distractors, so selectedItems
        // is answer, distractor, distractor.
        selectedItems.add(remainingItems.get(0));
        selectedItems.add(remainingItems.get(1));
        // On first play the answer is always on object1, which matches the special case for
        // object1 in startFindEventAnimations. object2 and object3 show the same items as
        // selectedItems 1 and 2.
        if (!playedBefore) {
            object1.setImageResource(selectedItems.get(0).getValue());
            object2.setImageResource(remainingItems.get(0).getValue());
            object3.setImageResource(remainingItems.get(1).getValue());
        } else {
            // After first play the three items are shuffled so the answer can land in any slot.
            // That slot is found later by its disabled flag.
            Collections.shuffle(selectedItems);
            object1.setImageResource(selectedItems.get(0).getValue());
            object2.setImageResource(selectedItems.get(1).getValue());
            object3.setImageResource(selectedItems.get(2).getValue());
        }
    }

    /**
     * Requests a banner with a default AdRequest into the banner view found in onCreate.
     */
    public void loadBannerAd() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adBanner.loadAd(adRequest);
    }

    /**
     * Builds the interstitial with the application context and starts loading it. Its onAdClosed
     * drops the ad and carries out the navigation that was put off while the ad was showing.
     */
    public void loadInterstitialAd() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this.getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial));
        com.google.android.gms.ads.AdRequest.Builder requestBuilder = new com.google.android.gms.ads.AdRequest.Builder();

        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    if (interstitialAd != null) {
                        interstitialAd = null;
                    }
                } catch (Exception e) {
                }

                // nextAfterAd is true only when the next button or the automatic advance led to
                // the ad. The back button leaves it false.
                if (nextAfterAd) {
                    navigateNext();
                } else {
                    navigateBack();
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

    /**
     * Handles the system back key. The superclass closes the screen, the slide-right transition
     * plays, and screenActive turns false so pending reward steps stop. The stored back flag is
     * left as it is.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        screenActive=false;
        finish();
    }

    /**
     * Sets up one round in a fixed order: reset flags, find and hide views, load ads, read the
     * first-play and back flags, wire buttons, load the category, then schedule the intro
     * animations and sounds and bind the taps. loadCategory has to come after playedBefore and
     * cameFromBack are read, and bindSoundClick has to come after loadCategory because it captures
     * voiceKey.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_foods);

        FullscreenHelper.setFullscreen(activity);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // The boxed flags get values first, because listeners and runnables unbox them.
        animationStarted = false;
        navigating = false;
        nextAfterAd = false;
        // AdState.isNavigating is shared outside this class. Resetting it lets this round's
        // automatic advance and voice prompt run.
        AdState.isNavigating = false;
        userTouched = false;

        adBanner = findViewById(R.id.SelectFoodsBanner);
        homeButton = findViewById(R.id.SelectFoodsHome);
        nextButton = findViewById(R.id.SelectFoodsNext);
        backButton = findViewById(R.id.SelectFoodsBack);
        megaphoneButton = findViewById(R.id.SelectFoodsMegafon);
        this.object1 = findViewById(R.id.SelectFoodsObject1);
        this.object2 = findViewById(R.id.SelectFoodsObject2);
        this.object3 = findViewById(R.id.SelectFoodsObject3);
        this.object1Stars = findViewById(R.id.SelectFoodsObject1Stars);
        this.object2Stars = findViewById(R.id.SelectFoodsObject2Stars);
        this.object3Stars = findViewById(R.id.SelectFoodsObject3Stars);
        this.object1Wrong = findViewById(R.id.SelectFoodsObject1Wrong);
        this.object2Wrong = findViewById(R.id.SelectFoodsObject2Wrong);
        this.object3Wrong = findViewById(R.id.SelectFoodsObject3Wrong);
        this.hand1 = findViewById(R.id.SelectFoodsHand1);
        this.shining = findViewById(R.id.SelectFoodsShining);
        mainText = findViewById(R.id.SelectFoodsMainText);
        this.train = findViewById(R.id.SelectFoodsOp2Train);
        this.kid = findViewById(R.id.SelectFoodsOp4Kid);
        this.balloon = findViewById(R.id.SelectFoodsOp6Balon);
        this.shoppingChart = findViewById(R.id.SelectFoodsOp8ShoppingChart);

        this.pineapple = findViewById(R.id.SelectFoodsOp7FruitAnanas);
        this.banana = findViewById(R.id.SelectFoodsOp7FruitBanana);
        this.blackberry = findViewById(R.id.SelectFoodsOp7FruitBlackberry);
        this.cherry = findViewById(R.id.SelectFoodsOp7FruitCherry);
        this.plum = findViewById(R.id.SelectFoodsOp7FruitErik);
        this.greenApple = findViewById(R.id.SelectFoodsOp7FruitGreenApple);
        this.greenGrape = findViewById(R.id.SelectFoodsOp7FruitGreenGrape);
        this.kiwi = findViewById(R.id.SelectFoodsOp7FruitKiwi);
        this.lemon = findViewById(R.id.SelectFoodsOp7FruitLemon);
        this.orange = findViewById(R.id.SelectFoodsOp7FruitOrange);
        this.pear = findViewById(R.id.SelectFoodsOp7FruitPear);
        this.purpleGrape = findViewById(R.id.SelectFoodsOp7FruitPurpleGrape);
        this.redApple = findViewById(R.id.SelectFoodsOp7FruitRedApple);
        this.strawberry = findViewById(R.id.SelectFoodsOp7FruitStrawberry);
        this.watermelon = findViewById(R.id.SelectFoodsOp7FruitWatermelon);
        this.handClick = findViewById(R.id.SelectFoodsOp7HandClick);


        // Z order puts the star images above the choices and the banner on top. hand1 is set twice
        // and ends at 20, and the banner is set to 30 twice.
        ViewCompat.setZ(
                hand1,
                14
        );
        ViewCompat.setZ(
                object1Stars,
                23
        );
        ViewCompat.setZ(
                object2Stars,
                23
        );
        ViewCompat.setZ(
                object3Stars,
                23
        );
        ViewCompat.setZ(
                adBanner,
                30
        );
        ViewCompat.setZ(
                hand1,
                20
        );
        ViewCompat.setZ(
                adBanner,
                30
        );
        // Marks, reward props, fruits and the hand all start hidden. The animations that use them
        // make them visible.
        object1Stars.setVisibility(View.INVISIBLE);
        object2Stars.setVisibility(View.INVISIBLE);
        object3Stars.setVisibility(View.INVISIBLE);
        object1Wrong.setVisibility(View.INVISIBLE);
        object2Wrong.setVisibility(View.INVISIBLE);
        object3Wrong.setVisibility(View.INVISIBLE);
        hand1.setVisibility(View.INVISIBLE);
        shining.setVisibility(View.INVISIBLE);
        this.train.setVisibility(View.INVISIBLE);
        this.kid.setVisibility(View.INVISIBLE);
        this.balloon.setVisibility(View.INVISIBLE);
        watermelon.setVisibility(View.INVISIBLE);
        strawberry.setVisibility(View.INVISIBLE);
        redApple.setVisibility(View.INVISIBLE);
        purpleGrape.setVisibility(View.INVISIBLE);
        pear.setVisibility(View.INVISIBLE);
        orange.setVisibility(View.INVISIBLE);
        lemon.setVisibility(View.INVISIBLE);
        kiwi.setVisibility(View.INVISIBLE);
        greenGrape.setVisibility(View.INVISIBLE);
        greenApple.setVisibility(View.INVISIBLE);
        plum.setVisibility(View.INVISIBLE);
        cherry.setVisibility(View.INVISIBLE);
        blackberry.setVisibility(View.INVISIBLE);
        banana.setVisibility(View.INVISIBLE);
        pineapple.setVisibility(View.INVISIBLE);
        handClick.setVisibility(View.INVISIBLE);
        this.shoppingChart.setVisibility(View.INVISIBLE);
        // Arabic prompt text is made smaller than in other languages.
        if (LocaleUtil.getLanguage().equals("ar")) {
            float textSize = mainText.getTextSize();
            // The new size is two thirds of the old one, for example 48 px becomes 32 px. The unit
            // is given as pixels because getTextSize returns pixels.
            mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / 1.5f);
        }

        loadBannerAd();
        loadInterstitialAd();
        // The home button goes to MainActivity through AdState's shared navigation helper.
        AdState.setupNavButton(activity, homeButton, "sound_effect_navigate_page", "MainActivity", false);
        ButtonStyler.blackout(homeButton);
        ButtonStyler.blackout(nextButton);
        ButtonStyler.blackout(backButton);

        // This is true once any reward sequence has run in an earlier launch, because all five set
        // this flag.
        playedBefore = PreferenceStore.getFlag(activity, "firstTimeSelectFoods");

        // Hand blink: fades in over 300 ms after a 700 ms offset, then reverses, and repeats
        // forever.
        fadeAnimation = new AlphaAnimation(0f, 1f);
        fadeAnimation.setDuration(300);
        fadeAnimation.setStartOffset(700);
        fadeAnimation.setRepeatMode(Animation.REVERSE);
        fadeAnimation.setRepeatCount(Animation.INFINITE);
        // On first play next and back are hidden, so only a correct tap moves the child on. After
        // 2500 ms the hand blinks, unless a reward has already started.
        if (!playedBefore) {
            nextButton.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            Handler fadeHandler = new Handler();
            fadeHandler.postDelayed(new Runnable() {
                public void run() {
                    if (!animationStarted) {
                        hand1.startAnimation(fadeAnimation);
                    }
                }
            }, 2500);
        }

        // Check whether the user navigated back
        cameFromBack = PreferenceStore.getFlag(activity, "goBackHelperBitSelectFoods");

        // Buttons are wired before the category loads; their listeners only read startedCount when
        // they are tapped.
        setupButtons();
        // Uses the cameFromBack and playedBefore values read above, and sets voiceKey, which the
        // voice runnable and the megaphone need.
        loadCategory();
        helperHandler = new Handler();
        // 600 ms after start the three choices grow in, with a pop sound played only for object1.
        helperHandler.postDelayed(helperRunnable = new Runnable() {
            public void run() {
                AnimationHelper.playAnimationWithSound(
                        activity,
                        object1,
                        "growing_bouncewaiting_slow",
                        "sound_effect_pop"
                );

                AnimationHelper.playAnimationAgain(
                        activity,
                        object2,
                        "growing_bouncewaiting_slow"
                );

                AnimationHelper.playAnimationAgain(
                        activity,
                        object3,
                        "growing_bouncewaiting_slow"
                );
            }
        }, 600);

        voiceHandler = new Handler();
        voiceHandler.postDelayed(voiceRunnable = new Runnable() {
            public void run() {
                // Voice prompt at 1800 ms. It is skipped if the child has already tapped the
                // megaphone or if navigation has begun.
                if (!navigating && !AdState.isNavigating && !userTouched) {
                    voicePlayer = SoundPlayer.playSoundAndGet(activity, voiceKey);
                }
            }
        }, 1800);

        introHandler = new Handler();
        introHandler.postDelayed(introRunnable = new Runnable() {
            public void run() {
                // Low intro music at 3500 ms. screenActive is set by onStart, which runs before
                // this delay ends.
                if (!navigating && !AdState.isNavigating && !userTouched && screenActive) {
                    introPlayer = SoundPlayer.playMusic(activity, "sound_effect_intro_main_low");
                }
            }
        }, 3500);

        object1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFindEventAnimations(v);
            }
        });
        object2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFindEventAnimations(v);
            }
        });
        object3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFindEventAnimations(v);
            }
        });

        // voiceKey was set by loadCategory above, so the megaphone replays this round's prompt.
        bindSoundClick(megaphoneButton,voiceKey,mainText);

        // Launch counter: this round keeps the value it read in startedCount and stores one more
        // for the next launch. The ad rule compares the value read with 6.
        startedCount = PreferenceStore.getInt(activity, "selectFoodsActivityStartedNumber");
        PreferenceStore.putInt(activity, "selectFoodsActivityStartedNumber", startedCount + 1);
        // Logs a screen view event named after this class.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    /**
     * Stops and releases any player that is still playing, drops the ad, clears the three tracked
     * handlers and finishes. A player that has already finished playing is not released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (effectPlayer != null && effectPlayer.isPlaying()) {
                effectPlayer.stop();
                effectPlayer.release();
            }
        } catch (Exception ignored) {}

        try {
            if (voicePlayer != null && voicePlayer.isPlaying()) {
                voicePlayer.stop();
                voicePlayer.release();
            }
        } catch (Exception ignored) {}

        try {
            if (introPlayer != null && introPlayer.isPlaying()) {
                introPlayer.stop();
                introPlayer.release();
            }
        } catch (Exception ignored) {}

        try {
            if (interstitialAd != null) {
                interstitialAd = null;
            }
        } catch (Exception e) {}

        try {
            if (voiceHandler != null) {
                voiceHandler.removeCallbacksAndMessages(voiceRunnable);
                // removeCallbacksAndMessages(null) removes everything still pending on that
                // handler, whatever token was used.
                voiceHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {}

        try {
            if (helperHandler != null) {
                helperHandler.removeCallbacksAndMessages(helperRunnable);
                helperHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {}

        try {
            if (introHandler != null) {
                introHandler.removeCallbacksAndMessages(introRunnable);
                introHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {}

        finish();
    }

    /**
     * Does the same cleanup as onStop and onDestroy, and also sets the two flags that make every
     * untracked reward step return early. The screen finishes on every pause, so a round never
     * resumes once the child leaves.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (effectPlayer != null && effectPlayer.isPlaying()) {
                effectPlayer.stop();
                effectPlayer.release();
            }
        } catch (Exception ignored) {}

        try {
            if (voicePlayer != null && voicePlayer.isPlaying()) {
                voicePlayer.stop();
                voicePlayer.release();
            }
        } catch (Exception ignored) {}

        try {
            if (introPlayer != null && introPlayer.isPlaying()) {
                introPlayer.stop();
                introPlayer.release();
            }
        } catch (Exception ignored) {}

        screenActive = false;
        // With navigating true, the automatic advance cannot show an ad or start a new round after
        // the screen has gone.
        navigating = true;

        try {
            if (interstitialAd != null) {
                interstitialAd = null;
            }
        } catch (Exception e) {}

        try {
            if (voiceHandler != null) {
                voiceHandler.removeCallbacksAndMessages(voiceRunnable);
                voiceHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {}

        try {
            if (helperHandler != null) {
                helperHandler.removeCallbacksAndMessages(helperRunnable);
                helperHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {}

        try {
            if (introHandler != null) {
                introHandler.removeCallbacksAndMessages(introRunnable);
                introHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {}

        finish();
    }

    /**
     * Marks the screen as active. The guarded delayed steps run only while this is true.
     */
    @Override
    public void onStart() {
        super.onStart();
        screenActive = true;
    }

    /**
     * Repeats the pause cleanup. Any exception, such as one from a player already released in
     * onPause, is caught and ignored.
     */
    @Override
    protected void onStop() {
        super.onStop();

        try {
            if (effectPlayer != null && effectPlayer.isPlaying()) {
                effectPlayer.stop();
                effectPlayer.release();
            }
        } catch (Exception ignored) {}

        try {
            if (voicePlayer != null && voicePlayer.isPlaying()) {
                voicePlayer.stop();
                voicePlayer.release();
            }
        } catch (Exception ignored) {}

        try {
            if (introPlayer != null && introPlayer.isPlaying()) {
                introPlayer.stop();
                introPlayer.release();
            }
        } catch (Exception ignored) {}

        try {
            if (interstitialAd != null) {
                interstitialAd = null;
            }
        } catch (Exception e) {}

        try {
            if (voiceHandler != null) {
                voiceHandler.removeCallbacksAndMessages(voiceRunnable);
                voiceHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {}

        try {
            if (helperHandler != null) {
                helperHandler.removeCallbacksAndMessages(helperRunnable);
                helperHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {}

        try {
            if (introHandler != null) {
                introHandler.removeCallbacksAndMessages(introRunnable);
                introHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {}

        finish();
    }

    /**
     * Judges a tap on one of the three choices and, if it is right, starts the reward for the
     * current completedCount. Even values play the fruit sequence, 1 the train, 3 the kid, 5 the
     * balloon and 7 the shopping cart. Each correct tap stores the next value, and 7 goes back to
     * 0. Exceptions are swallowed.
     */
    public void startFindEventAnimations(View v) {
        try {
            //Get completed id
            completedCount = PreferenceStore.getInt(activity, "selectFoodsCompletedSuccessfullyID");
            // object1 is right if it holds the disabled answer. On first play it is always right,
            // because loadCategory puts the answer there.
            if (v.getId() == R.id.SelectFoodsObject1) {
                hand1.clearAnimation();
                if (!selectedItems.get(0).getEnabled() || !playedBefore) {
                    animationVariant = 1;
                    switch (completedCount) {
                        case 0:
                            // The tapped choice comes first, then the other two, then the star
                            // image above the tapped choice.
                            playFruitSequence(this.object1, this.object2, this.object3, this.object1Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", completedCount+1);
                            break;
                        case 1:
                            playTrainSequence(this.object1, this.object2, this.object3, this.object1Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", completedCount+1);
                            break;
                        case 2:
                            playFruitSequence(this.object1, this.object2, this.object3, this.object1Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", completedCount+1);
                            break;
                        case 3:
                            playKidSequence(this.object1, this.object2, this.object3, this.object1Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID",  completedCount+1);
                            break;
                        case 4:
                            playFruitSequence(this.object1, this.object2, this.object3, this.object1Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", completedCount+1);
                            break;
                        case 5:
                            playBalloonSequence(this.object1, this.object2, this.object3, this.object1Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID",  completedCount+1);
                            break;
                        case 6:
                            playFruitSequence(this.object1, this.object2, this.object3, this.object1Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", completedCount+1);
                            break;
                        case 7:
                            playShoppingSequence(this.object1, this.object2, this.object3, this.object1Stars);
                            // After the shopping reward the counter starts again at 0, so the
                            // cycle is fruit, train, fruit, kid, fruit, balloon, fruit, shopping.
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", 0);
                            break;
                    }
                } else {
                    // A wrong tap shows the mark over object1 and leaves the choices clickable, so
                    // the child can try again.
                    wrongObjectSelected(this.object1Wrong);
                }
            } else if (v.getId() == R.id.SelectFoodsObject2) {
                // object2 and object3 can be right only after first play. On first play, a tap on
                // either one is always wrong.
                if (!selectedItems.get(1).getEnabled() && playedBefore) {
                    animationVariant = 2;
                    switch (completedCount) {
                        case 0:
                            // For object2 the other choices are passed as object1 and then
                            // object3.
                            playFruitSequence(this.object2, this.object1, this.object3, this.object2Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", completedCount+1);
                            break;
                        case 1:
                            playTrainSequence(this.object2, this.object1, this.object3, this.object2Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", completedCount+1);
                            break;
                        case 2:
                            playFruitSequence(this.object2, this.object1, this.object3, this.object2Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", completedCount+1);
                            break;
                        case 3:
                            playKidSequence(this.object2, this.object1, this.object3, this.object2Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID",  completedCount+1);
                            break;
                        case 4:
                            playFruitSequence(this.object2, this.object1, this.object3, this.object2Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", completedCount+1);
                            break;
                        case 5:
                            playBalloonSequence(this.object2, this.object1, this.object3, this.object2Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID",  completedCount+1);
                            break;
                        case 6:
                            playFruitSequence(this.object2, this.object1, this.object3, this.object2Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", completedCount+1);
                            break;
                        case 7:
                            playShoppingSequence(this.object2, this.object1, this.object3, this.object2Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", 0);
                            break;
                        // Any other stored value sets the counter back to 0 without playing a
                        // reward.
                        default:
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", 0);
                            break;
                    }
                } else {
                    wrongObjectSelected(this.object2Wrong);
                }
            } else if (v.getId() == R.id.SelectFoodsObject3) {
                if (!selectedItems.get(2).getEnabled() && playedBefore) {
                    animationVariant = 3;
                    switch (completedCount) {
                        case 0:
                            // For object3 the other choices are passed as object2 and then
                            // object1.
                            playFruitSequence(this.object3, this.object2, this.object1, this.object3Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", completedCount+1);
                            break;
                        case 1:
                            playTrainSequence(this.object3, this.object2, this.object1, this.object3Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", completedCount+1);
                            break;
                        case 2:
                            playFruitSequence(this.object3, this.object2, this.object1, this.object3Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", completedCount+1);
                            break;
                        case 3:
                            playKidSequence(this.object3, this.object2, this.object1, this.object3Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID",  completedCount+1);
                            break;
                        case 4:
                            playFruitSequence(this.object3, this.object2, this.object1, this.object3Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", completedCount+1);
                            break;
                        case 5:
                            playBalloonSequence(this.object3, this.object2, this.object1, this.object3Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID",  completedCount+1);
                            break;
                        case 6:
                            playFruitSequence(this.object3, this.object2, this.object1, this.object3Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", completedCount+1);
                            break;
                        case 7:
                            playShoppingSequence(this.object3, this.object2, this.object1, this.object3Stars);
                            PreferenceStore.putInt(activity, "selectFoodsCompletedSuccessfullyID", 0);
                            break;
                        default:
                            break;
                    }
                } else {
                    wrongObjectSelected(this.object3Wrong);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Plays the wrong-answer sound and shows the given mark. The mark hides again after 1000 ms.
     */
    public void wrongObjectSelected(final View errorImage){
        SoundPlayer.playSoundDelayed(this.activity, "sound_effect_wrong", 0);
        errorImage.setVisibility(View.VISIBLE);
        final Handler handler = new Handler();
        // Each wrong tap posts its own hide step, so quick repeated taps each hide the mark 1000
        // ms after that tap.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                errorImage.setVisibility(View.INVISIBLE);
            }
        }, 1000);
    }
}
