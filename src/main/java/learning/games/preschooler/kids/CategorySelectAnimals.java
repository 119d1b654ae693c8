/*
 * Runs one round of a picture quiz: three images are shown, the player taps the one matching the
 * round's prompt text and voice clip, and a reward animation plays before the next round opens.
 * setupCategory picks the round from preferences and builds one candidate per round, and
 * loadCategoryItems moves the answer into selectedItems, where two shuffled candidates join it as
 * distractors. A tap reaches startFindEventAnimations, which picks a reward and starts it; each
 * reward posts delayed Handler steps that check the leaving and activityVisible flags. goNext and
 * goBack start a new instance of this same activity with a stored step direction, sometimes after
 * an interstitial ad.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CategorySelectAnimals extends AppCompatActivity {

    //region GlobalVariableDeclarations
    final CategorySelectAnimals activity = this;
    /**
     * Banner view found in onCreate and given one ad request there through loadBannerAd.
     */
    private AdView bannerAd;
    /**
     * Created in loadInterstitialAd and set to null in goNext, in its own onAdClosed and in
     * onPause, onStop and onDestroy. Every place that shows it first checks that it is non-null,
     * that it is loaded and that startedCount is above 6; otherwise navigation goes ahead without
     * an ad.
     */
    private InterstitialAd interstitialAd;
    /**
     * Used once, at the end of onCreate, to log the screen view.
     */
    private FirebaseAnalytics analytics;
    /**
     * megaphoneButton replays the round's voice clip through bindSoundClick and is hidden as soon
     * as a reward starts; nextButton and backButton are hidden on a first visit and bounce in red
     * near the end of every reward.
     */
    Button nextButton, backButton, homeButton, megaphoneButton;
    /**
     * object1Image to object3Image are the three answer slots, which the animation comments place
     * at left, middle and right. Each slot has a Stars overlay that the reward moves and a Wrong
     * overlay shown for one second after a miss. The remaining views are props that only the
     * reward animations move.
     */
    private ImageView object1Image, object2Image, object3Image, object1Stars, object2Stars, object3Stars, object1Wrong, object2Wrong, object3Wrong, handImage, handClickImage, shiningImage, star1Image, star2Image, star3Image, smiley1Image, smiley2Image, balloonRedImage, balloonYellowImage, balloonBlueImage, balloonPinkImage, balloonGreenImage, balloonRed2Image, balloonYellow2Image, balloonBlue2Image, balloonPink2Image, balloonGreen2Image, op2TrainImage, op4KidImage, op6BalloonImage, op8ShoppingChartImage;
    /**
     * categoryCount matches the 53 candidates built in setupCategory, so round indices run from 0
     * to 52 and wrap at both ends. slotIndex is set to 1, 2 or 3 by the tap handler just before a
     * reward is called, and the reward reads it to choose its movement offsets; being static, it
     * is shared by every instance.
     */
    static int categoryCount = 53, slotIndex;
    /**
     * categoryIndex is the round being shown. completedIndex is a stored counter from 0 to 7 that
     * picks the reward for rounds without their own sound. startedCount is the start count read in
     * onCreate before it is incremented, and must exceed 6 for the interstitial to be shown.
     */
    int categoryIndex = 0, completedIndex, startedCount;
    /**
     * Static, so every instance sees the same value: onStart sets it true, and only onPause and
     * onBackPressed set it false. Because the next instance's onStart turns it back on while this
     * instance's steps may still be pending, those steps also test the per-instance leaving flag.
     */
    static boolean activityVisible = false;
    /**
     * Built in onCreate and started on the hint hand only when the game has not been played
     * before.
     */
    private Animation blinkAnimation;
    /**
     * Prompt text filled by loadCategoryItems; every reward fades it out over 3 s.
     */
    private TextView mainText;
    /**
     * selectedItems holds the three items on screen, answer first until it is shuffled;
     * remainingItems holds the candidates the distractors are drawn from. The answer is the only
     * item whose enabled flag is false, and the tap handler uses that flag to judge a tap after
     * shuffling.
     */
    List<ValueHolder> selectedItems, remainingItems;
    /**
     * Boxed Booleans that stay null until assigned: onCreate sets leaving, nextAfterAd,
     * megaphoneTapped and animationStarted first, and reads playedBefore and cameFromBack before
     * setupCategory, which unboxes them. leaving turns true on navigation or pause and makes every
     * pending reward step return; nextAfterAd tells the ad close handler which direction to take.
     */
    Boolean leaving, nextAfterAd, megaphoneTapped, playedBefore, animationStarted, cameFromBack;
    /**
     * effectPlayer keeps the latest clip started by a reward, voicePlayer the round's voice clip
     * and introPlayer the background music, so the lifecycle methods can stop and release
     * whichever is still playing.
     */
    MediaPlayer effectPlayer, voicePlayer, introPlayer;
    /**
     * These handlers carry the three delayed tasks posted in onCreate and are cleared in onPause,
     * onStop and onDestroy. The reward steps use their own unnamed Handler objects, which nothing
     * clears, so those steps depend on the leaving and activityVisible checks instead.
     */
    Handler voiceHandler, waitHandler, introHandler;
    Runnable voiceRunnable, waitRunnable, introRunnable;
    /**
     * End Y used by playSlipAnimation; loadCategoryItems lowers it to -250 for rounds 7 and 24, so
     * those items end their exit at -250 instead of the default 250.
     */
    float targetY = 250;
    /**
     * voiceKey is the clip name read from a string resource for the round. soundKey is the clip
     * played by playSlipAnimation and is only assigned in the rounds that also set hasCustomSound,
     * so it is present whenever that reward runs.
     */
    String voiceKey, soundKey;
    /**
     * True only for rounds whose case in loadCategoryItems assigns a soundKey, 28 of the 53. Such
     * rounds always reward a correct tap with playSlipAnimation and leave the stored reward
     * counter unchanged.
     */
    Boolean hasCustomSound = false;
    //endregion

    //Stops and releases the voice player if one is active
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

    //Replays the given sound and animates the clicked view and the text when the view is tapped
    public void bindSoundClick(final View view, final String soundName, final TextView textView) {
        // The clip name is captured when the listener is bound, so the caller must bind after
        // voiceKey is set; onCreate does this after setupCategory. Each tap stops the previous
        // clip before starting a new one, so repeated taps do not pile up players in voicePlayer.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    releaseVoicePlayer();
                    // Kept in voicePlayer so the next tap and the pause, stop and destroy handlers
                    // can reach this clip.
                    voicePlayer = SoundPlayer.playSoundAndGet(activity, soundName);
                    AnimationHelper.playAnimation(activity, view, "getting_smaller_temporary");
                    AnimationHelper.playAnimation(activity, textView, "getting_smaller_temporary");
                    // Marks the prompt as heard, so the delayed voice clip at 1.8 s and the
                    // background music at 3.5 s, both posted in onCreate, are skipped.
                    megaphoneTapped = true;
                } catch (Exception ignored) {
                }
            }
        });
    }

    //Back and next buttons show the interstitial ad first when it is ready
    public void setupNavButtons() {
        // When an ad is shown, navigation waits for onAdClosed, which calls goBack here because
        // nextAfterAd is still false unless a next tap set it earlier.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null && interstitialAd.isLoaded() && startedCount > 6) {
                    // Writing 1 restarts the count: the next start reads 1 and stores 2, so
                    // startedCount > 6 holds again only on a start that reads 7, the seventh start
                    // after this one.
                    PreferenceStore.putInt(activity, "selectAnimalsActivityStartedNumber", 1);
                    interstitialAd.show();
                } else {
                    goBack();
                }
            }
        });

        // nextAfterAd is set before the ad is shown so onAdClosed takes the goNext path.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextAfterAd = true;
                // Same ad rule as the back button; an ad that has not finished loading is simply
                // skipped for this tap.
                if (interstitialAd != null && interstitialAd.isLoaded() && startedCount > 6) {
                    PreferenceStore.putInt(activity, "selectAnimalsActivityStartedNumber", 1);
                    interstitialAd.show();
                } else {
                    goNext();
                }
            }
        });
    }

    //region Animations

    //region 4)BoxMove
    public void playBalloonMoveAnimation(final View view, final View view2, final View view3, final View view4) {
        // smallestScreenWidthDp selects one of three offset sets: 720 dp and up, 600 to 719 dp,
        // and below 600 dp.
        int screenWidth = CategorySelectAnimals.this.getResources().getConfiguration().smallestScreenWidthDp;
        float initialTimeAnimationX = 0, afterTimeAnimationX = 0, finalX = 2000;
        // finalX and finalY are added to the bucket's after values to give the balloon's exit
        // point; for a 600 dp screen that is -100 + 2000 = 1900 and 100 - 430 = -330.
        float initialTimeAnimationY = 0, afterTimeAnimationY = 0, finalY = -430;

        // Buckets are tested from the widest down, so a 720 dp screen takes the first branch and
        // never reaches the 600 test; there the balloon enters at (950, 400) and exits at (2150,
        // -300).
        if (screenWidth >= 720) {
            initialTimeAnimationX = 950;
            initialTimeAnimationY = 400;
            afterTimeAnimationX = 150;
            afterTimeAnimationY = 130;
        } else if (screenWidth >= 600) {
            initialTimeAnimationX = 700;
            initialTimeAnimationY = 370;
            afterTimeAnimationX = -100;
            afterTimeAnimationY = 100;
        }
        else{
            initialTimeAnimationX = 800;
            initialTimeAnimationY = 300;
            afterTimeAnimationX = 0;
            afterTimeAnimationY = 30;
        }

        // Copied into final locals because the anonymous runnables below can only capture
        // effectively final values, and the bucket variables are reassigned above.
        final float x = initialTimeAnimationX;
        final float y = initialTimeAnimationY;
        final float xRight = afterTimeAnimationX;
        final float yBottom = afterTimeAnimationY;
        final float xFinal = finalX;
        final float yFinal = finalY;

        // Opening steps shared by every reward: the hint hand and megaphone are hidden, the chosen
        // slot's stars overlay is moved by (0, -400) over 1100 ms, the chosen view bounces, the
        // two other slots get the boom images and the prompt text fades.
        handImage.clearAnimation();
        handImage.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);
        MoveAnimator.moveView(view4, 0, -400, 1100, false, true);
        AnimationHelper.playInterpolatedAnimation(activity, view, 0.2, 10, "bounce");
        // view2 and view3 are the two slots that were not chosen; both are given 1500 ms for the
        // swap, and only the second one is passed the pop clip, so a single pop plays.
        AnimationHelper.shrinkAndSwapImage(activity, (ImageView) view2, "boom_red", 1500);
        AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) view3, "boom_purple", "sound_effect_pop", 1500);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_complete", 0);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley", 800);
        mainText.animate().alpha(0f).setDuration(3000);

        // Checked once when the reward starts: if navigation is already under way the movement
        // steps are never posted, while the closing clip, next-button and auto-advance steps below
        // are posted anyway and check their own flags when they fire.
        if (!leaving && !AdState.isNavigating) {

            // At 2 s the balloon prop starts its shake and moves to the bucket's entry offset over
            // 1600 ms.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Rechecked when the step fires, because the user may have left in the 2 s
                    // since it was posted.
                    if (activityVisible && !leaving) {
                        AnimationHelper.playDelayedAnimation(activity, op6BalloonImage, "shake_train", 700);
                        // Stored in effectPlayer so a pause can stop this clip; each later step
                        // overwrites the field, so only the newest effect stays reachable.
                        effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_moving3");
                        MoveAnimator.moveViewDelayed(op6BalloonImage, x, y, 1600, false, false, 400);
                    }
                }
            }, 2000);

            //slotIndex = 1 (As the view is at the left of the main list, move it to right)
            if (slotIndex == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveView(view, 650, 350, 1500, false, false);
                            // The scale is multiplied onto the current value rather than set, so
                            // the result depends on whatever scale the view has when the step
                            // runs.
                            view.setScaleX(view.getScaleX() * .9f);
                            view.setScaleY(view.getScaleY() * .9f);
                            SoundPlayer.playSound(activity, "sound_effect_slipping");
                        }
                    }
                }, 5000);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            view.setScaleX(view.getScaleX() * .8f);
                            view.setScaleY(view.getScaleY() * .8f);
                        }
                    }
                }, 5500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            view.setScaleX(view.getScaleX() * .7f);
                            view.setScaleY(view.getScaleY() * .7f);
                            SoundPlayer.playSound(activity, "sound_effect_pop");
                        }
                    }
                }, 6000);

            }

            // At 6.5 s the view and the balloon leave together over 3 s; the view goes from (650,
            // 350) to (1850, -350), a change of +1200 in X and -700 in Y, the same change the
            // other two slots make from their own starting points.
            if (slotIndex == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveFromTo(view, 650, 350, 1850, -350, 3000, false, true);
                            // The balloon leaves from its entry offset to the bucket's exit point
                            // over the same 3 s, so it and the view move in step.
                            MoveAnimator.moveFromTo(op6BalloonImage, x, y, xRight + xFinal, yBottom + yFinal, 3000, false, true);
                            effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_moving2");
                        }
                    }
                }, 6500);
            }

            //slotIndex = 3 (As the view is at the right of the main list, move it to left)
            if (slotIndex == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveView(view, -650, 350, 1500, false, false);
                            view.setScaleX(view.getScaleX() * .9f);
                            view.setScaleY(view.getScaleY() * .9f);
                            SoundPlayer.playSound(activity, "sound_effect_slipping");
                        }
                    }
                }, 5000);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            view.setScaleX(view.getScaleX() * .8f);
                            view.setScaleY(view.getScaleY() * .8f);
                        }
                    }
                }, 5500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            view.setScaleX(view.getScaleX() * .7f);
                            view.setScaleY(view.getScaleY() * .7f);
                            SoundPlayer.playSound(activity, "sound_effect_pop");
                        }
                    }
                }, 6000);

            }

            if (slotIndex == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveFromTo(view, -650, 350, 550, -350, 3000, false, true);
                            MoveAnimator.moveFromTo(op6BalloonImage, x, y, xRight + xFinal, yBottom + yFinal, 3000, false, true);
                            effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_moving2");
                        }
                    }
                }, 6500);
            }

            //slotIndex = 2 (As the view is at the middle of the main list)
            if (slotIndex == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveView(view, 0, 350, 1500, false, false);
                            view.setScaleX(view.getScaleX() * .9f);
                            view.setScaleY(view.getScaleY() * .9f);
                            SoundPlayer.playSound(activity, "sound_effect_slipping");
                        }
                    }
                }, 5000);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            view.setScaleX(view.getScaleX() * .8f);
                            view.setScaleY(view.getScaleY() * .8f);
                        }
                    }
                }, 5500);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            view.setScaleX(view.getScaleX() * .7f);
                            view.setScaleY(view.getScaleY() * .7f);
                            SoundPlayer.playSound(activity, "sound_effect_pop");
                        }
                    }
                }, 6000);

            }

            if (slotIndex == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveFromTo(view, 0, 350, 1200, -350, 3000, false, true);
                            MoveAnimator.moveFromTo(op6BalloonImage, x, y, xRight + xFinal, yBottom + yFinal, 3000, false, true);
                            effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_moving2");
                        }
                    }
                }, 6500);
            }
        }

        // Posted whatever the check above decided; at 8 s it plays the closing clip only if this
        // instance is still shown and not leaving.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (activityVisible && !leaving) {
                    effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_tebrikler");
                }
            }
        }, 8000);

        // At 11.5 s the next button starts an endless bounce with its sound and switches to the
        // red background, inviting a manual tap before the auto-advance.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!activityVisible || leaving) return;
                AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20, "bounce_infinite", "sound_effect_next");
                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11500);

        // Auto-advance at 14 s with the same rule as the next button: show the ad when it is
        // loaded and startedCount exceeds 6, otherwise go straight to the next round. Testing
        // AdState.isNavigating as well keeps it from firing once another navigation has begun.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!leaving && !AdState.isNavigating && activityVisible) {
                    nextAfterAd = true;
                    if (interstitialAd != null && interstitialAd.isLoaded() && startedCount > 6) {
                        PreferenceStore.putInt(activity, "selectAnimalsActivityStartedNumber", 1);
                        interstitialAd.show();
                    } else {
                        goNext();
                    }
                }
            }
        }, 14000);

        // Runs right away, before any delayed step: animationStarted stops the first-visit hand
        // hint, non-clickable slots stop a second tap from starting another reward, and the stored
        // flag makes the next start treat the game as played before.
        animationStarted = true;
        object1Image.setClickable(false);
        object2Image.setClickable(false);
        object3Image.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectAnimals");

    }
    //endregion

    //region 8)SkateBoardAnimation

    public void playSkateboardAnimation(final View view, final View view2, final View view3, final View view4) {
        // Same bucket scheme as the balloon reward, but finalY is 0 so the cart leaves at its
        // entry height; for 720 dp and up it enters at (820, -175) and exits at (145 + 2275, -175)
        // = (2420, -175).
        int screenWidth = CategorySelectAnimals.this.getResources().getConfiguration().smallestScreenWidthDp;
        float initialTimeAnimationX = 0, afterTimeAnimationX = 0, finalX = 2275;
        float initialTimeAnimationY = 0, afterTimeAnimationY = 0, finalY = 0;

        if (screenWidth >= 720) {
            initialTimeAnimationX = 820;
            initialTimeAnimationY = -175;
            afterTimeAnimationX = 145;
            afterTimeAnimationY = -175;
        } else if (screenWidth >= 600) {
            initialTimeAnimationX = 600;
            initialTimeAnimationY = -45;
            afterTimeAnimationX = -75;
            afterTimeAnimationY = -45;
        }
        else{
            initialTimeAnimationX = 675;
            initialTimeAnimationY = 0;
            afterTimeAnimationX = 0;
            afterTimeAnimationY = 0;
        }

        final float x = initialTimeAnimationX;
        final float y = initialTimeAnimationY;
        final float xRight = afterTimeAnimationX;
        final float yBottom = afterTimeAnimationY;
        final float xFinal = finalX;
        final float yFinal = finalY;
        // Opening steps identical to the other rewards.
        handImage.clearAnimation();
        handImage.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);
        MoveAnimator.moveView(view4, 0, -400, 1100, false, true);
        AnimationHelper.playInterpolatedAnimation(activity, view, 0.2, 10, "bounce");
        AnimationHelper.shrinkAndSwapImage(activity, (ImageView) view2, "boom_red", 1500);
        AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) view3, "boom_purple", "sound_effect_pop", 1500);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_complete", 0);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley", 800);
        mainText.animate().alpha(0f).setDuration(3000);

        // Movement steps are posted only when nothing is leaving or navigating at this moment.
        if (!leaving && !AdState.isNavigating) {

            // At 2 s the cart prop starts its shake and moves in over 2000 ms with the skateboard
            // clip.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (activityVisible && !leaving) {
                        AnimationHelper.playDelayedAnimation(activity, op8ShoppingChartImage, "shake_train", 700);
                        effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_skateboard");
                        MoveAnimator.moveViewDelayed(op8ShoppingChartImage, x, y, 2000, false, false, 400);
                    }
                }
            }, 2000);

            //slotIndex = 1 (As the view is at the left of the main list, move it to right)
            if (slotIndex == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveView(view, 650, 150, 1500, false, false);
                            // The slip and pop clips are delayed 300 and 1500 ms inside the step,
                            // so the pop lands at the end of the 1500 ms move.
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 4700);
            }

            if (slotIndex == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            AnimationHelper.playAnimationAgain(activity, op8ShoppingChartImage, "shake_train");
                            // The view slides from (650, 150) to (2250, 150), 1600 across with no
                            // change in Y, alongside the cart.
                            MoveAnimator.moveFromTo(view, 650, 150, 2250, 150, 4500, false, true);
                            MoveAnimator.moveFromTo(op8ShoppingChartImage, x, y, xRight + xFinal, yBottom + yFinal, 4500, false, true);
                            effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_skateboard");
                        }
                    }
                }, 7000);
            }

            //slotIndex = 3 (As the view is at the right of the main list, move it to left)
            if (slotIndex == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveView(view, -650, 150, 1500, false, false);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 5000);
            }

            if (slotIndex == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            AnimationHelper.playAnimationAgain(activity, op8ShoppingChartImage, "shake_train");
                            // From (-650, 150) to (850, 150): 1500 across in 3000 ms.
                            MoveAnimator.moveFromTo(view, -650, 150, 850, 150, 3000, false, true);
                            MoveAnimator.moveFromTo(op8ShoppingChartImage, x, y, xRight + xFinal, yBottom + yFinal, 3000, false, true);
                            effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_skateboard");
                        }
                    }
                }, 7000);
            }

            //slotIndex = 2 (As the view is at the middle of the main list)
            if (slotIndex == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveView(view, 0, 150, 1500, false, false);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 5000);
            }
            if (slotIndex == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            AnimationHelper.playAnimationAgain(activity, op8ShoppingChartImage, "shake_train");
                            // From (0, 150) to (1500, 150): 1500 across in 3300 ms.
                            MoveAnimator.moveFromTo(view, 0, 150, 1500, 150, 3300, false, true);
                            MoveAnimator.moveFromTo(op8ShoppingChartImage, x, y, xRight + xFinal, yBottom + yFinal, 3300, false, true);
                            effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_skateboard");
                        }
                    }
                }, 7000);
            }
        }

        // Closing clip at 8.5 s, next-button bounce at 11.5 s and auto-advance at 14 s, each
        // checked when it fires.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (activityVisible && !leaving) {
                    effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_tebrikler");
                }
            }
        }, 8500);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!activityVisible || leaving) return;
                AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20, "bounce_infinite", "sound_effect_next");
                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11500);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!leaving && !AdState.isNavigating && activityVisible) {
                    nextAfterAd = true;
                    if (interstitialAd != null && interstitialAd.isLoaded() && startedCount > 6) {
                        PreferenceStore.putInt(activity, "selectAnimalsActivityStartedNumber", 1);
                        interstitialAd.show();
                    } else {
                        goNext();
                    }
                }
            }
        }, 14000);

        animationStarted = true;
        object1Image.setClickable(false);
        object2Image.setClickable(false);
        object3Image.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectAnimals");

    }

    //endregion

    //region 1)Slip Animation
    public void playSlipAnimation(final View view, final View view2, final View view3, final View view4) {

        // Used for every round with hasCustomSound. It has no vehicle prop and no screen-size
        // buckets, so its offsets are the same on every screen, and it plays the round's own
        // soundKey clip on the exit.
        handImage.clearAnimation();
        handImage.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);
        MoveAnimator.moveView(view4, 0, -400, 1100, false, true);
        AnimationHelper.playInterpolatedAnimation(activity, view, 0.2, 10, "bounce");
        AnimationHelper.shrinkAndSwapImage(activity, (ImageView) view2, "boom_red", 1500);
        AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) view3, "boom_purple", "sound_effect_pop", 1500);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_complete", 0);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley", 800);
        mainText.animate().alpha(0f).setDuration(3000);

        // No prop enters here; the chosen view makes both moves itself.
        if (!leaving && !AdState.isNavigating) {

            //slotIndex = 1 (As the view is at the left of the main list, move it to right)
            if (slotIndex == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveView(view, 630, 250, 1500, false, false);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 2500);
            }

            // At 5 s the view leaves toward X 1930 and Y targetY, 1300 to the right of its pick-up
            // point, and the round's clip is stored in effectPlayer.
            if (slotIndex == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveFromTo(view, 630, 250, 1930, targetY, 3000, false, true);
                            effectPlayer = SoundPlayer.playSoundAndGet(activity, soundKey);
                        }
                    }
                }, 5000);
            }

            //slotIndex = 3 (As the view is at the right of the main list, move it to left)
            if (slotIndex == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveView(view, -630, 250, 1500, false, false);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 2500);
            }

            if (slotIndex == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            // Slot 3 ends at X 670, again 1300 past its -630 pick-up point.
                            MoveAnimator.moveFromTo(view, -630, 250, 670, targetY, 3000, false, true);
                            effectPlayer = SoundPlayer.playSoundAndGet(activity, soundKey);
                        }
                    }
                }, 5000);
            }

            //slotIndex = 2 (As the view is at the middle of the main list)
            if (slotIndex == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveView(view, 0, 250, 1500, false, false);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 2500);
            }

            if (slotIndex == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            // Slot 2 goes from (0, 250) to (1300, targetY).
                            MoveAnimator.moveFromTo(view, 0, 250, 1300, targetY, 3000, false, true);
                            effectPlayer = SoundPlayer.playSoundAndGet(activity, soundKey);
                        }
                    }
                }, 5000);
            }
        }

        // This timeline runs shorter than the vehicle rewards: closing clip at 7.5 s, next button
        // at 10 s and auto-advance at 13 s.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (activityVisible && !leaving) {
                    effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_tebrikler");
                }
            }
        }, 7500);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!activityVisible || leaving) return;
                AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20, "bounce_infinite", "sound_effect_next");
                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 10000);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!leaving && !AdState.isNavigating && activityVisible) {
                    nextAfterAd = true;
                    if (interstitialAd != null && interstitialAd.isLoaded() && startedCount > 6) {
                        PreferenceStore.putInt(activity, "selectAnimalsActivityStartedNumber", 1);
                        interstitialAd.show();
                    } else {
                        goNext();
                    }
                }
            }
        }, 13000);

        animationStarted = true;
        object1Image.setClickable(false);
        object2Image.setClickable(false);
        object3Image.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectAnimals");
    }

    //endregion

    //region 2)Train Animation
    public void playTrainAnimation(final View view, final View view2, final View view3, final View view4) {
        // Buckets give the train's entry point and the base of its exit X; with finalX 2000 and
        // finalY 0, a 600 dp screen enters at (600, 0) and exits at (-100 + 2000, 0) = (1900, 0).
        int screenWidth = CategorySelectAnimals.this.getResources().getConfiguration().smallestScreenWidthDp;
        float initialTimeAnimationX = 0, afterTimeAnimationX = 0, finalX = 2000;
        float initialTimeAnimationY = 0, afterTimeAnimationY = 0, finalY = 0;

        if (screenWidth >= 720) {
            initialTimeAnimationX = 820;
            initialTimeAnimationY = -50;
            afterTimeAnimationX = 120;
            afterTimeAnimationY = -50;
        } else if (screenWidth >= 600) {
            initialTimeAnimationX = 600;
            initialTimeAnimationY = 0;
            afterTimeAnimationX = -100;
            afterTimeAnimationY = 0;
        }
        else{
            initialTimeAnimationX = 700;
            initialTimeAnimationY = 0;
            afterTimeAnimationX = 0;
            afterTimeAnimationY = 0;
        }

        final float x = initialTimeAnimationX;
        final float y = initialTimeAnimationY;
        final float xRight = afterTimeAnimationX;
        final float yBottom = afterTimeAnimationY;
        final float xFinal = finalX;
        final float yFinal = finalY;
        handImage.clearAnimation();
        handImage.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);
        MoveAnimator.moveView(view4, 0, -400, 1100, false, true);
        AnimationHelper.playInterpolatedAnimation(activity, view, 0.2, 10, "bounce");
        AnimationHelper.shrinkAndSwapImage(activity, (ImageView) view2, "boom_red", 1500);
        AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) view3, "boom_purple", "sound_effect_pop", 1500);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_complete", 0);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley", 800);
        mainText.animate().alpha(0f).setDuration(3000);

        if (!leaving && !AdState.isNavigating) {

            // At 2 s the train starts its shake and moves in over 2500 ms with its clip; at 7 s
            // the slot branch sends train and view off together.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (activityVisible && !leaving) {
                        AnimationHelper.playDelayedAnimation(activity, op2TrainImage, "shake_train", 700);
                        effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf");
                        MoveAnimator.moveViewDelayed(op2TrainImage, x, y, 2500, false, false, 400);
                    }
                }
            }, 2000);


            //slotIndex = 1 (As the view is at the left of the main list, move it to right)
            if (slotIndex == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveView(view, 630, 200, 1500, false, false);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 5000);
            }

            if (slotIndex == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            // playAnimationAgain starts the shake on the train again for the exit
                            // leg.
                            AnimationHelper.playAnimationAgain(activity, op2TrainImage, "shake_train");
                            MoveAnimator.moveFromTo(view, 630, 200, 1930, 200, 3000, false, true);
                            MoveAnimator.moveFromTo(op2TrainImage, x, y, xRight + xFinal, yBottom + yFinal, 3000, false, true);
                            effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf");
                        }
                    }
                }, 7000);
            }

            //slotIndex = 3 (As the view is at the right of the main list, move it to left)
            if (slotIndex == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveView(view, -630, 200, 1500, false, false);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 5000);
            }

            if (slotIndex == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            AnimationHelper.playAnimationAgain(activity, op2TrainImage, "shake_train");
                            MoveAnimator.moveFromTo(view, -630, 200, 670, 200, 3000, false, true);
                            MoveAnimator.moveFromTo(op2TrainImage, x, y, xRight + xFinal, yBottom + yFinal, 3000, false, true);
                            effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf");
                        }
                    }
                }, 7000);
            }

            //slotIndex = 2 (As the view is at the middle of the main list)
            if (slotIndex == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveView(view, 0, 150, 1500, false, false);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 5000);
            }

            if (slotIndex == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            AnimationHelper.playAnimationAgain(activity, op2TrainImage, "shake_train");
                            MoveAnimator.moveFromTo(view, 0, 150, 1300, 150, 3000, false, true);
                            MoveAnimator.moveFromTo(op2TrainImage, x, y, xRight + xFinal, yBottom + yFinal, 3000, false, true);
                            effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf");
                        }
                    }
                }, 7000);
            }
        }

        // Closing steps at 8.5 s, 11.5 s and 14 s, the same times as the skateboard reward.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (activityVisible && !leaving) {
                    effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_tebrikler");
                }
            }
        }, 8500);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!activityVisible || leaving) return;
                AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20, "bounce_infinite", "sound_effect_next");
                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11500);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!leaving && !AdState.isNavigating && activityVisible) {
                    nextAfterAd = true;
                    if (interstitialAd != null && interstitialAd.isLoaded() && startedCount > 6) {
                        PreferenceStore.putInt(activity, "selectAnimalsActivityStartedNumber", 1);
                        interstitialAd.show();
                    } else {
                        goNext();
                    }
                }
            }
        }, 14000);

        animationStarted = true;
        object1Image.setClickable(false);
        object2Image.setClickable(false);
        object3Image.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectAnimals");

    }

    //endregion

    //region 3)BalloonsRise
    public void playBalloonsRiseAnimation(final View view, final View view2, final View view3, final View view4) {

        // Here the chosen view is not carried off: it is moved to the middle slot while balloons,
        // stars and smileys are moved across the screen, each handed a toy image name.
        handImage.clearAnimation();
        handImage.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);
        // The clips are written in the other order here, but each has its own delay, so the
        // complete clip still sounds first and the kids clip 800 ms later.
        SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley", 800);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_complete", 0);
        MoveAnimator.moveView(view4, 0, -400, 1100, false, true);
        AnimationHelper.playInterpolatedAnimation(activity, view, 0.2, 10, "bounce");
        AnimationHelper.shrinkAndSwapImage(activity, (ImageView) view2, "boom_red", 1500);
        AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) view3, "boom_purple", "sound_effect_pop", 1500);
        mainText.animate().alpha(0f).setDuration(3000);


        // At 3 s, unless navigation has begun, a view chosen in slot 1 or 3 is moved onto
        // object2Image, the middle slot; a slot 2 pick stays put. The view then pulses, the shine
        // grows from 0.8 s and the closing clip is stored in effectPlayer.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!leaving && !AdState.isNavigating) {
                    if (slotIndex == 1) {
                        MoveAnimator.moveViewToView(object1Image, object2Image, 1000, false, false);
                    }
                    if (slotIndex == 3) {
                        MoveAnimator.moveViewToView(object3Image, object2Image, 1000, false, false);
                    }
                    AnimationHelper.playDelayedPulse(activity, view, 500);
                    SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 500);
                    AnimationHelper.playDelayedAnimation(activity, shiningImage, "growing_slowly", 800);
                    effectPlayer = SoundPlayer.playSoundDelayedAndGet(activity, "sound_effect_tebrikler", 1500);
                }
            }
        }, 3000);

        // Sixteen props are each moved by (0, 800) with their own duration and a start delay from
        // 5 s to 7.4 s, so they do not move in step. These calls are made at once rather than from
        // a checked step.
        MoveAnimator.moveViewDelayed(balloonYellow2Image, 0, 800, 2500, false, true, 5400);
        MoveAnimator.moveViewDelayed(star2Image, 0, 800, 2000, false, true, 5000);
        MoveAnimator.moveViewDelayed(balloonBlue2Image, 0, 800, 2800, false, true, 5600);
        MoveAnimator.moveViewDelayed(balloonRedImage, 0, 800, 2100, false, true, 5200);
        MoveAnimator.moveViewDelayed(handClickImage, 0, 800, 2100, false, true, 5200);
        MoveAnimator.moveViewDelayed(balloonPink2Image, 0, 800, 2600, false, true, 5500);
        MoveAnimator.moveViewDelayed(balloonGreenImage, 0, 800, 2300, false, true, 5000);
        MoveAnimator.moveViewDelayed(smiley1Image, 0, 800, 1900, false, true, 5800);
        MoveAnimator.moveViewDelayed(balloonBlueImage, 0, 800, 2500, false, true, 5100);
        MoveAnimator.moveViewDelayed(balloonYellowImage, 0, 800, 2300, false, true, 7200);
        MoveAnimator.moveViewDelayed(balloonPinkImage, 0, 800, 3100, false, true, 6800);
        MoveAnimator.moveViewDelayed(balloonRed2Image, 0, 800, 2700, false, true, 7400);
        MoveAnimator.moveViewDelayed(smiley2Image, 0, 800, 2500, false, true, 7000);
        MoveAnimator.moveViewDelayed(balloonGreen2Image, 0, 800, 2250, false, true, 7100);
        MoveAnimator.moveViewDelayed(star1Image, 0, 800, 2100, false, true, 6800);
        MoveAnimator.moveViewDelayed(star3Image, 0, 800, 2400, false, true, 7200);
        // Twenty-four distinct toy names are shuffled and the first fifteen are handed out below,
        // one per prop, so no two props in a round get the same toy. Arrays.asList gives a
        // fixed-size list, which shuffle can still reorder because it only swaps elements in
        // place.
        List<String> list = Arrays.asList("toy1", "toy2", "toy3", "toy4", "toy5", "toy6", "toy7", "toy8", "toy9", "toy10", "toy11", "toy12", "toy13", "toy14", "toy15", "toy16", "toy17", "toy18", "toy19", "toy20", "toy21", "toy22", "toy23", "toy24");
        Collections.shuffle(list);

        // Only the red balloon is paired with the hand-click prop, which is also moved with the
        // same 5.2 s delay and 2100 ms duration as that balloon.
        BalloonAnimations.playBalloonPopWithHand(activity, balloonRedImage, list.get(0), "sound_effect_popping", handClickImage);
        BalloonAnimations.playBalloonPop(activity, balloonRed2Image, list.get(1), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, balloonYellowImage, list.get(2), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, balloonYellow2Image, list.get(3), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, balloonBlueImage, list.get(4), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, balloonBlue2Image, list.get(5), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, balloonPinkImage, list.get(6), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, balloonPink2Image, list.get(7), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, balloonGreenImage, list.get(8), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, balloonGreen2Image, list.get(9), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, smiley1Image, list.get(10), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, smiley2Image, list.get(11), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, star1Image, list.get(12), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, star2Image, list.get(13), "sound_effect_popping");
        BalloonAnimations.playBalloonPop(activity, star3Image, list.get(14), "sound_effect_popping");

        // Next-button bounce at 11 s and auto-advance at 14 s end the round as in the other
        // rewards; this reward plays its closing clip from the 3 s step instead.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!activityVisible || leaving) return;
                AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20, "bounce_infinite", "sound_effect_next");
                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11000);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!leaving && !AdState.isNavigating && activityVisible) {
                    nextAfterAd = true;
                    if (interstitialAd != null && interstitialAd.isLoaded() && startedCount > 6) {
                        PreferenceStore.putInt(activity, "selectAnimalsActivityStartedNumber", 1);
                        interstitialAd.show();
                    } else {
                        goNext();
                    }
                }
            }
        }, 14000);

        // As in every reward, these run at once, so the slots ignore further taps from this point.
        animationStarted = true;
        object1Image.setClickable(false);
        object2Image.setClickable(false);
        object3Image.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectAnimals");

    }

    //endregion

    //region 5)KidWalking
    public void playKidAnimation(final View view, final View view2, final View view3, final View view4) {
        // For 720 dp and up the kid enters at (800, -50) and exits at (100 + 2000, -50) = (2100,
        // -50); below 600 dp it enters at (700, 0) and exits at (2000, 0).
        int screenWidth = CategorySelectAnimals.this.getResources().getConfiguration().smallestScreenWidthDp;
        float initialTimeAnimationX = 0, afterTimeAnimationX = 0, finalX = 2000;
        float initialTimeAnimationY = 0, afterTimeAnimationY = 0, finalY = 0;

        if (screenWidth >= 720) {
            initialTimeAnimationX = 800;
            initialTimeAnimationY = -50;
            afterTimeAnimationX = 100;
            afterTimeAnimationY = -50;
        } else if (screenWidth >= 600) {
            initialTimeAnimationX = 550;
            initialTimeAnimationY = 0;
            afterTimeAnimationX = -150;
            afterTimeAnimationY = 0;
        }
        else{
            initialTimeAnimationX = 700;
            initialTimeAnimationY = 0;
            afterTimeAnimationX = 0;
            afterTimeAnimationY = 0;
        }

        final float x = initialTimeAnimationX;
        final float y = initialTimeAnimationY;
        final float xRight = afterTimeAnimationX;
        final float yBottom = afterTimeAnimationY;
        final float xFinal = finalX;
        final float yFinal = finalY;
        handImage.clearAnimation();
        handImage.setVisibility(View.INVISIBLE);
        megaphoneButton.setVisibility(View.INVISIBLE);
        MoveAnimator.moveView(view4, 0, -400, 1100, false, true);
        AnimationHelper.playInterpolatedAnimation(activity, view, 0.2, 10, "bounce");
        AnimationHelper.shrinkAndSwapImage(activity, (ImageView) view2, "boom_red", 1500);
        AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) view3, "boom_purple", "sound_effect_pop", 1500);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_complete", 0);
        SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley", 800);
        mainText.animate().alpha(0f).setDuration(3000);

        // Movement steps are posted only when nothing is leaving or navigating; at 2 s the kid
        // prop moves in over 2500 ms with its clip.
        if (!leaving && !AdState.isNavigating) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (activityVisible && !leaving) {
                        AnimationHelper.playDelayedAnimation(activity, op4KidImage, "shake_train", 700);
                        effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                        MoveAnimator.moveViewDelayed(op4KidImage, x, y, 2500, false, false, 400);
                    }
                }
            }, 2000);


            //slotIndex = 1 (As the view is at the left of the main list, move it to right)
            if (slotIndex == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveView(view, 560, 140, 1500, false, false);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 5000);
            }

            if (slotIndex == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            // Restarts the shake on the kid for the exit leg.
                            AnimationHelper.playAnimationAgain(activity, op4KidImage, "shake_train");
                            MoveAnimator.moveFromTo(view, 560, 140, 1860, 140, 3000, false, true);
                            MoveAnimator.moveFromTo(op4KidImage, x, y, xRight + xFinal, yBottom + yFinal, 3000, false, true);
                            effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                        }
                    }
                }, 7000);
            }

            //slotIndex = 3 (As the view is at the right of the main list, move it to left)
            if (slotIndex == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveView(view, -750, 140, 1500, false, false);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 5000);
            }

            if (slotIndex == 3) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            AnimationHelper.playAnimationAgain(activity, op4KidImage, "shake_train");
                            MoveAnimator.moveFromTo(view, -750, 140, 550, 140, 3000, false, true);
                            MoveAnimator.moveFromTo(op4KidImage, x, y, xRight + xFinal, yBottom + yFinal, 3000, false, true);
                            effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                        }
                    }
                }, 7000);
            }

            //slotIndex = 2 (As the view is at the middle of the main list)
            if (slotIndex == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            MoveAnimator.moveView(view, -100, 140, 1500, false, false);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300);
                            SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500);
                        }
                    }
                }, 5000);
            }
            if (slotIndex == 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (activityVisible && !leaving) {
                            AnimationHelper.playAnimationAgain(activity, op4KidImage, "shake_train");
                            MoveAnimator.moveFromTo(view, -100, 140, 1200, 140, 3000, false, true);
                            MoveAnimator.moveFromTo(op4KidImage, x, y, xRight + xFinal, yBottom + yFinal, 3000, false, true);
                            effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_happy_huming");
                        }
                    }
                }, 7000);
            }
        }

        // Closing steps at 8.5 s, 11.5 s and 14 s, matching the train reward.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (activityVisible && !leaving) {
                    effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_tebrikler");
                }
            }
        }, 8500);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!activityVisible || leaving) return;
                AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20, "bounce_infinite", "sound_effect_next");
                nextButton.setBackgroundResource(R.drawable.next_red);
            }
        }, 11500);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!leaving && !AdState.isNavigating && activityVisible) {
                    nextAfterAd = true;
                    if (interstitialAd != null && interstitialAd.isLoaded() && startedCount > 6) {
                        PreferenceStore.putInt(activity, "selectAnimalsActivityStartedNumber", 1);
                        interstitialAd.show();
                    } else {
                        goNext();
                    }
                }
            }
        }, 14000);

        animationStarted = true;
        object1Image.setClickable(false);
        object2Image.setClickable(false);
        object3Image.setClickable(false);
        PreferenceStore.setFlag(activity, "firstTimeSelectAnimals");
    }
    //endregion

    //endregion


    //region CategoryItemAndSelectionRelatedMethods

    //Moves the current category's object to the selected list and sets the category's text and sounds
    public void loadCategoryItems() {
        //Removes the selected object from the remaining objects and puts it to the first slot of the selected list
        remainingItems.get(categoryIndex).setEnabled(false);
        // selectedItems must be empty when this runs so the answer lands at index 0, which
        // setupCategory relies on for the first-visit layout. The answer keeps the false enabled
        // flag set just above, which is how the tap handler finds it after shuffling.
        // categoryIndex must lie in 0 to 52 for the get to succeed.
        selectedItems.add(remainingItems.get(categoryIndex));
        remainingItems.remove(categoryIndex);

        // Some rounds drop further candidates so they cannot be drawn as distractors. Each index
        // applies to the list as it stands after the removals before it, and every removal shifts
        // later items down by one; for round 24 the seven calls drop the candidates built at
        // positions 7, 15, 30, 39, 43, 46 and 52, leaving 45.
        if (categoryIndex == 24) {
            remainingItems.remove(7);
            remainingItems.remove(14);
            remainingItems.remove(27);
            remainingItems.remove(35);
            remainingItems.remove(38);
            remainingItems.remove(40);
            remainingItems.remove(45);
        }

        // For round 3, after the answer at 3 is gone, remove(13) drops the candidate built at 14
        // and remove(35) the one built at 37.
        if (categoryIndex == 3) {
            remainingItems.remove(13);
            remainingItems.remove(35);
        }

        // For round 12 the two calls drop the candidates built at 44 and 49.
        if (categoryIndex == 12) {
            remainingItems.remove(43);
            remainingItems.remove(47);

        }
        // For round 26 the two calls drop the candidates built at 36 and 38.
        if (categoryIndex == 26) {
            remainingItems.remove(35);
            remainingItems.remove(36);
        }

        // For round 17, with the answer at 17 already gone, remove(26) drops the candidate built
        // at 27.
        if (categoryIndex == 17) {
            remainingItems.remove(26);
        }

        // For round 27 the index lies below the answer's position, so remove(16) drops the
        // candidate built at 16.
        if (categoryIndex == 27) {
            remainingItems.remove(16);
        }


        // Sets the prompt text and voice clip for the round. Cases that assign soundKey also set
        // hasCustomSound, which switches the reward to playSlipAnimation; the other rounds keep
        // hasCustomSound false and take the rotating rewards. A round index outside 0 to 52
        // matches no case and leaves the text as it is.
        switch (categoryIndex) {
            case 0:
                mainText.setText(getString(R.string.select_animals_text0));
                voiceKey = getString(R.string.select_animals_voice0);
                soundKey = "kedi_sound";
                hasCustomSound = true;
                break;
            case 1:
                mainText.setText(getString(R.string.select_animals_text1));
                voiceKey = getString(R.string.select_animals_voice1);
                soundKey = "inek_sound";
                hasCustomSound = true;
                break;
            case 2:
                mainText.setText(getString(R.string.select_animals_text2));
                voiceKey = getString(R.string.select_animals_voice2);
                soundKey = "fil_sound";
                hasCustomSound = true;
                break;
            case 3:
                mainText.setText(getString(R.string.select_animals_text3));
                voiceKey = getString(R.string.select_animals_voice3);
                break;
            case 4:
                mainText.setText(getString(R.string.select_animals_text4));
                voiceKey = getString(R.string.select_animals_voice4);
                break;
            case 5:
                mainText.setText(getString(R.string.select_animals_text5));
                voiceKey = getString(R.string.select_animals_voice5);
                soundKey = "penguen_sound";
                hasCustomSound = true;
                break;
            case 6:
                mainText.setText(getString(R.string.select_animals_text6));
                voiceKey = getString(R.string.select_animals_voice6);
                soundKey = "tavsan_sound";
                hasCustomSound = true;
                break;
            case 7:
                mainText.setText(getString(R.string.select_animals_text7));
                voiceKey = getString(R.string.select_animals_voice7);
                soundKey = "baykus_sound";
                // Round 7 and round 24 also lower targetY to -250, changing where
                // playSlipAnimation ends the item.
                targetY = -250;
                hasCustomSound = true;
                break;
            case 8:
                mainText.setText(getString(R.string.select_animals_text8));
                voiceKey = getString(R.string.select_animals_voice8);
                soundKey = "aslan_sound";
                hasCustomSound = true;
                break;
            case 9:
                mainText.setText(getString(R.string.select_animals_text9));
                voiceKey = getString(R.string.select_animals_voice9);
                soundKey = "tavuk_sound";
                hasCustomSound = true;
                break;
            case 10:
                mainText.setText(getString(R.string.select_animals_text10));
                voiceKey = getString(R.string.select_animals_voice10);
                break;
            case 11:
                mainText.setText(getString(R.string.select_animals_text11));
                voiceKey = getString(R.string.select_animals_voice11);
                break;
            case 12:
                mainText.setText(getString(R.string.select_animals_text12));
                voiceKey = getString(R.string.select_animals_voice12);
                soundKey = "kopek_sound";
                hasCustomSound = true;
                break;
            case 13:
                mainText.setText(getString(R.string.select_animals_text13));
                voiceKey = getString(R.string.select_animals_voice13);
                break;
            case 14:
                mainText.setText(getString(R.string.select_animals_text14));
                voiceKey = getString(R.string.select_animals_voice14);
                soundKey = "yunus_sound";
                hasCustomSound = true;
                break;
            case 15:
                mainText.setText(getString(R.string.select_animals_text15));
                voiceKey = getString(R.string.select_animals_voice15);
                soundKey = "papagan_sound";
                hasCustomSound = true;
                break;
            case 16:
                mainText.setText(getString(R.string.select_animals_text16));
                voiceKey = getString(R.string.select_animals_voice16);
                break;
            case 17:
                mainText.setText(getString(R.string.select_animals_text17));
                voiceKey = getString(R.string.select_animals_voice17);
                soundKey = "kuzu_sound";
                hasCustomSound = true;
                break;
            case 18:
                mainText.setText(getString(R.string.select_animals_text18));
                voiceKey = getString(R.string.select_animals_voice18);
                soundKey = "maymun_sound";
                hasCustomSound = true;
                break;
            case 19:
                mainText.setText(getString(R.string.select_animals_text19));
                voiceKey = getString(R.string.select_animals_voice19);
                soundKey = "kurbaga_sound";
                hasCustomSound = true;
                break;
            case 20:
                mainText.setText(getString(R.string.select_animals_text20));
                voiceKey = getString(R.string.select_animals_voice20);
                break;
            case 21:
                mainText.setText(getString(R.string.select_animals_text21));
                voiceKey = getString(R.string.select_animals_voice21);
                break;
            case 22:
                mainText.setText(getString(R.string.select_animals_text22));
                voiceKey = getString(R.string.select_animals_voice22);
                soundKey = "fok_sound";
                hasCustomSound = true;
                break;
            case 23:
                mainText.setText(getString(R.string.select_animals_text23));
                voiceKey = getString(R.string.select_animals_voice23);
                soundKey = "aslan_sound";
                hasCustomSound = true;
                break;
            case 24:
                mainText.setText(getString(R.string.select_animals_text24));
                voiceKey = getString(R.string.select_animals_voice24);
                targetY = -250;
                soundKey = "kus_sound";
                hasCustomSound = true;
                break;
            case 25:
                mainText.setText(getString(R.string.select_animals_text25));
                voiceKey = getString(R.string.select_animals_voice25);
                break;
            case 26:
                mainText.setText(getString(R.string.select_animals_text26));
                voiceKey = getString(R.string.select_animals_voice26);
                soundKey = "at_sound";
                hasCustomSound = true;
                break;
            case 27:
                mainText.setText(getString(R.string.select_animals_text27));
                voiceKey = getString(R.string.select_animals_voice27);
                soundKey = "keci_sound";
                hasCustomSound = true;
                break;
            case 28:
                mainText.setText(getString(R.string.select_animals_text28));
                voiceKey = getString(R.string.select_animals_voice28);
                soundKey = "zurafa_sound";
                hasCustomSound = true;
                break;
            case 29:
                mainText.setText(getString(R.string.select_animals_text29));
                voiceKey = getString(R.string.select_animals_voice29);
                break;
            case 30:
                mainText.setText(getString(R.string.select_animals_text30));
                voiceKey = getString(R.string.select_animals_voice30);
                soundKey = "civciv_sound";
                hasCustomSound = true;
                break;
            case 31:
                mainText.setText(getString(R.string.select_animals_text31));
                voiceKey = getString(R.string.select_animals_voice31);
                break;
            case 32:
                mainText.setText(getString(R.string.select_animals_text32));
                voiceKey = getString(R.string.select_animals_voice32);
                break;
            case 33:
                mainText.setText(getString(R.string.select_animals_text33));
                voiceKey = getString(R.string.select_animals_voice33);
                break;
            case 34:
                mainText.setText(getString(R.string.select_animals_text34));
                voiceKey = getString(R.string.select_animals_voice34);
                soundKey = "ari_sound";
                hasCustomSound = true;
                break;
            case 35:
                mainText.setText(getString(R.string.select_animals_text35));
                voiceKey = getString(R.string.select_animals_voice35);
                break;
            case 36:
                mainText.setText(getString(R.string.select_animals_text36));
                voiceKey = getString(R.string.select_animals_voice36);
                soundKey = "esek_sound";
                hasCustomSound = true;
                break;
            case 37:
                mainText.setText(getString(R.string.select_animals_text37));
                voiceKey = getString(R.string.select_animals_voice37);
                soundKey = "balina_sound";
                hasCustomSound = true;
                break;
            case 38:
                mainText.setText(getString(R.string.select_animals_text38));
                voiceKey = getString(R.string.select_animals_voice38);
                break;
            case 39:
                mainText.setText(getString(R.string.select_animals_text39));
                voiceKey = getString(R.string.select_animals_voice39);
                break;
            case 40:
                mainText.setText(getString(R.string.select_animals_text40));
                voiceKey = getString(R.string.select_animals_voice40);
                break;
            case 41:
                mainText.setText(getString(R.string.select_animals_text41));
                voiceKey = getString(R.string.select_animals_voice41);
                soundKey = "fare_sound";
                hasCustomSound = true;
                break;
            case 42:
                mainText.setText(getString(R.string.select_animals_text42));
                voiceKey = getString(R.string.select_animals_voice42);
                break;
            case 43:
                mainText.setText(getString(R.string.select_animals_text43));
                voiceKey = getString(R.string.select_animals_voice43);
                break;
            case 44:
                mainText.setText(getString(R.string.select_animals_text44));
                voiceKey = getString(R.string.select_animals_voice44);
                break;
            case 45:
                mainText.setText(getString(R.string.select_animals_text45));
                voiceKey = getString(R.string.select_animals_voice45);
                break;
            case 46:
                mainText.setText(getString(R.string.select_animals_text46));
                voiceKey = getString(R.string.select_animals_voice46);
                break;
            case 47:
                mainText.setText(getString(R.string.select_animals_text47));
                voiceKey = getString(R.string.select_animals_voice47);
                break;
            case 48:
                mainText.setText(getString(R.string.select_animals_text48));
                voiceKey = getString(R.string.select_animals_voice48);
                break;
            case 49:
                mainText.setText(getString(R.string.select_animals_text49));
                voiceKey = getString(R.string.select_animals_voice49);
                soundKey = "kurt_sound";
                hasCustomSound = true;
                break;
            case 50:
                mainText.setText(getString(R.string.select_animals_text50));
                voiceKey = getString(R.string.select_animals_voice50);
                soundKey = "hindi_sound";
                hasCustomSound = true;
                break;
            case 52:
                mainText.setText(getString(R.string.select_animals_text52));
                voiceKey = getString(R.string.select_animals_voice52);
                soundKey = "ordek_sound";
                hasCustomSound = true;
                break;
            case 51:
                mainText.setText(getString(R.string.select_animals_text51));
                voiceKey = getString(R.string.select_animals_voice51);
                break;


        }
    }
    //endregion

    //remembers to step back and moves to previous category
    public void goBack() {
        // The stored flag makes the next instance's setupCategory step the round down by one. A
        // new instance of this same activity is started through its intent action; this one is not
        // finished here but in its own onPause, which runs as the new one opens.
        PreferenceStore.setFlag(activity, "goBackHelperBitSelectAnimals");
        startActivity(new Intent("learning.games.preschooler.kids.CategorySelectAnimals"));
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        // Set after the new activity is started so that every pending reward step of this instance
        // returns when it fires.
        leaving = true;
        SoundPlayer.playSound(activity, "sound_effect_navigate_page");

    }

    //remembers last category and moves to next category
    public void goNext() {
        // Clearing the flag makes the next instance step the round forward; unlike goBack, this
        // instance finishes here directly.
        PreferenceStore.clearFlag(activity, "goBackHelperBitSelectAnimals");
        startActivity(new Intent("learning.games.preschooler.kids.CategorySelectAnimals"));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        leaving = true;
        SoundPlayer.playSound(activity, "sound_effect_navigate_page");
        try {
            // Dropping the reference means any later show check in this instance finds no ad.
            if (interstitialAd != null) {
                interstitialAd = null;
            }
        } catch (Exception ignored) {
        }
        finish();
    }

    //Capable to move back and forward between categories to navigate easily
    public void setupCategory() {

        // The stored index is the round shown last time, so it is moved before use: forward after
        // a normal start, back when goBack set the flag, and left unchanged while playedBefore is
        // false, so the first game replays the stored round.
        categoryIndex = PreferenceStore.getInt(activity, "SelectAnimalsCategoryID");

        // Wraps at both ends with categoryCount: stepping forward from 52 gives 0, and stepping
        // back from 0 gives 52.
        if (!cameFromBack && playedBefore) {
            if (categoryIndex < categoryCount - 1)
                PreferenceStore.putInt(activity, "SelectAnimalsCategoryID", categoryIndex + 1);
            else
                PreferenceStore.putInt(activity, "SelectAnimalsCategoryID", 0);
        } else if (playedBefore) {
            if (categoryIndex > 0)
                PreferenceStore.putInt(activity, "SelectAnimalsCategoryID", categoryIndex - 1);
            else
                PreferenceStore.putInt(activity, "SelectAnimalsCategoryID", categoryCount - 1);
        }

        // Reread so categoryIndex holds the value just written, or the unchanged one on a first
        // game.
        categoryIndex = PreferenceStore.getInt(activity, "SelectAnimalsCategoryID");
        // Builds one candidate per round, in round order, so list position equals round index.
        // Each holds the resource id of a drawable named select_animals_ plus a number drawn from
        // that round's range; the ranges run back to back from 0 to 128 without overlap, so two
        // rounds never share a picture.
        remainingItems = new ArrayList<ValueHolder>();

        //Adds all the objects to the main list
        ValueHolder data1Holder = new ValueHolder();
        // For round 0 the number comes from 0 to 5 inclusive, so it shows one of six pictures; the
        // fully qualified package:type/name form is why the other two lookup arguments are null.
        data1Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(0, 5), null, null));
        data1Holder.setEnabled(true);
        remainingItems.add(data1Holder);


        ValueHolder data2Holder = new ValueHolder();
        data2Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(6, 7), null, null));
        data2Holder.setEnabled(true);
        remainingItems.add(data2Holder);//1

        ValueHolder data3Holder = new ValueHolder();
        data3Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(8, 11), null, null));
        data3Holder.setEnabled(true);
        remainingItems.add(data3Holder);//2

        ValueHolder data4Holder = new ValueHolder();
        data4Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(12, 15), null, null));
        data4Holder.setEnabled(true);
        remainingItems.add(data4Holder);//3

        ValueHolder data5Holder = new ValueHolder();
        data5Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(16, 19), null, null));
        data5Holder.setEnabled(true);
        remainingItems.add(data5Holder);//4

        ValueHolder data6Holder = new ValueHolder();
        data6Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(20, 22), null, null));
        data6Holder.setEnabled(true);
        remainingItems.add(data6Holder);//5

        ValueHolder data7Holder = new ValueHolder();
        data7Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(23, 24), null, null));
        data7Holder.setEnabled(true);
        remainingItems.add(data7Holder);//6

        ValueHolder data8Holder = new ValueHolder();
        data8Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(25, 29), null, null));
        data8Holder.setEnabled(true);
        remainingItems.add(data8Holder);//7

        ValueHolder data9Holder = new ValueHolder();
        data9Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(30, 31), null, null));
        data9Holder.setEnabled(true);
        remainingItems.add(data9Holder);//8

        ValueHolder data10Holder = new ValueHolder();
        data10Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(32, 34), null, null));
        data10Holder.setEnabled(true);
        remainingItems.add(data10Holder);//9

        ValueHolder data11Holder = new ValueHolder();
        data11Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(35, 36), null, null));
        data11Holder.setEnabled(true);
        remainingItems.add(data11Holder);//10

        ValueHolder data12Holder = new ValueHolder();
        data12Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(37, 38), null, null));
        data12Holder.setEnabled(true);
        remainingItems.add(data12Holder);//11

        ValueHolder data13Holder = new ValueHolder();
        data13Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(39, 46), null, null));
        data13Holder.setEnabled(true);
        remainingItems.add(data13Holder);//12

        ValueHolder data14Holder = new ValueHolder();
        data14Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(47, 48), null, null));
        data14Holder.setEnabled(true);
        remainingItems.add(data14Holder);//13

        ValueHolder data15Holder = new ValueHolder();
        data15Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(49, 51), null, null));
        data15Holder.setEnabled(true);
        remainingItems.add(data15Holder);//14

        ValueHolder data16Holder = new ValueHolder();
        // Round 15 has a single picture and always shows the same one, as do the other entries
        // with a fixed number.
        data16Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_52", null, null));
        data16Holder.setEnabled(true);
        remainingItems.add(data16Holder);//15

        ValueHolder data17Holder = new ValueHolder();
        data17Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(53, 54), null, null));
        data17Holder.setEnabled(true);
        remainingItems.add(data17Holder);//16

        ValueHolder data18Holder = new ValueHolder();
        data18Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(55, 58), null, null));
        data18Holder.setEnabled(true);
        remainingItems.add(data18Holder);//17

        ValueHolder data19Holder = new ValueHolder();
        data19Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(59, 62), null, null));
        data19Holder.setEnabled(true);
        remainingItems.add(data19Holder);//18

        ValueHolder data20Holder = new ValueHolder();
        data20Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(63, 65), null, null));
        data20Holder.setEnabled(true);
        remainingItems.add(data20Holder);//19

        ValueHolder data21Holder = new ValueHolder();
        data21Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(66, 67), null, null));
        data21Holder.setEnabled(true);
        remainingItems.add(data21Holder);//20

        ValueHolder data22Holder = new ValueHolder();
        data22Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(68, 70), null, null));
        data22Holder.setEnabled(true);
        remainingItems.add(data22Holder);//21

        ValueHolder data23Holder = new ValueHolder();
        data23Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(71, 73), null, null));
        data23Holder.setEnabled(true);
        remainingItems.add(data23Holder);//22

        ValueHolder data24Holder = new ValueHolder();
        data24Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_74", null, null));
        data24Holder.setEnabled(true);
        remainingItems.add(data24Holder);//23

        ValueHolder data25Holder = new ValueHolder();
        data25Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(75, 79), null, null));
        data25Holder.setEnabled(true);
        remainingItems.add(data25Holder);//24

        ValueHolder data26Holder = new ValueHolder();
        data26Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(80, 82), null, null));
        data26Holder.setEnabled(true);
        remainingItems.add(data26Holder);//25

        ValueHolder data27Holder = new ValueHolder();
        data27Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(83, 84), null, null));
        data27Holder.setEnabled(true);
        remainingItems.add(data27Holder);//26

        ValueHolder data28Holder = new ValueHolder();
        data28Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(85, 86), null, null));
        data28Holder.setEnabled(true);
        remainingItems.add(data28Holder);//27

        ValueHolder data29Holder = new ValueHolder();
        data29Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(87, 88), null, null));
        data29Holder.setEnabled(true);
        remainingItems.add(data29Holder);//28

        ValueHolder data30Holder = new ValueHolder();
        data30Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(89, 90), null, null));
        data30Holder.setEnabled(true);
        remainingItems.add(data30Holder);//29

        ValueHolder data31Holder = new ValueHolder();
        data31Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(91, 92), null, null));
        data31Holder.setEnabled(true);
        remainingItems.add(data31Holder);//30

        ValueHolder data32Holder = new ValueHolder();
        data32Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(93, 94), null, null));
        data32Holder.setEnabled(true);
        remainingItems.add(data32Holder);//31

        ValueHolder data33Holder = new ValueHolder();
        data33Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_95", null, null));
        data33Holder.setEnabled(true);
        remainingItems.add(data33Holder);//32

        ValueHolder data34Holder = new ValueHolder();
        data34Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(96, 98), null, null));
        data34Holder.setEnabled(true);
        remainingItems.add(data34Holder);//33

        ValueHolder data35Holder = new ValueHolder();
        data35Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(99, 103), null, null));
        data35Holder.setEnabled(true);
        remainingItems.add(data35Holder);//34

        ValueHolder data36Holder = new ValueHolder();
        data36Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(104, 105), null, null));
        data36Holder.setEnabled(true);
        remainingItems.add(data36Holder);//35

        ValueHolder data37Holder = new ValueHolder();
        data37Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_106", null, null));
        data37Holder.setEnabled(true);
        remainingItems.add(data37Holder);//36

        ValueHolder data38Holder = new ValueHolder();
        data38Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_107", null, null));
        data38Holder.setEnabled(true);
        remainingItems.add(data38Holder);//37

        ValueHolder data39Holder = new ValueHolder();
        data39Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(108, 109), null, null));
        data39Holder.setEnabled(true);
        remainingItems.add(data39Holder);//38

        ValueHolder data40Holder = new ValueHolder();
        data40Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_110", null, null));
        data40Holder.setEnabled(true);
        remainingItems.add(data40Holder);//39

        ValueHolder data41Holder = new ValueHolder();
        data41Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_111", null, null));
        data41Holder.setEnabled(true);
        remainingItems.add(data41Holder);//40

        ValueHolder data42Holder = new ValueHolder();
        data42Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(112, 113), null, null));
        data42Holder.setEnabled(true);
        remainingItems.add(data42Holder);//41

        ValueHolder data43Holder = new ValueHolder();
        data43Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_114", null, null));
        data43Holder.setEnabled(true);
        remainingItems.add(data43Holder);//42

        ValueHolder data44Holder = new ValueHolder();
        data44Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_115", null, null));
        data44Holder.setEnabled(true);
        remainingItems.add(data44Holder);//43

        ValueHolder data45Holder = new ValueHolder();
        data45Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(116, 117), null, null));
        data45Holder.setEnabled(true);
        remainingItems.add(data45Holder);//44

        ValueHolder data46Holder = new ValueHolder();
        data46Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_118", null, null));
        data46Holder.setEnabled(true);
        remainingItems.add(data46Holder);//45

        ValueHolder data47Holder = new ValueHolder();
        data47Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_119", null, null));
        data47Holder.setEnabled(true);
        remainingItems.add(data47Holder);//46

        ValueHolder data48Holder = new ValueHolder();
        data48Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_120", null, null));
        data48Holder.setEnabled(true);
        remainingItems.add(data48Holder);//47

        ValueHolder data49Holder = new ValueHolder();
        data49Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_121", null, null));
        data49Holder.setEnabled(true);
        remainingItems.add(data49Holder);//48

        ValueHolder data50Holder = new ValueHolder();
        data50Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_122", null, null));
        data50Holder.setEnabled(true);
        remainingItems.add(data50Holder);//49

        ValueHolder data51Holder = new ValueHolder();
        data51Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(123, 124), null, null));
        data51Holder.setEnabled(true);
        remainingItems.add(data51Holder);//50

        ValueHolder data52Holder = new ValueHolder();
        data52Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_" + randomInRange(125, 127), null, null));
        data52Holder.setEnabled(true);
        remainingItems.add(data52Holder);//51

        ValueHolder data53Holder = new ValueHolder();
        // Round 52, the last entry, bringing the list to 53 items to match categoryCount.
        data53Holder.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_animals_128", null, null));
        data53Holder.setEnabled(true);
        remainingItems.add(data53Holder);//52

        // Recreated on every call so loadCategoryItems puts the answer at index 0.
        selectedItems = new ArrayList<ValueHolder>();

        // Order matters: loadCategoryItems finds the answer by its round index, which only works
        // while remainingItems is still in build order, so the shuffle has to come after it.
        loadCategoryItems();
        Collections.shuffle(remainingItems);
        // After the shuffle the first two remaining items become distractors, giving selectedItems
        // exactly three entries; they also stay in remainingItems.
        selectedItems.add(remainingItems.get(0));
        selectedItems.add(remainingItems.get(1));


        // On a first game the answer always goes in the left slot, which matches the tap handler
        // counting a slot 1 tap as correct while playedBefore is false. object2Image and
        // object3Image read remainingItems, whose first two entries are the same distractors held
        // in selectedItems.
        if (!playedBefore) {
            //Loads objects one by one as they are given from selected and remaining items
            object1Image.setImageResource(selectedItems.get(0).getValue());
            // remainingItems.get(0) is the same object as selectedItems.get(1), and get(1) matches
            // selectedItems.get(2), so the slots agree with the positions the tap handler checks.
            object2Image.setImageResource(remainingItems.get(0).getValue());
            object3Image.setImageResource(remainingItems.get(1).getValue());

        } else {
            //Rearranges the location of the selected objects so that matched one appears randomly in slots
            Collections.shuffle(selectedItems);
            // After the shuffle the answer can sit in any slot; the tap handler finds it by its
            // false enabled flag rather than by position.
            object1Image.setImageResource(selectedItems.get(0).getValue());
            object2Image.setImageResource(selectedItems.get(1).getValue());
            object3Image.setImageResource(selectedItems.get(2).getValue());
        }
    }

    /**
     * Returns a number from min to max, both included: for (6, 7), nextInt(2) gives 0 or 1, so the
     * result is 6 or 7. A new Random is made on every call, and max must not be below min, because
     * nextInt throws for a bound of zero or less.
     */
    public int randomInRange(int min, int max) {

        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

    /**
     * Sends one default ad request to the banner view; it must run after bannerAd is assigned in
     * onCreate.
     */
    public void loadBannerAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    /**
     * Creates the full-screen ad with the application context and the unit id from resources, then
     * starts loading it; the show sites check isLoaded, so no tap waits for the load.
     */
    public void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial));

        AdRequest.Builder adBuilder = new AdRequest.Builder();

        // When the ad closes the reference is dropped and navigation goes on in the chosen
        // direction: nextAfterAd is true after a next tap or the auto-advance, false after a back
        // tap.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    if (interstitialAd != null) {
                        interstitialAd = null;
                    }
                } catch (Exception ignored) {
                }
                if (nextAfterAd)
                    goNext();
                else
                    goBack();
            }

            @Override
            public void onAdLoaded() {
            }
        });

        if (interstitialAd != null)
            interstitialAd.loadAd(adBuilder.build());

    }

    /**
     * Plays the same slide as goBack but starts no new instance, so the quiz closes; clearing the
     * static activityVisible makes pending reward steps return.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        activityVisible = false;
        finish();
    }


    //region BoxClickHandlers

    //region FourBoxEventHandlers
    public void startFindEventAnimations(final View view) {

        // Handles a tap on any slot by its view id. For rounds without their own sound, the stored
        // counter picks the reward and is advanced in the same step, so successive such rounds
        // play rise, train, rise, kid, rise, balloon move, rise, skateboard, then start again. Any
        // exception is swallowed, so a failing step leaves the tap with no effect.
        try {
            // Read on every tap, so it reflects the reward chosen in the most recent earlier
            // round, in this or any previous game.
            completedIndex = PreferenceStore.getInt(activity, "selectAnimalsCompletedSuccessfullyID");

            // Slot 1 is judged the other way round from slots 2 and 3: it counts as wrong only
            // when its item is a distractor and the game has been played before. On a first game
            // every tap on it is correct, matching the answer being placed there.
            if (view.getId() == R.id.SelectAnimalsObject1) {
                handImage.clearAnimation();
                if (selectedItems.get(0).getEnabled() && playedBefore) {
                    wrongObjectSelected(object1Wrong);
                } else {
                    // Must be set before the reward is called, since the reward reads it to pick
                    // its offsets.
                    slotIndex = 1;
                    // Rounds with their own sound always take the slip reward and leave the
                    // counter unchanged.
                    if(hasCustomSound)
                        playSlipAnimation(object1Image, object2Image, object3Image, object1Stars);
                    else {
                        // Counter values 0, 2, 4 and 6 all give the balloon rise, and each case
                        // stores the value plus one; 7 plays the skateboard and stores 0, so the
                        // cycle is eight rounds long.
                        switch (completedIndex) {
                            case (0):
                            case (2):
                            case (4):
                            case (6):
                                //Balloons rising from ground until reach the top
                                playBalloonsRiseAnimation(object1Image, object2Image, object3Image, object1Stars);
                                PreferenceStore.putInt(activity, "selectAnimalsCompletedSuccessfullyID", completedIndex + 1);
                                break;
                            case (1):
                                //Train moving across the screen
                                playTrainAnimation(object1Image, object2Image, object3Image, object1Stars);
                                PreferenceStore.putInt(activity, "selectAnimalsCompletedSuccessfullyID", completedIndex + 1);
                                break;
                            case (3):
                                //Kid walking from behind screen
                                playKidAnimation(object1Image, object2Image, object3Image, object1Stars);
                                PreferenceStore.putInt(activity, "selectAnimalsCompletedSuccessfullyID", completedIndex + 1);
                                break;
                            case (5):
                                //Balloon carrying the object away while it shrinks
                                playBalloonMoveAnimation(object1Image, object2Image, object3Image, object1Stars);
                                PreferenceStore.putInt(activity, "selectAnimalsCompletedSuccessfullyID", completedIndex + 1);
                                break;
                            case (7):
                                //Skateboard animation
                                playSkateboardAnimation(object1Image, object2Image, object3Image, object1Stars);
                                // Stores 0 rather than 8, closing the cycle.
                                PreferenceStore.putInt(activity, "selectAnimalsCompletedSuccessfullyID", 0);
                                break;

                        }
                    }
                }
            } else if (view.getId() == R.id.SelectAnimalsObject2) {
                // A tap here is correct only when the item in position 1 of selectedItems is the
                // answer and the game has been played before; on a first game this slot always
                // holds a distractor.
                if (!selectedItems.get(1).getEnabled() && playedBefore) {
                    // Slot 2 makes the rewards use their middle-slot offsets.
                    slotIndex = 2;
                    if(hasCustomSound)
                        playSlipAnimation(object2Image, object1Image, object3Image, object2Stars);
                    else {
                        switch (completedIndex) {
                            case (0):
                            case (2):
                            case (4):
                            case (6):
                                //Balloons rising from ground until reach the top
                                playBalloonsRiseAnimation(object2Image, object1Image, object3Image, object2Stars);
                                PreferenceStore.putInt(activity, "selectAnimalsCompletedSuccessfullyID", completedIndex + 1);
                                break;
                            case (1):
                                //Train moving across the screen
                                playTrainAnimation(object2Image, object1Image, object3Image, object2Stars);
                                PreferenceStore.putInt(activity, "selectAnimalsCompletedSuccessfullyID", completedIndex + 1);
                                break;
                            case (3):
                                //Kid walking from behind screen
                                playKidAnimation(object2Image, object1Image, object3Image, object2Stars);
                                PreferenceStore.putInt(activity, "selectAnimalsCompletedSuccessfullyID", completedIndex + 1);
                                break;
                            case (5):
                                //Balloon carrying the object away while it shrinks
                                playBalloonMoveAnimation(object2Image, object1Image, object3Image, object2Stars);
                                PreferenceStore.putInt(activity, "selectAnimalsCompletedSuccessfullyID", completedIndex + 1);
                                break;
                            case (7):
                                //Skateboard animation
                                playSkateboardAnimation(object2Image, object1Image, object3Image, object2Stars);
                                PreferenceStore.putInt(activity, "selectAnimalsCompletedSuccessfullyID", 0);
                                break;
                            // A counter outside 0 to 7 is set back to 0 here without playing a
                            // reward.
                            default:
                                PreferenceStore.putInt(activity, "selectAnimalsCompletedSuccessfullyID", 0);
                                break;

                        }
                    }

                } else {
                    wrongObjectSelected(object2Wrong);
                }

            } else if (view.getId() == R.id.SelectAnimalsObject3) {
                // Same test for the right slot against position 2 of selectedItems; on a first
                // game this slot also holds a distractor.
                if (!selectedItems.get(2).getEnabled() && playedBefore) {
                    slotIndex = 3;
                    if(hasCustomSound)
                        playSlipAnimation(object3Image, object2Image, object1Image, object3Stars);
                    else {
                        switch (completedIndex) {
                            case (0):
                            case (2):
                            case (4):
                            case (6):
                                //Balloons rising from ground until reach the top
                                playBalloonsRiseAnimation(object3Image, object2Image, object1Image, object3Stars);
                                PreferenceStore.putInt(activity, "selectAnimalsCompletedSuccessfullyID", completedIndex + 1);
                                break;
                            case (1):
                                //Train moving across the screen
                                playTrainAnimation(object3Image, object2Image, object1Image, object3Stars);
                                PreferenceStore.putInt(activity, "selectAnimalsCompletedSuccessfullyID", completedIndex + 1);
                                break;
                            case (3):
                                //Kid walking from behind screen
                                playKidAnimation(object3Image, object2Image, object1Image, object3Stars);
                                PreferenceStore.putInt(activity, "selectAnimalsCompletedSuccessfullyID", completedIndex + 1);
                                break;
                            case (5):
                                //Balloon carrying the object away while it shrinks
                                playBalloonMoveAnimation(object3Image, object2Image, object1Image, object3Stars);
                                PreferenceStore.putInt(activity, "selectAnimalsCompletedSuccessfullyID", completedIndex + 1);
                                break;
                            case (7):
                                //Skateboard animation
                                playSkateboardAnimation(object3Image, object2Image, object1Image, object3Stars);
                                PreferenceStore.putInt(activity, "selectAnimalsCompletedSuccessfullyID", 0);
                                break;
                        }
                    }

                } else {
                    wrongObjectSelected(object3Wrong);
                }

            }
        } catch (Exception ignored) {
        }


    }

    /**
     * Shows the given cross overlay for one second with the wrong-answer clip; the slots stay
     * clickable, so the player can try again straight away.
     */
    public void wrongObjectSelected(View view) {
        SoundPlayer.playSoundDelayed(activity, "sound_effect_wrong", 0);
        final View wrongView = view;
        wrongView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                wrongView.setVisibility(View.INVISIBLE);
            }
        }, 1000);
    }
    //endregion

    //endregion


    //region ActivityLifeCycleMethods

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_animals);

        // Full screen with the navigation bar hidden.
        FullscreenHelper.setFullscreen(activity);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Flags are set before any other work because the delayed runnables and tap handlers unbox
        // them; AdState.isNavigating is static and reset here so a navigation started by a
        // previous screen does not block this round's steps.
        animationStarted = false;
        leaving = false;
        nextAfterAd = false;
        AdState.isNavigating = false;
        megaphoneTapped = false;

        // View lookups must all finish before setupCategory and the reward methods, which use
        // these fields.
        bannerAd = findViewById(R.id.SelectAnimalsBanner);
        homeButton = findViewById(R.id.SelectAnimalsHome);
        nextButton = findViewById(R.id.SelectAnimalsNext);
        backButton = findViewById(R.id.SelectAnimalsBack);
        megaphoneButton = findViewById(R.id.SelectAnimalsMegafon);
        object1Image = findViewById(R.id.SelectAnimalsObject1);
        object2Image = findViewById(R.id.SelectAnimalsObject2);
        object3Image = findViewById(R.id.SelectAnimalsObject3);
        object1Stars = findViewById(R.id.SelectAnimalsObject1Stars);
        object2Stars = findViewById(R.id.SelectAnimalsObject2Stars);
        object3Stars = findViewById(R.id.SelectAnimalsObject3Stars);
        object1Wrong = findViewById(R.id.SelectAnimalsObject1Wrong);
        object2Wrong = findViewById(R.id.SelectAnimalsObject2Wrong);
        object3Wrong = findViewById(R.id.SelectAnimalsObject3Wrong);
        handImage = findViewById(R.id.SelectAnimalsHand1);
        shiningImage = findViewById(R.id.SelectAnimalsShining);
        mainText = findViewById(R.id.SelectAnimalsMainText);

        op2TrainImage = findViewById(R.id.SelectAnimalsOp2Train);
        op4KidImage = findViewById(R.id.SelectAnimalsOp4Kid);
        op6BalloonImage = findViewById(R.id.SelectAnimalsOp6Balon);
        op8ShoppingChartImage = findViewById(R.id.SelectAnimalsOp8ShoppingChart);

        balloonRedImage = findViewById(R.id.SelectAnimalsOp3BalloonRed);
        balloonYellowImage = findViewById(R.id.SelectAnimalsOp3BalloonYellow);
        balloonBlueImage = findViewById(R.id.SelectAnimalsOp3BalloonBlue);
        balloonPinkImage = findViewById(R.id.SelectAnimalsOp3BalloonPink);
        balloonGreenImage = findViewById(R.id.SelectAnimalsOp3BalloonGreen);
        balloonRed2Image = findViewById(R.id.SelectAnimalsOp3BalloonRed2);
        balloonYellow2Image = findViewById(R.id.SelectAnimalsOp3BalloonYellow2);
        balloonBlue2Image = findViewById(R.id.SelectAnimalsOp3BalloonBlue2);
        balloonPink2Image = findViewById(R.id.SelectAnimalsOp3BalloonPink2);
        balloonGreen2Image = findViewById(R.id.SelectAnimalsOp3BalloonGreen2);

        smiley1Image = findViewById(R.id.SelectAnimalsOp3Smiley1);
        smiley2Image = findViewById(R.id.SelectAnimalsOp3Smiley2);

        star1Image = findViewById(R.id.SelectAnimalsOp3Star1);
        star2Image = findViewById(R.id.SelectAnimalsOp3Star2);
        star3Image = findViewById(R.id.SelectAnimalsOp3Star3);

        handClickImage = findViewById(R.id.SelectAnimalsOp3HandClick);

        // The hand is given Z 14 and then 20, and the later call wins, so it ends at 20, under the
        // star overlays at 23 and the banner at 30.
        ViewCompat.setZ(handImage, 14.0f);
        ViewCompat.setZ(object1Stars, 23.0f);
        ViewCompat.setZ(object2Stars, 23.0f);
        ViewCompat.setZ(object3Stars, 23.0f);
        ViewCompat.setZ(bannerAd, 30.0f);
        ViewCompat.setZ(handImage, 20.0f);
        ViewCompat.setZ(bannerAd, 30.0f);

        // Overlays and reward props start hidden.
        object1Stars.setVisibility(View.INVISIBLE);
        object2Stars.setVisibility(View.INVISIBLE);
        object3Stars.setVisibility(View.INVISIBLE);
        object1Wrong.setVisibility(View.INVISIBLE);
        object2Wrong.setVisibility(View.INVISIBLE);
        object3Wrong.setVisibility(View.INVISIBLE);

        handImage.setVisibility(View.INVISIBLE);
        shiningImage.setVisibility(View.INVISIBLE);
        op2TrainImage.setVisibility(View.INVISIBLE);
        op4KidImage.setVisibility(View.INVISIBLE);


        balloonRedImage.setVisibility(View.INVISIBLE);
        balloonGreenImage.setVisibility(View.INVISIBLE);
        balloonBlueImage.setVisibility(View.INVISIBLE);
        balloonYellowImage.setVisibility(View.INVISIBLE);
        balloonPinkImage.setVisibility(View.INVISIBLE);

        balloonRed2Image.setVisibility(View.INVISIBLE);
        balloonGreen2Image.setVisibility(View.INVISIBLE);
        balloonBlue2Image.setVisibility(View.INVISIBLE);
        balloonYellow2Image.setVisibility(View.INVISIBLE);
        balloonPink2Image.setVisibility(View.INVISIBLE);

        star1Image.setVisibility(View.INVISIBLE);
        star2Image.setVisibility(View.INVISIBLE);
        star3Image.setVisibility(View.INVISIBLE);

        smiley1Image.setVisibility(View.INVISIBLE);
        smiley2Image.setVisibility(View.INVISIBLE);

        handClickImage.setVisibility(View.INVISIBLE);
        op6BalloonImage.setVisibility(View.INVISIBLE);
        op8ShoppingChartImage.setVisibility(View.INVISIBLE);


        // For Arabic the prompt text size is divided by 1.5, so 60 px becomes 40 px; getTextSize
        // returns pixels, which is why the size is set back with COMPLEX_UNIT_PX rather than the
        // default scaled unit.
        String lang = LocaleUtil.getLanguage();
        if (lang.equals("ar")) {
            float textSize = mainText.getTextSize();
            mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / 1.5f);
        }

        // Both ad loads start before the buttons are wired, so loading is already under way when
        // the first tap can check for an ad.
        loadBannerAd();
        loadInterstitialAd();

        // The home button is handed to AdState with the navigation clip and the MainActivity
        // target.
        AdState.setupNavButton(activity, homeButton, "sound_effect_navigate_page", "MainActivity", false);

        ButtonStyler.blackout(homeButton);
        ButtonStyler.blackout(nextButton);
        ButtonStyler.blackout(backButton);

        // Every reward stores this flag, so it stays false only until the first correct tap ever.
        // It must be read before setupCategory, which uses it both for the round step and for the
        // slot layout.
        playedBefore = PreferenceStore.getFlag(activity, "firstTimeSelectAnimals");
        // The hint hand fades from invisible to fully shown over 300 ms after a 700 ms offset,
        // then reverses, repeating without end.
        blinkAnimation = new AlphaAnimation(0, 1);
        blinkAnimation.setDuration(300);
        blinkAnimation.setStartOffset(700);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);

        //On the first visit the navigation buttons are hidden and, if no animation has started after 2.5 sec, a blinking hand shows the correct selection
        if (!playedBefore) {
            // On a first game there are no next or back buttons to skip to another round.
            nextButton.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            // If a reward has started within 2.5 s, animationStarted is true and the hint never
            // shows.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!animationStarted) {
                        handImage.startAnimation(blinkAnimation);
                    }
                }
            }, 2500);
        }

        // Read after playedBefore and before setupCategory, which needs both.
        cameFromBack = PreferenceStore.getFlag(activity, "goBackHelperBitSelectAnimals");

        // setupCategory must follow the view lookups and both flag reads, because it fills the
        // slot images and the prompt text and picks the round direction.
        setupNavButtons();
        setupCategory();

        //Plays the waiting animations of the objects
        waitHandler = new Handler();
        // At 0.6 s the three slots start their waiting animation, with the pop clip on the first
        // slot only.
        waitHandler.postDelayed(waitRunnable = new Runnable() {
            public void run() {
                AnimationHelper.playAnimationWithSound(activity, object1Image, "growing_bouncewaiting_slow", "sound_effect_pop");
                AnimationHelper.playAnimationAgain(activity, object2Image, "growing_bouncewaiting_slow");
                AnimationHelper.playAnimationAgain(activity, object3Image, "growing_bouncewaiting_slow");

            }
        }, 600);

        //Plays the voice prompt of the current category
        voiceHandler = new Handler();
        // At 1.8 s the round's voice clip plays unless navigation has begun or the megaphone was
        // already tapped; voicePlayer keeps it so releaseVoicePlayer and the lifecycle methods can
        // stop it.
        voiceHandler.postDelayed(voiceRunnable = new Runnable() {
            public void run() {
                if (!leaving && !AdState.isNavigating && !megaphoneTapped) {
                    voicePlayer = SoundPlayer.playSoundAndGet(activity, voiceKey);
                }
            }
        }, 1800);

        //Basic sound to set a mood through the activity
        introHandler = new Handler();
        // At 3.5 s low background music starts under the same checks, and it also needs
        // activityVisible, which onStart sets and onPause clears.
        introHandler.postDelayed(introRunnable = new Runnable() {
            public void run() {
                if (!leaving && !AdState.isNavigating && !megaphoneTapped && activityVisible) {
                    introPlayer = SoundPlayer.playMusic(activity, "sound_effect_intro_main_low");
                }
            }
        }, 3500);

        // All three slots share one handler, which tells them apart by view id.
        object1Image.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startFindEventAnimations(v);
            }
        });

        object2Image.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startFindEventAnimations(v);
            }
        });

        object3Image.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startFindEventAnimations(v);
            }
        });

        // Bound after setupCategory so voiceKey already names this round's clip.
        bindSoundClick(megaphoneButton, voiceKey, mainText);

        //Counts how many times this activity has been started
        startedCount = PreferenceStore.getInt(activity, "selectAnimalsActivityStartedNumber");
        // startedCount keeps the value read before this start, so the ad rule startedCount > 6
        // holds on any start that reads 7 or more; the show sites reset the stored count to 1.
        PreferenceStore.putInt(activity, "selectAnimalsActivityStartedNumber", startedCount + 1);
        // Get the Analytics instance
        analytics = FirebaseAnalytics.getInstance(this);
        // Logs a screen view with the class's simple name as both screen name and screen class.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    protected void onDestroy() {

        // Each player is stopped and released only while it is still playing. onPause and onStop
        // run the same blocks first, and isPlaying on a player they already released throws
        // IllegalStateException, which the catch absorbs.
        super.onDestroy();

        try {
            if (effectPlayer != null && effectPlayer.isPlaying()) {
                effectPlayer.stop();
                effectPlayer.release();
            }
        } catch (Exception ignored) {
        }

        try {
            if (voicePlayer != null && voicePlayer.isPlaying()) {
                voicePlayer.stop();
                voicePlayer.release();
            }
        } catch (Exception ignored) {
        }

        try {
            if (introPlayer != null && introPlayer.isPlaying()) {
                introPlayer.stop();
                introPlayer.release();
            }
        } catch (Exception ignored) {
        }

        try {
            if (interstitialAd != null) {
                interstitialAd = null;
            }
        } catch (Exception ignored) {
        }

        try {
            if (voiceHandler != null) {
                // Passing null removes every pending callback and message on the handler, so the
                // delayed task from onCreate cannot run after this; the same holds for the two
                // handlers below.
                voiceHandler.removeCallbacksAndMessages(voiceRunnable);
                voiceHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {
        }

        try{
            if (waitHandler != null) {
                waitHandler.removeCallbacksAndMessages(waitRunnable);
                waitHandler.removeCallbacksAndMessages(null);
            }
        }
        catch(Exception ignored){}

        try {
            if (introHandler != null) {
                introHandler.removeCallbacksAndMessages(introRunnable);
                introHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {
        }

        finish();

    }

    @Override
    protected void onPause() {

        // Stops sound, marks this instance as leaving and finishes it on every pause, including
        // the one caused by goNext or goBack opening the next instance, so a paused instance is
        // never resumed.
        super.onPause();

        try {
            if (effectPlayer != null && effectPlayer.isPlaying()) {
                effectPlayer.stop();
                effectPlayer.release();
            }
        } catch (Exception ignored) {
        }

        try {
            if (voicePlayer != null && voicePlayer.isPlaying()) {
                voicePlayer.stop();
                voicePlayer.release();
            }
        } catch (Exception ignored) {
        }

        try {
            if (introPlayer != null && introPlayer.isPlaying()) {
                introPlayer.stop();
                introPlayer.release();
            }
        } catch (Exception ignored) {
        }
        // Set before the handlers are cleared so any reward step that fires later returns at once;
        // leaving is per instance, so it still holds after the next instance's onStart turns the
        // static activityVisible back on.
        activityVisible = false;
        leaving = true;

        try {
            if (interstitialAd != null) {
                interstitialAd = null;
            }
        } catch (Exception ignored) {
        }

        try {
            if (voiceHandler != null) {
                voiceHandler.removeCallbacksAndMessages(voiceRunnable);
                voiceHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {
        }

        try{
            if (waitHandler != null) {
                waitHandler.removeCallbacksAndMessages(waitRunnable);
                waitHandler.removeCallbacksAndMessages(null);
            }
        }
        catch(Exception ignored){}

        try {
            if (introHandler != null) {
                introHandler.removeCallbacksAndMessages(introRunnable);
                introHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {
        }

        // Ends this instance on every pause; navigation always goes through a new instance.
        finish();

    }


    @Override
    public void onStart() {

        super.onStart();
        // onStart runs after onCreate, so the 3.5 s music step sees this as true unless a pause
        // comes first.
        activityVisible = true;

    }

    @Override
    protected void onStop() {

        // Repeats the onPause cleanup for when the activity stops. It leaves activityVisible
        // untouched, so a stop that follows the next instance's onStart does not switch that
        // instance's steps off.
        super.onStop();

        try {
            if (effectPlayer != null && effectPlayer.isPlaying()) {
                effectPlayer.stop();
                effectPlayer.release();
            }
        } catch (Exception ignored) {
        }

        try {
            if (voicePlayer != null && voicePlayer.isPlaying()) {
                voicePlayer.stop();
                voicePlayer.release();
            }
        } catch (Exception ignored) {
        }

        try {
            if (introPlayer != null && introPlayer.isPlaying()) {
                introPlayer.stop();
                introPlayer.release();
            }
        } catch (Exception ignored) {
        }

        try {
            if (interstitialAd != null) {
                interstitialAd = null;
            }
        } catch (Exception ignored) {
        }

        try {
            if (voiceHandler != null) {
                voiceHandler.removeCallbacksAndMessages(voiceRunnable);
                voiceHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {
        }

        try{
            if (waitHandler != null) {
                waitHandler.removeCallbacksAndMessages(waitRunnable);
                waitHandler.removeCallbacksAndMessages(null);
            }
        }
        catch(Exception ignored){}

        try {
            if (introHandler != null) {
                introHandler.removeCallbacksAndMessages(introRunnable);
                introHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {
        }

        finish();

    }
    //endregion
}
