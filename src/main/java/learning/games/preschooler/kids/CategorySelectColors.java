/*
 * Runs one round of a color-picking game: three picture cards are shown, a written and spoken
 * prompt names one category, and the child taps the matching card. loadCategoryCards picks the
 * round's category from a stored index that steps forward or back depending on how the screen was
 * reached. It marks the target card by disabling its holder and places it among two random
 * distractors; startFindEventAnimations then checks the tapped card's holder for that mark. A
 * correct tap starts one of five timed reward scenes, chosen by a stored eight-step cycle, which
 * ends by relaunching this same screen for the next category, sometimes after an interstitial ad.
 * Handler timers drive the prompt and the scenes, and the static isActive flag and per-instance
 * isLeaving flag let late timers quit once the screen is being left.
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

public class CategorySelectColors extends AppCompatActivity {
	/**
	 * Self-reference so the anonymous listeners and runnables below can pass the activity as a
	 * Context without qualifying this.
	 */
	final CategorySelectColors activity = this;
	/**
	 * Number of categories. loadCategoryCards wraps the stored index within 0..categoryCount-1 and
	 * builds this many card holders, and showCategoryPrompt has one case per index.
	 */
	static int categoryCount = 11;
	/**
	 * Slot of the card that was tapped correctly: 1 for object1View, 2 for object2View, 3 for
	 * object3View. The reward methods read it inside delayed runnables to decide which way the
	 * card slides. Because it is static, it holds the last value set by any instance.
	 */
	static int sceneVariant = 0;
	Button megafonButton, nextButton, backButton, homeButton;
	MediaPlayer effectPlayer;
	MediaPlayer introMusic;
	/**
	 * These are boxed Booleans with no initial value. onCreate assigns each one before any code
	 * that reads it runs, and reading one while still null would throw on unboxing. voicePlayed
	 * turns true once the prompt has been replayed by tap, which blocks the automatic prompt and
	 * the intro music. forwardAfterAd decides which way onAdClosed navigates.
	 */
	Boolean playedBefore, cameFromBack, animationStarted, isLeaving, voicePlayed, forwardAfterAd;
	/**
	 * True from onStart until onPause or onBackPressed. Because it is static, the relaunched
	 * instance's onStart sets it true again while the old instance may still have timers pending,
	 * so those timers also check that instance's own isLeaving.
	 */
	static boolean isActive = false;
	private AdView bannerAd;
	private Animation blinkAnimation;
	private ImageView object1View, object2View, object3View,
			object1Stars, object2Stars, object3Stars,
            object1Wrong, object2Wrong, object3Wrong,
            handView, shiningView, trainView, kidView, balloonView;
	private TextView mainText;
	private ImageView balloonRedView;
	private ImageView balloonYellowView;
	private ImageView balloonBlueView;
	private ImageView balloonPinkView;
	private ImageView balloonGreenView;
	private ImageView balloonRed2View;
	private ImageView balloonYellow2View;
	private ImageView balloonBlue2View;
	private ImageView balloonPink2View;
	private ImageView balloonGreen2View;
	private ImageView smiley1View;
	private ImageView smiley2View;
	private ImageView star1View;
	private ImageView star2View;
	private ImageView star3View;
	private ImageView handClickView;
	private ImageView shoppingChartView;
	private InterstitialAd interstitialAd;
	FirebaseAnalytics analytics;
	String voiceKey;
	/**
	 * Holders still available as distractors. After showCategoryPrompt it no longer contains the
	 * target card.
	 */
	List<ValueHolder> allCards;
	/**
	 * The three cards on screen: the disabled target plus two enabled distractors. Index 0..2 maps
	 * to object1View..object3View, and startFindEventAnimations relies on that mapping.
	 */
	List<ValueHolder> selectedCards;
	/**
	 * completedId is the stored position in the eight-step reward cycle. startedCount is the
	 * stored visit counter before this visit's increment. categoryIndex is the current category,
	 * 0..10.
	 */
	int completedId, startedCount, categoryIndex = 0;
	/**
	 * These Handler/Runnable pairs are kept in fields so onPause, onStop and onDestroy can cancel
	 * them. The reward methods post their timers on throwaway Handlers, and those timers are not
	 * cancelled there.
	 */
	Handler voiceHandler;
	Runnable voiceTask;
	Handler handAnimHandler;
	Runnable handAnimTask;
	Handler introHandler;
	Runnable introTask;
	MediaPlayer voicePlayer;

	/**
	 * Stops and releases the current prompt player and clears the field, so a replayed prompt
	 * never plays over the old one. Any exception from the player is swallowed.
	 */
	private void stopVoicePlayer() {
		if (voicePlayer != null) {
			try { voicePlayer.stop(); voicePlayer.release(); voicePlayer = null; } catch (Exception ignored) {
			}
		}
	}

	/**
	 * Makes the view replay a prompt sound when tapped. key is captured at call time, so onCreate
	 * must call this after loadCategoryCards has set voiceKey; calling it earlier would capture
	 * null.
	 */
	public void bindSoundClick(final View view, final String key, final TextView text) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// Stopping first means rapid taps restart the prompt instead of stacking
					// several players.
					stopVoicePlayer();
					voicePlayer = SoundPlayer.playSoundAndGet(activity, key);
					AnimationHelper.playAnimation(activity, view, "getting_smaller_temporary");
					AnimationHelper.playAnimation(activity, text, "getting_smaller_temporary");
					// Once set, the 1800 ms automatic prompt and the 3500 ms intro music scheduled
					// in onCreate skip themselves.
					voicePlayed = true;
				} catch (Exception ignored) {
				}
			}
		});
	}

	/**
	 * Back and Next show an interstitial instead of navigating only when one has loaded and
	 * startedCount is above 6. In that case they reset the stored counter to 1 and return.
	 * Navigation then happens in onAdClosed, which reads forwardAfterAd to choose the direction.
	 */
	public void setupNavButtons() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Back never touches forwardAfterAd, so after the ad closes onAdClosed goes back
				// only while the flag is still false from onCreate.
				if (interstitialAd != null && interstitialAd.isLoaded()) {
					if (startedCount > 6) {
						PreferenceStore.putInt(activity, "selectColorsActivityStartedNumber", 1);
						interstitialAd.show();
						return;
					}
				}
				goBack();
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This is set before the ad check so that, if an ad is shown, onAdClosed continues
				// forward.
				forwardAfterAd = true;
				if (interstitialAd != null && interstitialAd.isLoaded()) {
					if (startedCount > 6) {
						PreferenceStore.putInt(activity, "selectColorsActivityStartedNumber", 1);
						interstitialAd.show();
						return;
					}
				}
				goForward();
			}
		});
	}

	/**
	 * Train reward. view1 is the tapped correct card, view2 and view3 are the other two cards, and
	 * view4 is the tapped card's star overlay. Timeline: at 0 ms the stars rise, the card bounces
	 * and the others burst. At 2000 ms the train enters, at 5000 ms the card slides to it, and at
	 * 7000 ms both leave. At 8500 ms a congratulation plays, at 11500 ms the Next button pulses,
	 * and at 14000 ms the screen auto-advances.
	 */
	public void playTrainReward(final View view1, final View view2, final View view3, final View view4) {
		// smallestScreenWidthDp picks one of three offset sets (720 dp and up, 600 to 719 dp,
		// smaller). offsetX0/offsetY0 are where the train stops, and offsetXReverse plus 2000 is
		// the x it leaves to.
		int widthDp = activity.getResources().getConfiguration().smallestScreenWidthDp;
		float offsetX0, offsetY0, offsetXReverse, offsetYReverse;
		if (widthDp >= 720) {
			offsetX0 = 820; offsetY0 = -50;
			offsetXReverse = 120; offsetYReverse = -50;
		} else if (widthDp >= 600) {
			offsetX0 = 600; offsetY0 = 0;
			offsetXReverse = -100; offsetYReverse = 0;
		} else {
			offsetX0 = 700; offsetY0 = 0;
			offsetXReverse = 0; offsetYReverse = 0;
		}
		// Hiding the hint hand and the prompt button keeps them out of the scene and stops the
		// prompt being replayed during it.
		handView.clearAnimation(); handView.setVisibility(View.INVISIBLE); megafonButton.setVisibility(View.INVISIBLE);
		MoveAnimator.moveView(view4, 0, -400, 1100, false, true);
		AnimationHelper.playInterpolatedAnimation(activity, view1, 0.2, 10, "bounce");
		AnimationHelper.shrinkAndSwapImage(activity, (ImageView) view2, "boom_red", 1500);
		AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) view3, "boom_purple", "sound_effect_pop", 1500);
		SoundPlayer.playSoundDelayed(activity, "sound_effect_complete", 0);
		SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley", 800);

		// Fades the prompt text out over 3000 ms while the reward plays.
		mainText.animate().alpha(0f).setDuration(3000);

		// If navigation has already begun, the whole train scene is skipped. The congratulation,
		// Next pulse and auto-advance below are still scheduled.
		if (!isLeaving && !AdState.isNavigating) {
			// Exit example at 720 dp and up: the train goes from 820 to 120 + 2000 = 2120, a 1300
			// shift. Each card variant also moves 1300 (630→1930, -630→670, 0→1300), and both
			// moves get 3000 as their time value, so card and train travel together.
			final float x0 = offsetX0; final float y0 = offsetY0; final float xr = offsetXReverse; final float yr = offsetYReverse;
			// Each runnable re-checks isActive and isLeaving when it fires, because these
			// throwaway Handlers are not cancelled when the screen pauses. Without the checks,
			// sounds and moves would run on a screen being torn down.
			final Handler h1 = new Handler(); h1.postDelayed(new Runnable() { public void run() {
				if (!isActive || isLeaving) return; AnimationHelper.playDelayedAnimation(activity, trainView, "shake_train", 700); effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf"); MoveAnimator.moveViewDelayed(trainView, x0, y0, 2500, false, false, 400); } }, 2000);

			// The card's x move depends on its slot: +630 for variant 1 and -630 for variant 3,
			// which mirror each other, and 0 for variant 2. All three use the same y offset of
			// 200.
			if (sceneVariant == 1) {
				new Handler().postDelayed(new Runnable() { public void run() { if (!isActive || isLeaving) return; MoveAnimator.moveView(view1, 630, 200, 1500, false, false); SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300); SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500); } }, 5000);
			}
			// The 7000 ms exit starts at the card's 5000 ms target, so it carries on from where
			// the slide ended.
			if (sceneVariant == 1) {
				final Handler h2 = new Handler(); h2.postDelayed(new Runnable() { public void run() { if (!isActive || isLeaving) return; AnimationHelper.playAnimationAgain(activity, trainView, "shake_train"); MoveAnimator.moveFromTo(view1, 630, 200, 1930.0f, 200.0f, 3000, false, true); MoveAnimator.moveFromTo(trainView, x0, y0, xr + 2000.0f, yr + 0.0f, 3000, false, true); effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf"); } }, 7000);
			}
			if (sceneVariant == 3) {
				new Handler().postDelayed(new Runnable() { public void run() { if (!isActive || isLeaving) return; MoveAnimator.moveView(view1, -630, 200, 1500, false, false); SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300); SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500); } }, 5000);
			}
			if (sceneVariant == 3) {
				final Handler h3 = new Handler(); h3.postDelayed(new Runnable() { public void run() { if (!isActive || isLeaving) return; AnimationHelper.playAnimationAgain(activity, trainView, "shake_train"); MoveAnimator.moveFromTo(view1, -630, 200, 670.0f, 200.0f, 3000, false, true); MoveAnimator.moveFromTo(trainView, x0, y0, xr + 2000.0f, yr + 0.0f, 3000, false, true); effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf"); } }, 7000);
			}
			if (sceneVariant == 2) {
				new Handler().postDelayed(new Runnable() { public void run() { if (!isActive || isLeaving) return; MoveAnimator.moveView(view1, 0, 150, 1500, false, false); SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 300); SoundPlayer.playSoundDelayed(activity, "sound_effect_pop", 1500); } }, 5000);
			}
			if (sceneVariant == 2) {
				final Handler h4 = new Handler(); h4.postDelayed(new Runnable() { public void run() { if (!isActive || isLeaving) return; AnimationHelper.playAnimationAgain(activity, trainView, "shake_train"); MoveAnimator.moveFromTo(view1, 0, 150, 1300.0f, 150.0f, 3000, false, true); MoveAnimator.moveFromTo(trainView, x0, y0, xr + 2000.0f, yr + 0.0f, 3000, false, true); effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_chuf_chuf"); } }, 7000);
			}
		}

		// Keeps a handle on the congratulation player so the lifecycle methods can stop it.
		final Handler h5 = new Handler(); h5.postDelayed(new Runnable() { public void run() { if (!isActive || isLeaving) return; effectPlayer = SoundPlayer.playSoundAndGet(activity, "sound_effect_tebrikler"); } }, 8500);
		// Sets the Next button bouncing indefinitely and switches it to its red background.
		final Handler h6 = new Handler(); h6.postDelayed(new Runnable() { public void run() { if (!isActive || isLeaving) return; AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20, "bounce_infinite", "sound_effect_next"); nextButton.setBackgroundResource(R.drawable.next_red); } }, 11500);
		// Auto-advance repeats the Next button's logic, including the ad gate. It also checks
		// AdState.isNavigating so it does nothing once another navigation has started.
		final Handler h7 = new Handler(); h7.postDelayed(new Runnable() { public void run() { if (isLeaving || AdState.isNavigating || !isActive) return; forwardAfterAd = true; if (interstitialAd != null && interstitialAd.isLoaded()) { if (startedCount > 6) { PreferenceStore.putInt(activity, "selectColorsActivityStartedNumber", 1); interstitialAd.show(); return; } } goForward(); } }, 14000);

		// Making the three cards unclickable stops a second tap from starting another reward on
		// top of this one. Setting the first-time flag makes playedBefore true on the next visit,
		// which shows the nav buttons and lets the cards be shuffled.
		animationStarted = true; object1View.setClickable(false); object2View.setClickable(false); object3View.setClickable(false);
		PreferenceStore.setFlag(activity, "firstTimeSelectColors");
	}

	/**
	 * Balloon reward, with the same parameter roles as the train reward. At 3000 ms an outer card
	 * slides onto the middle card. From 5000 ms fifteen balloons, stars and smileys move 800 along
	 * y, each set up by BalloonAnimations with a toy picture. Next pulses at 11000 ms and the
	 * screen auto-advances at 14000 ms.
	 */
	public void playBalloonReward(final View correct, final View wrong1, final View wrong2, final View starView) {
		handView.clearAnimation(); handView.setVisibility(View.INVISIBLE); megafonButton.setVisibility(View.INVISIBLE);
		SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley", 800);
		SoundPlayer.playSoundDelayed(activity, "sound_effect_complete", 0);
		MoveAnimator.moveView(starView, 0, -400, 1100, false, true);
		AnimationHelper.playInterpolatedAnimation(activity, correct, 0.2, 10, "bounce");
		AnimationHelper.shrinkAndSwapImage(activity, (ImageView) wrong1, "boom_red", 1500);
		AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) wrong2, "boom_purple", "sound_effect_pop", 1500);
		mainText.animate().alpha(0).setDuration(3000);

		new Handler().postDelayed(new Runnable() { public void run() {
			if (isLeaving || AdState.isNavigating) return;
			// A variant 2 card already sits in the middle slot, so only variants 1 and 3 move onto
			// object2View.
			if (sceneVariant == 1) MoveAnimator.moveViewToView(object1View, object2View, 1000, false, false);
			if (sceneVariant == 3) MoveAnimator.moveViewToView(object3View, object2View, 1000, false, false);
			AnimationHelper.playDelayedPulse(activity, correct, 500);
			SoundPlayer.playSoundDelayed(activity, "sound_effect_slipping", 500);
			AnimationHelper.playDelayedAnimation(activity, shiningView, "growing_slowly", 800);
			// The congratulation is started 1500 ms into this runnable, so about 4500 ms after the
			// tap.
			effectPlayer = SoundPlayer.playSoundDelayedAndGet(activity, "sound_effect_tebrikler", 1500);
		} }, 3000);

		// The staggered delays (5000 to 7400 ms) and durations (1900 to 3100 ms) stop the items
		// from moving in lockstep.
		MoveAnimator.moveViewDelayed(balloonYellow2View, 0, 800, 2500, false, true, 5400);
		MoveAnimator.moveViewDelayed(star2View, 0, 800, 2000, false, true, 5000);
		MoveAnimator.moveViewDelayed(balloonBlue2View, 0, 800, 2800, false, true, 5600);
		MoveAnimator.moveViewDelayed(balloonRedView, 0, 800, 2100, false, true, 5200);
		// handClickView gets the same 5200 ms delay and 2100 ms time as balloonRedView, so it
		// moves with that balloon. That balloon is also the only one set up with the hand below.
		MoveAnimator.moveViewDelayed(handClickView, 0, 800, 2100, false, true, 5200);
		MoveAnimator.moveViewDelayed(balloonPink2View, 0, 800, 2600, false, true, 5500);
		MoveAnimator.moveViewDelayed(balloonGreenView, 0, 800, 2300, false, true, 5000);
		MoveAnimator.moveViewDelayed(smiley1View, 0, 800, 1900, false, true, 5800);
		MoveAnimator.moveViewDelayed(balloonBlueView, 0, 800, 2500, false, true, 5100);
		MoveAnimator.moveViewDelayed(balloonYellowView, 0, 800, 2300, false, true, 7200);
		MoveAnimator.moveViewDelayed(balloonPinkView, 0, 800, 3100, false, true, 6800);
		MoveAnimator.moveViewDelayed(balloonRed2View, 0, 800, 2700, false, true, 7400);
		MoveAnimator.moveViewDelayed(smiley2View, 0, 800, 2500, false, true, 7000);
		MoveAnimator.moveViewDelayed(balloonGreen2View, 0, 800, 2250, false, true, 7100);
		MoveAnimator.moveViewDelayed(star1View, 0, 800, 2100, false, true, 6800);
		MoveAnimator.moveViewDelayed(star3View, 0, 800, 2400, false, true, 7200);

		// Shuffling 24 names and taking the first 15 gives every item a different toy, in a new
		// order each time. Arrays.asList is fixed-size but supports set, which is all shuffle
		// needs.
		List<String> toyImages = Arrays.asList("toy1","toy2","toy3","toy4","toy5","toy6","toy7","toy8","toy9","toy10","toy11","toy12","toy13","toy14","toy15","toy16","toy17","toy18","toy19","toy20","toy21","toy22","toy23","toy24");
		Collections.shuffle(toyImages);
		BalloonAnimations.playBalloonPopWithHand(activity, balloonRedView, toyImages.get(0), "sound_effect_popping", handClickView);
		BalloonAnimations.playBalloonPop(activity, balloonRed2View, toyImages.get(1), "sound_effect_popping");
		BalloonAnimations.playBalloonPop(activity, balloonYellowView, toyImages.get(2), "sound_effect_popping");
		BalloonAnimations.playBalloonPop(activity, balloonYellow2View, toyImages.get(3), "sound_effect_popping");
		BalloonAnimations.playBalloonPop(activity, balloonBlueView, toyImages.get(4), "sound_effect_popping");
		BalloonAnimations.playBalloonPop(activity, balloonBlue2View, toyImages.get(5), "sound_effect_popping");
		BalloonAnimations.playBalloonPop(activity, balloonPinkView, toyImages.get(6), "sound_effect_popping");
		BalloonAnimations.playBalloonPop(activity, balloonPink2View, toyImages.get(7), "sound_effect_popping");
		BalloonAnimations.playBalloonPop(activity, balloonGreenView, toyImages.get(8), "sound_effect_popping");
		BalloonAnimations.playBalloonPop(activity, balloonGreen2View, toyImages.get(9), "sound_effect_popping");
		BalloonAnimations.playBalloonPop(activity, smiley1View, toyImages.get(10), "sound_effect_popping");
		BalloonAnimations.playBalloonPop(activity, smiley2View, toyImages.get(11), "sound_effect_popping");
		BalloonAnimations.playBalloonPop(activity, star1View, toyImages.get(12), "sound_effect_popping");
		BalloonAnimations.playBalloonPop(activity, star2View, toyImages.get(13), "sound_effect_popping");
		BalloonAnimations.playBalloonPop(activity, star3View, toyImages.get(14), "sound_effect_popping");

		new Handler().postDelayed(new Runnable() { public void run() { if (!isActive || isLeaving) return; AnimationHelper.playInterpolatedAnimationWithSound(activity, nextButton, 0.2, 20, "bounce_infinite", "sound_effect_next"); nextButton.setBackgroundResource(R.drawable.next_red); } }, 11000);
		new Handler().postDelayed(new Runnable() { public void run() { if (isLeaving || AdState.isNavigating || !isActive) return; forwardAfterAd = true; if (interstitialAd != null && interstitialAd.isLoaded()) { if (startedCount > 6) { PreferenceStore.putInt(activity, "selectColorsActivityStartedNumber", 1); interstitialAd.show(); return; } } goForward(); } }, 14000);

		animationStarted = true; object1View.setClickable(false); object2View.setClickable(false); object3View.setClickable(false);
		PreferenceStore.setFlag(activity, "firstTimeSelectColors");
	}

	/**
	 * Kid reward: the same timeline as the train reward, with kidView and a humming sound. The
	 * offsets keep kid and card together on exit. For example, at 600 to 719 dp the kid goes from
	 * 550 to -150 + 2000 = 1850 while a variant 1 card goes from 560 to 1860, both +1300.
	 */
	public void playKidReward(final View view1, final View view2, final View view3, final View view4) {
		int widthDp = activity.getResources().getConfiguration().smallestScreenWidthDp;
		float ox0, oy0, oxr, oyr;
		if (widthDp >= 720) { ox0 = 800; oy0 = -50; oxr = 100; oyr = -50; }
		else if (widthDp >= 600) { ox0 = 550; oy0 = 0; oxr = -150; oyr = 0; }
		else { ox0 = 700; oy0 = 0; oxr = 0; oyr = 0; }
		handView.clearAnimation(); handView.setVisibility(View.INVISIBLE); megafonButton.setVisibility(View.INVISIBLE);
		MoveAnimator.moveView(view4, 0, -400, 1100, false, true);
		AnimationHelper.playInterpolatedAnimation(activity, view1, 0.2, 10, "bounce");
		AnimationHelper.shrinkAndSwapImage(activity, (ImageView) view2, "boom_red", 1500);
		AnimationHelper.shrinkSwapImageWithSound(activity, (ImageView) view3, "boom_purple", "sound_effect_pop", 1500);
		SoundPlayer.playSoundDelayed(activity, "sound_effect_complete", 0);
		SoundPlayer.playSoundDelayed(activity, "sound_effect_kids_oley", 800);
		mainText.animate().alpha(0f).setDuration(3000);
		if (!isLeaving && !AdState.isNavigating) {
			final float x0=ox0, y0=oy0, r=oxr, ry=oyr;
			// The kid reuses the train's shake animation.
			new Handler().postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; AnimationHelper.playDelayedAnimation(activity, kidView, "shake_train", 700); effectPlayer=SoundPlayer.playSoundAndGet(activity,"sound_effect_happy_huming"); MoveAnimator.moveViewDelayed(kidView,x0,y0,2500,false,false,400);}},2000);
			if (sceneVariant==1) new Handler().postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; MoveAnimator.moveView(view1,560,140,1500,false,false); SoundPlayer.playSoundDelayed(activity,"sound_effect_slipping",300); SoundPlayer.playSoundDelayed(activity,"sound_effect_pop",1500);}},5000);
			if (sceneVariant==1) { final Handler h2=new Handler(); h2.postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; AnimationHelper.playAnimationAgain(activity,kidView,"shake_train"); MoveAnimator.moveFromTo(view1,560,140,1860,140,3000,false,true); MoveAnimator.moveFromTo(kidView,x0,y0,r+2000.0f,ry+0.0f,3000,false,true); effectPlayer=SoundPlayer.playSoundAndGet(activity,"sound_effect_happy_huming"); }},7000); }
			if (sceneVariant==3) new Handler().postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; MoveAnimator.moveView(view1,-750,140,1500,false,false); SoundPlayer.playSoundDelayed(activity,"sound_effect_slipping",300); SoundPlayer.playSoundDelayed(activity,"sound_effect_pop",1500);}},5000);
			if (sceneVariant==3) { final Handler h3=new Handler(); h3.postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; AnimationHelper.playAnimationAgain(activity,kidView,"shake_train"); MoveAnimator.moveFromTo(view1,-750,140,550,140,3000,false,true); MoveAnimator.moveFromTo(kidView,x0,y0,r+2000.0f,ry+0.0f,3000,false,true); effectPlayer=SoundPlayer.playSoundAndGet(activity,"sound_effect_happy_huming"); }},7000); }
			if (sceneVariant==2) new Handler().postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; MoveAnimator.moveView(view1,-100,140,1500,false,false); SoundPlayer.playSoundDelayed(activity,"sound_effect_slipping",300); SoundPlayer.playSoundDelayed(activity,"sound_effect_pop",1500);}},5000);
			if (sceneVariant==2) { final Handler h4=new Handler(); h4.postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; AnimationHelper.playAnimationAgain(activity,kidView,"shake_train"); MoveAnimator.moveFromTo(view1,-100,140,1200,140,3000,false,true); MoveAnimator.moveFromTo(kidView,x0,y0,r+2000.0f,ry+0.0f,3000,false,true); effectPlayer=SoundPlayer.playSoundAndGet(activity,"sound_effect_happy_huming"); }},7000); }
		}
		final Handler h5=new Handler(); h5.postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; effectPlayer=SoundPlayer.playSoundAndGet(activity,"sound_effect_tebrikler"); }},8500);
		final Handler h6=new Handler(); h6.postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; AnimationHelper.playInterpolatedAnimationWithSound(activity,nextButton,0.2,20,"bounce_infinite","sound_effect_next"); nextButton.setBackgroundResource(R.drawable.next_red); }},11500);
		final Handler h7=new Handler(); h7.postDelayed(new Runnable(){public void run(){ if(isLeaving||AdState.isNavigating||!isActive) return; forwardAfterAd=true; if(interstitialAd!=null && interstitialAd.isLoaded()){ if(startedCount>6){ PreferenceStore.putInt(activity,"selectColorsActivityStartedNumber",1); interstitialAd.show(); return; } } goForward(); }},14000);
		animationStarted=true; object1View.setClickable(false); object2View.setClickable(false); object3View.setClickable(false); PreferenceStore.setFlag(activity,"firstTimeSelectColors");
	}

	/**
	 * Balloon-slide reward: the card slides to balloonView while shrinking in three steps, then
	 * both leave diagonally from 6500 ms. The congratulation comes at 8000 ms, earlier than in the
	 * other scenes.
	 */
	public void playBalloonSlideReward(final View view1, final View view2, final View view3, final View view4) {
		int widthDp = activity.getResources().getConfiguration().smallestScreenWidthDp;
		float ox0, oy0, oxr, oyr;
		// Example at 720 dp and up: the balloon stops at (950, 400) and leaves to (150 + 2000, 130
		// - 430) = (2150, -300), a shift of (1200, -700). That equals a variant 1 card's move from
		// (650, 350) to (1850, -350).
		if (widthDp>=720){ ox0=950; oy0=400; oxr=150; oyr=130; }
		else if (widthDp>=600){ ox0=700; oy0=370; oxr=-100; oyr=100; }
		else { ox0=800; oy0=300; oxr=0; oyr=30; }
		handView.clearAnimation(); handView.setVisibility(View.INVISIBLE); megafonButton.setVisibility(View.INVISIBLE);
		MoveAnimator.moveView(view4,0,-400,1100,false,true);
		AnimationHelper.playInterpolatedAnimation(activity,view1,0.2,10,"bounce");
		AnimationHelper.shrinkAndSwapImage(activity,(ImageView)view2,"boom_red",1500);
		AnimationHelper.shrinkSwapImageWithSound(activity,(ImageView)view3,"boom_purple","sound_effect_pop",1500);
		SoundPlayer.playSoundDelayed(activity,"sound_effect_complete",0);
		SoundPlayer.playSoundDelayed(activity,"sound_effect_kids_oley",800);
		mainText.animate().alpha(0f).setDuration(3000);
		if(!isLeaving && !AdState.isNavigating){
			final float x0=ox0,y0=oy0,r=oxr,ry=oyr;
			new Handler().postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; AnimationHelper.playDelayedAnimation(activity,balloonView,"shake_train",700); effectPlayer=SoundPlayer.playSoundAndGet(activity,"sound_effect_moving3"); MoveAnimator.moveViewDelayed(balloonView,x0,y0,1600,false,false,400);}},2000);
			// The scale steps multiply the current scale: ×0.9 at 5000 ms, ×0.8 at 5500 ms and
			// ×0.7 at 6000 ms. A card at scale 1 at 5000 ms ends at 0.9 × 0.8 × 0.7 = 0.504.
			if (sceneVariant==1){ new Handler().postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; MoveAnimator.moveView(view1,650,350,1500,false,false); view1.setScaleX(view1.getScaleX()*0.9f); view1.setScaleY(view1.getScaleY()*0.9f); SoundPlayer.playSound(activity,"sound_effect_slipping");}},5000);
				new Handler().postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; view1.setScaleX(view1.getScaleX()*0.8f); view1.setScaleY(view1.getScaleY()*0.8f);}},5500);
				new Handler().postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; view1.setScaleX(view1.getScaleX()*0.7f); view1.setScaleY(view1.getScaleY()*0.7f); SoundPlayer.playSound(activity,"sound_effect_pop"); }},6000); }
			// The exit starts 500 ms after the last shrink step.
			if (sceneVariant==1){ final Handler h2=new Handler(); h2.postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; MoveAnimator.moveFromTo(view1,650,350,1850.0f,-350.0f,3000,false,true); MoveAnimator.moveFromTo(balloonView,x0,y0,r+2000.0f,ry-430.0f,3000,false,true); effectPlayer=SoundPlayer.playSoundAndGet(activity,"sound_effect_moving2"); }},6500); }
			if (sceneVariant==3){ new Handler().postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; MoveAnimator.moveView(view1,-650,350,1500,false,false); view1.setScaleX(view1.getScaleX()*0.9f); view1.setScaleY(view1.getScaleY()*0.9f); SoundPlayer.playSound(activity,"sound_effect_slipping");}},5000);
				new Handler().postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; view1.setScaleX(view1.getScaleX()*0.8f); view1.setScaleY(view1.getScaleY()*0.8f);}},5500);
				new Handler().postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; view1.setScaleX(view1.getScaleX()*0.7f); view1.setScaleY(view1.getScaleY()*0.7f); SoundPlayer.playSound(activity,"sound_effect_pop"); }},6000); }
			if (sceneVariant==3){ final Handler h3=new Handler(); h3.postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; MoveAnimator.moveFromTo(view1,-650,350,550.0f,-350.0f,3000,false,true); MoveAnimator.moveFromTo(balloonView,x0,y0,r+2000.0f,ry-430.0f,3000,false,true); effectPlayer=SoundPlayer.playSoundAndGet(activity,"sound_effect_moving2"); }},6500); }
			if (sceneVariant==2){ new Handler().postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; MoveAnimator.moveView(view1,0,350,1500,false,false); view1.setScaleX(view1.getScaleX()*0.9f); view1.setScaleY(view1.getScaleY()*0.9f); SoundPlayer.playSound(activity,"sound_effect_slipping");}},5000);
				new Handler().postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; view1.setScaleX(view1.getScaleX()*0.8f); view1.setScaleY(view1.getScaleY()*0.8f);}},5500);
				new Handler().postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; view1.setScaleX(view1.getScaleX()*0.7f); view1.setScaleY(view1.getScaleY()*0.7f); SoundPlayer.playSound(activity,"sound_effect_pop"); }},6000); }
			if (sceneVariant==2){ final Handler h4=new Handler(); h4.postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; MoveAnimator.moveFromTo(view1,0,350,1200.0f,-350.0f,3000,false,true); MoveAnimator.moveFromTo(balloonView,x0,y0,r+2000.0f,ry-430.0f,3000,false,true); effectPlayer=SoundPlayer.playSoundAndGet(activity,"sound_effect_moving2"); }},6500); }
		}
		final Handler h5=new Handler(); h5.postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; effectPlayer=SoundPlayer.playSoundAndGet(activity,"sound_effect_tebrikler"); }},8000);
		final Handler h6=new Handler(); h6.postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; AnimationHelper.playInterpolatedAnimationWithSound(activity,nextButton,0.2,20,"bounce_infinite","sound_effect_next"); nextButton.setBackgroundResource(R.drawable.next_red); }},11500);
		final Handler h7=new Handler(); h7.postDelayed(new Runnable(){public void run(){ if(isLeaving||AdState.isNavigating||!isActive) return; forwardAfterAd=true; if(interstitialAd!=null && interstitialAd.isLoaded()){ if(startedCount>6){ PreferenceStore.putInt(activity,"selectColorsActivityStartedNumber",1); interstitialAd.show(); return; } } goForward(); }},14000);
		animationStarted=true; object1View.setClickable(false); object2View.setClickable(false); object3View.setClickable(false); PreferenceStore.setFlag(activity,"firstTimeSelectColors");
	}

	/**
	 * Shopping-cart reward: the card shrinks once to 0.8 and rides off with shoppingChartView.
	 * Variant 1 slides at 4700 ms and exits with time value 4500. Variants 3 and 2 slide at 5000
	 * ms and exit with 3000 and 3300.
	 */
	public void playShoppingReward(final View view1, final View view2, final View view3, final View view4) {
		int widthDp = activity.getResources().getConfiguration().smallestScreenWidthDp;
		float ox0, oy0, oxr, oyr;
		// Example at 600 to 719 dp, variant 1: the cart goes from 330 to -50 + 1980 = 1930 (+1600)
		// and the card from 650 to 2250 (+1600). Variants 2 and 3 use 1880, so the cart moves 330
		// → 1830 (+1500), matching cards going -650 → 850 and 0 → 1500.
		if (widthDp>=720){ ox0=480; oy0=-150; oxr=120; oyr=-150; }
		else if (widthDp>=600){ ox0=330; oy0=0; oxr=-50; oyr=0; }
		else { ox0=380; oy0=0; oxr=0; oyr=0; }
		handView.clearAnimation(); handView.setVisibility(View.INVISIBLE); megafonButton.setVisibility(View.INVISIBLE);
		MoveAnimator.moveView(view4,0,-400,1100,false,true);
		AnimationHelper.playInterpolatedAnimation(activity,view1,0.2,10,"bounce");
		AnimationHelper.shrinkAndSwapImage(activity,(ImageView)view2,"boom_red",1500);
		AnimationHelper.shrinkSwapImageWithSound(activity,(ImageView)view3,"boom_purple","sound_effect_pop",1500);
		SoundPlayer.playSoundDelayed(activity,"sound_effect_complete",0);
		SoundPlayer.playSoundDelayed(activity,"sound_effect_kids_oley",800);
		mainText.animate().alpha(0f).setDuration(3000);
		if(!isLeaving && !AdState.isNavigating){
			final float x0=ox0,y0=oy0,r=oxr,ry=oyr;
			new Handler().postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; AnimationHelper.playDelayedAnimation(activity,shoppingChartView,"shake_train",700); effectPlayer=SoundPlayer.playSoundAndGet(activity,"sound_effect_happy_huming"); MoveAnimator.moveViewDelayed(shoppingChartView,x0,y0,2000,false,false,400);}},2000);
			if (sceneVariant==1){ new Handler().postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; MoveAnimator.moveView(view1,650,200,1500,false,false); view1.setScaleX(view1.getScaleX()*0.8f); view1.setScaleY(view1.getScaleY()*0.8f); SoundPlayer.playSoundDelayed(activity,"sound_effect_slipping",300); SoundPlayer.playSoundDelayed(activity,"sound_effect_pop",1500);}},4700);
				final Handler h2=new Handler(); h2.postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; AnimationHelper.playAnimationAgain(activity,shoppingChartView,"shake_train"); MoveAnimator.moveFromTo(view1,650,200,2250.0f,200.0f,4500,false,true); MoveAnimator.moveFromTo(shoppingChartView,x0,y0,r+1980.0f,ry+0.0f,4500,false,true); effectPlayer=SoundPlayer.playSoundAndGet(activity,"sound_effect_happy_huming"); }},7000);
			}
			if (sceneVariant==3){ new Handler().postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; MoveAnimator.moveView(view1,-650,200,1500,false,false); view1.setScaleX(view1.getScaleX()*0.8f); view1.setScaleY(view1.getScaleY()*0.8f); SoundPlayer.playSoundDelayed(activity,"sound_effect_slipping",300); SoundPlayer.playSoundDelayed(activity,"sound_effect_pop",1500);}},5000);
				final Handler h3=new Handler(); h3.postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; AnimationHelper.playAnimationAgain(activity,shoppingChartView,"shake_train"); MoveAnimator.moveFromTo(view1,-650,200,850.0f,200.0f,3000,false,true); MoveAnimator.moveFromTo(shoppingChartView,x0,y0,r+1880.0f,ry+0.0f,3000,false,true); effectPlayer=SoundPlayer.playSoundAndGet(activity,"sound_effect_happy_huming"); }},7000);
			}
			if (sceneVariant==2){ new Handler().postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; MoveAnimator.moveView(view1,0,200,1500,false,false); view1.setScaleX(view1.getScaleX()*0.8f); view1.setScaleY(view1.getScaleY()*0.8f); SoundPlayer.playSoundDelayed(activity,"sound_effect_slipping",300); SoundPlayer.playSoundDelayed(activity,"sound_effect_pop",1500);}},5000);
				final Handler h4=new Handler(); h4.postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; AnimationHelper.playAnimationAgain(activity,shoppingChartView,"shake_train"); MoveAnimator.moveFromTo(view1,0,200,1500.0f,200.0f,3300,false,true); MoveAnimator.moveFromTo(shoppingChartView,x0,y0,r+1880.0f,ry+0.0f,3300,false,true); effectPlayer=SoundPlayer.playSoundAndGet(activity,"sound_effect_happy_huming"); }},7000);
			}
		}
		final Handler h5=new Handler(); h5.postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; effectPlayer=SoundPlayer.playSoundAndGet(activity,"sound_effect_tebrikler"); }},8500);
		final Handler h6=new Handler(); h6.postDelayed(new Runnable(){public void run(){ if(!isActive||isLeaving) return; AnimationHelper.playInterpolatedAnimationWithSound(activity,nextButton,0.2,20,"bounce_infinite","sound_effect_next"); nextButton.setBackgroundResource(R.drawable.next_red); }},11500);
		final Handler h7=new Handler(); h7.postDelayed(new Runnable(){public void run(){ if(isLeaving||AdState.isNavigating||!isActive) return; forwardAfterAd=true; if(interstitialAd!=null && interstitialAd.isLoaded()){ if(startedCount>6){ PreferenceStore.putInt(activity,"selectColorsActivityStartedNumber",1); interstitialAd.show(); return; } } goForward(); }},14000);
		animationStarted=true; object1View.setClickable(false); object2View.setClickable(false); object3View.setClickable(false); PreferenceStore.setFlag(activity,"firstTimeSelectColors");
	}

	/**
	 * Moves the target holder from allCards into selectedCards, marking it by disabling it, and
	 * sets the prompt text and voice key for categoryIndex. categoryIndex serves both as list
	 * position and as category, so allCards must still hold all eleven holders in category order.
	 * loadCategoryCards ensures this by calling it before any shuffle.
	 */
	public void showCategoryPrompt() {
		// Disable and add come before remove, because after the removal the same index refers to a
		// different holder.
		allCards.get(categoryIndex).setEnabled(false); selectedCards.add(allCards.get(categoryIndex)); allCards.remove(categoryIndex);
		switch (categoryIndex) {
			case 0: mainText.setText(getString(R.string.select_colors_text0)); voiceKey = getString(R.string.select_colors_voice0); break;
			case 1: mainText.setText(getString(R.string.select_colors_text1)); voiceKey = getString(R.string.select_colors_voice1); break;
			case 2: mainText.setText(getString(R.string.select_colors_text2)); voiceKey = getString(R.string.select_colors_voice2); break;
			case 3: mainText.setText(getString(R.string.select_colors_text3)); voiceKey = getString(R.string.select_colors_voice3); break;
			case 4: mainText.setText(getString(R.string.select_colors_text4)); voiceKey = getString(R.string.select_colors_voice4); break;
			case 5: mainText.setText(getString(R.string.select_colors_text5)); voiceKey = getString(R.string.select_colors_voice5); break;
			case 6: mainText.setText(getString(R.string.select_colors_text6)); voiceKey = getString(R.string.select_colors_voice6); break;
			case 7: mainText.setText(getString(R.string.select_colors_text7)); voiceKey = getString(R.string.select_colors_voice7); break;
			case 8: mainText.setText(getString(R.string.select_colors_text8)); voiceKey = getString(R.string.select_colors_voice8); break;
			case 9: mainText.setText(getString(R.string.select_colors_text9)); voiceKey = getString(R.string.select_colors_voice9); break;
			case 10: mainText.setText(getString(R.string.select_colors_text10)); voiceKey = getString(R.string.select_colors_voice10); break;
		}
	}

	/**
	 * Relaunches this screen with the backward slide, and the stored flag tells the next instance
	 * to step the category back. It does not call finish itself; onPause, which runs as the new
	 * instance covers this one, finishes it.
	 */
	public void goBack() {
		PreferenceStore.setFlag(activity, "goBackHelperBitSelectColors");
		// The Intent names this activity's own action, so Back and Next both open a new instance
		// of this screen rather than another one.
		startActivity(new Intent("learning.games.preschooler.kids.CategorySelectColors"));
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		isLeaving = true; SoundPlayer.playSound(activity, "sound_effect_navigate_page");
	}

	/**
	 * Clears the flag so the next instance steps the category forward. Setting isLeaving makes
	 * this instance's pending reward timers quit before finish.
	 */
	public void goForward() {
		PreferenceStore.clearFlag(activity, "goBackHelperBitSelectColors");
		startActivity(new Intent("learning.games.preschooler.kids.CategorySelectColors"));
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		isLeaving = true; SoundPlayer.playSound(activity, "sound_effect_navigate_page");
		// Dropping the reference means no later auto-advance or button tap on this instance can
		// show the ad.
		try { if (interstitialAd != null) { interstitialAd = null; } } catch (Exception ignored) {}
		finish();
	}

	/**
	 * Chooses the category, then fills the three card slots. On a first play (playedBefore false)
	 * the stored index is kept. If the screen was reached through Back it steps down, wrapping 0 →
	 * 10; otherwise it steps up, wrapping 10 → 0. For example, stored 4 reached via Next gives 5.
	 */
	public void loadCategoryCards() {
		categoryIndex = PreferenceStore.getInt(activity, "SelectColorsCategoryID");
		// When playedBefore is false the inner check fails, so the index stays unchanged even if
		// cameFromBack is set.
		if (cameFromBack || !playedBefore) {
			if (playedBefore) {
				if (categoryIndex > 0) PreferenceStore.putInt(activity, "SelectColorsCategoryID", categoryIndex - 1);
				else PreferenceStore.putInt(activity, "SelectColorsCategoryID", categoryCount - 1);
			}
		} else {
			if (categoryIndex < categoryCount - 1) PreferenceStore.putInt(activity, "SelectColorsCategoryID", categoryIndex + 1);
			else PreferenceStore.putInt(activity, "SelectColorsCategoryID", 0);
		}
		// Re-reading from storage makes categoryIndex match exactly what was saved.
		categoryIndex = PreferenceStore.getInt(activity, "SelectColorsCategoryID");

		// One holder per category, in order. Holder k gets a random drawable among
		// select_colors_{10k} to select_colors_{10k+9}; for example, k = 3 picks from 30 to 39.
		// getIdentifier returns 0 when no resource has that name.
		allCards = new ArrayList<ValueHolder>();
		ValueHolder holder0 = new ValueHolder(); holder0.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_colors_" + randomInRange(0, 9), null, null)); holder0.setEnabled(true); allCards.add(holder0);
		ValueHolder holder1 = new ValueHolder(); holder1.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_colors_" + randomInRange(10, 19), null, null)); holder1.setEnabled(true); allCards.add(holder1);
		ValueHolder holder2 = new ValueHolder(); holder2.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_colors_" + randomInRange(20, 29), null, null)); holder2.setEnabled(true); allCards.add(holder2);
		ValueHolder holder3 = new ValueHolder(); holder3.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_colors_" + randomInRange(30, 39), null, null)); holder3.setEnabled(true); allCards.add(holder3);
		ValueHolder holder4 = new ValueHolder(); holder4.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_colors_" + randomInRange(40, 49), null, null)); holder4.setEnabled(true); allCards.add(holder4);
		ValueHolder holder5 = new ValueHolder(); holder5.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_colors_" + randomInRange(50, 59), null, null)); holder5.setEnabled(true); allCards.add(holder5);
		ValueHolder holder6 = new ValueHolder(); holder6.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_colors_" + randomInRange(60, 69), null, null)); holder6.setEnabled(true); allCards.add(holder6);
		ValueHolder holder7 = new ValueHolder(); holder7.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_colors_" + randomInRange(70, 79), null, null)); holder7.setEnabled(true); allCards.add(holder7);
		ValueHolder holder8 = new ValueHolder(); holder8.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_colors_" + randomInRange(80, 89), null, null)); holder8.setEnabled(true); allCards.add(holder8);
		ValueHolder holder9 = new ValueHolder(); holder9.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_colors_" + randomInRange(90, 99), null, null)); holder9.setEnabled(true); allCards.add(holder9);
		ValueHolder holder10 = new ValueHolder(); holder10.setValue(getResources().getIdentifier("learning.games.preschooler.kids:drawable/select_colors_" + randomInRange(100, 109), null, null)); holder10.setEnabled(true); allCards.add(holder10);

		// After showCategoryPrompt, selectedCards[0] is the target. Shuffling the ten remaining
		// holders and taking two gives distinct distractors from other categories.
		selectedCards = new ArrayList<ValueHolder>();
		showCategoryPrompt();
		Collections.shuffle(allCards);
		selectedCards.add(allCards.get(0));
		selectedCards.add(allCards.get(1));
		// On a first play the target stays in object1View, and startFindEventAnimations accepts
		// object1View on a first play without checking. Later plays shuffle the three cards so the
		// target can be in any slot.
		if (!playedBefore) {
			object1View.setImageResource(selectedCards.get(0).getValue());
			object2View.setImageResource(allCards.get(0).getValue());
			object3View.setImageResource(allCards.get(1).getValue());
		} else {
			Collections.shuffle(selectedCards);
			object1View.setImageResource(selectedCards.get(0).getValue());
			object2View.setImageResource(selectedCards.get(1).getValue());
			object3View.setImageResource(selectedCards.get(2).getValue());
		}
	}

	/**
	 * Both ends are inclusive: (10, 19) gives nextInt(10), which is 0..9, plus 10, so 10..19. A
	 * new Random is made on every call. If max is below min, nextInt gets a non-positive bound and
	 * throws.
	 */
	public int randomInRange(int min, int max) {
		Random random = new Random();
		return random.nextInt((max - min) + 1) + min;
	}

	/**
	 * Loads the banner with a default request.
	 */
	public void requestAdLoad() {
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAd.loadAd(adRequest);
	}

	/**
	 * Creates and loads the interstitial used by the nav buttons and auto-advance. onAdLoaded does
	 * nothing; callers check isLoaded instead. On close the reference is dropped, so it shows at
	 * most once per instance, and the navigation the ad held back is then performed according to
	 * forwardAfterAd.
	 */
	public void createInterstitialAd() {
		interstitialAd = new InterstitialAd(getApplicationContext());
		interstitialAd.setAdUnitId(getString(R.string.ad_interstitial));
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		interstitialAd.setAdListener(new AdListener() {
			@Override public void onAdLoaded() {}
			@Override public void onAdClosed() {
				try { if (interstitialAd != null) { interstitialAd = null; } } catch (Exception ignored) {}
				if (forwardAfterAd) goForward(); else goBack();
			}
		});
		if (interstitialAd != null) interstitialAd.loadAd(adRequestBuilder.build());
	}

	/**
	 * Leaves without relaunching. Clearing isActive stops any pending reward timers.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		isActive = false; finish();
	}

	@SuppressLint("MissingPermission")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_colors);
		FullscreenHelper.setFullscreen(activity);
		// Hides the navigation bar in addition to the fullscreen setup.
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		// Resets the per-instance flags and the shared AdState.isNavigating for this visit.
		animationStarted = false; isLeaving = false; forwardAfterAd = false; AdState.isNavigating = false; voicePlayed = false;

		bannerAd = (AdView) findViewById(R.id.SelectColorsBanner);
		homeButton = (Button) findViewById(R.id.SelectColorsHome);
		nextButton = (Button) findViewById(R.id.SelectColorsNext);
		backButton = (Button) findViewById(R.id.SelectColorsBack);
		megafonButton = (Button) findViewById(R.id.SelectColorsMegafon);
		object1View = (ImageView) findViewById(R.id.SelectColorsObject1);
		object2View = (ImageView) findViewById(R.id.SelectColorsObject2);
		object3View = (ImageView) findViewById(R.id.SelectColorsObject3);
		object1Stars = (ImageView) findViewById(R.id.SelectColorsObject1Stars);
		object2Stars = (ImageView) findViewById(R.id.SelectColorsObject2Stars);
		object3Stars = (ImageView) findViewById(R.id.SelectColorsObject3Stars);
		object1Wrong = (ImageView) findViewById(R.id.SelectColorsObject1Wrong);
		object2Wrong = (ImageView) findViewById(R.id.SelectColorsObject2Wrong);
		object3Wrong = (ImageView) findViewById(R.id.SelectColorsObject3Wrong);
		handView = (ImageView) findViewById(R.id.SelectColorsHand1);
		shiningView = (ImageView) findViewById(R.id.SelectColorsShining);
		mainText = (TextView) findViewById(R.id.SelectColorsMainText);
		trainView = (ImageView) findViewById(R.id.SelectColorsOp2Train);
		kidView = (ImageView) findViewById(R.id.SelectColorsOp4Kid);
		balloonView = (ImageView) findViewById(R.id.SelectColorsOp6Balon);
		balloonRedView = (ImageView) findViewById(R.id.SelectColorsOp3BalloonRed);
		balloonYellowView = (ImageView) findViewById(R.id.SelectColorsOp3BalloonYellow);
		balloonBlueView = (ImageView) findViewById(R.id.SelectColorsOp3BalloonBlue);
		balloonPinkView = (ImageView) findViewById(R.id.SelectColorsOp3BalloonPink);
		balloonGreenView = (ImageView) findViewById(R.id.SelectColorsOp3BalloonGreen);
		balloonRed2View = (ImageView) findViewById(R.id.SelectColorsOp3BalloonRed2);
		balloonYellow2View = (ImageView) findViewById(R.id.SelectColorsOp3BalloonYellow2);
		balloonBlue2View = (ImageView) findViewById(R.id.SelectColorsOp3BalloonBlue2);
		balloonPink2View = (ImageView) findViewById(R.id.SelectColorsOp3BalloonPink2);
		balloonGreen2View = (ImageView) findViewById(R.id.SelectColorsOp3BalloonGreen2);
		smiley1View = (ImageView) findViewById(R.id.SelectColorsOp3Smiley1);
		smiley2View = (ImageView) findViewById(R.id.SelectColorsOp3Smiley2);
		star1View = (ImageView) findViewById(R.id.SelectColorsOp3Star1);
		star2View = (ImageView) findViewById(R.id.SelectColorsOp3Star2);
		star3View = (ImageView) findViewById(R.id.SelectColorsOp3Star3);
		handClickView = (ImageView) findViewById(R.id.SelectColorsOp3HandClick);
		shoppingChartView = (ImageView) findViewById(R.id.SelectColorsOp8ShoppingChart);

		// handView is set to 14 and then 20, so it ends at 20: above default views, below the star
		// overlays at 23 and the banner at 30.
		ViewCompat.setZ(handView, 14.0F);
		ViewCompat.setZ(object1Stars, 23.0F);
		ViewCompat.setZ(object2Stars, 23.0F);
		ViewCompat.setZ(object3Stars, 23.0F);
		ViewCompat.setZ(bannerAd, 30.0F);
		ViewCompat.setZ(handView, 20.0F);
		ViewCompat.setZ(bannerAd, 30.0F);

		// Hides every overlay and reward prop; the reward methods and wrongObjectSelected reveal
		// the ones they use.
		object1Stars.setVisibility(View.INVISIBLE); object2Stars.setVisibility(View.INVISIBLE); object3Stars.setVisibility(View.INVISIBLE);
		object1Wrong.setVisibility(View.INVISIBLE); object2Wrong.setVisibility(View.INVISIBLE); object3Wrong.setVisibility(View.INVISIBLE);
		handView.setVisibility(View.INVISIBLE); shiningView.setVisibility(View.INVISIBLE);
		trainView.setVisibility(View.INVISIBLE); kidView.setVisibility(View.INVISIBLE);
		balloonRedView.setVisibility(View.INVISIBLE); balloonGreenView.setVisibility(View.INVISIBLE);
		balloonBlueView.setVisibility(View.INVISIBLE); balloonYellowView.setVisibility(View.INVISIBLE);
		balloonPinkView.setVisibility(View.INVISIBLE); balloonRed2View.setVisibility(View.INVISIBLE);
		balloonGreen2View.setVisibility(View.INVISIBLE); balloonBlue2View.setVisibility(View.INVISIBLE);
		balloonYellow2View.setVisibility(View.INVISIBLE); balloonPink2View.setVisibility(View.INVISIBLE);
		star1View.setVisibility(View.INVISIBLE); star2View.setVisibility(View.INVISIBLE); star3View.setVisibility(View.INVISIBLE);
		smiley1View.setVisibility(View.INVISIBLE); smiley2View.setVisibility(View.INVISIBLE);
		handClickView.setVisibility(View.INVISIBLE); balloonView.setVisibility(View.INVISIBLE); shoppingChartView.setVisibility(View.INVISIBLE);

		// For Arabic the prompt text shrinks by a third; for example, 48 px becomes 32 px.
		// getTextSize returns pixels, so the size is set back with COMPLEX_UNIT_PX.
		if (LocaleUtil.getLanguage().equals("ar")) {
			float textSize = mainText.getTextSize();
			mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / 1.5f);
		}

		requestAdLoad();
		createInterstitialAd();
		AdState.setupNavButton(activity, homeButton, "sound_effect_navigate_page", "MainActivity", false);
		ButtonStyler.blackout(homeButton); ButtonStyler.blackout(nextButton); ButtonStyler.blackout(backButton);

		// Every reward method sets this flag, so it becomes true after the first completed round.
		playedBefore = PreferenceStore.getFlag(activity, "firstTimeSelectColors");
		// Blink: alpha goes from 0 to 1 over 300 ms after a 700 ms start offset, reversing and
		// repeating without end.
		blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
		blinkAnimation.setDuration(300); blinkAnimation.setStartOffset(700);
		blinkAnimation.setRepeatMode(Animation.REVERSE); blinkAnimation.setRepeatCount(Animation.INFINITE);

		// On a first play Back and Next are hidden, so the round can only end through the reward.
		// The hand hint starts at 2500 ms only if no reward has begun by then.
		if (!playedBefore) {
			nextButton.setVisibility(View.INVISIBLE); backButton.setVisibility(View.INVISIBLE);
			Handler h = new Handler(); h.postDelayed(new Runnable() { public void run() { if (!animationStarted) handView.startAnimation(blinkAnimation); } }, 2500);
		}

		// This must be read before loadCategoryCards, which uses it to choose the step direction.
		cameFromBack = PreferenceStore.getFlag(activity, "goBackHelperBitSelectColors");
		setupNavButtons();
		// loadCategoryCards sets voiceKey, so it has to run before the voice timer and
		// bindSoundClick below.
		loadCategoryCards();

		handAnimHandler = new Handler();
		// At 600 ms all three cards start a waiting bounce, with a single pop sound from the
		// first.
		handAnimHandler.postDelayed(handAnimTask = new Runnable() { public void run() {
			AnimationHelper.playAnimationWithSound(activity, object1View, "growing_bouncewaiting_slow", "sound_effect_pop");
			AnimationHelper.playAnimationAgain(activity, object2View, "growing_bouncewaiting_slow");
			AnimationHelper.playAnimationAgain(activity, object3View, "growing_bouncewaiting_slow");
		}}, 600);

		voiceHandler = new Handler();
		// The automatic prompt plays at 1800 ms unless it was already replayed by tap. It is kept
		// in voicePlayer so a later tap can stop it.
		voiceHandler.postDelayed(voiceTask = new Runnable() { public void run() {
			if (!isLeaving && !AdState.isNavigating && !voicePlayed) {
				voicePlayer = SoundPlayer.playSoundAndGet(activity, voiceKey);
			}
		}}, 1800);

		introHandler = new Handler();
		// Low intro music starts at 3500 ms. It is skipped if the prompt was replayed by tap, if
		// navigation has begun, or if the screen is inactive.
		introHandler.postDelayed(introTask = new Runnable() { public void run() {
			if (!isLeaving && !AdState.isNavigating && !voicePlayed && isActive) {
				introMusic = SoundPlayer.playMusic(activity, "sound_effect_intro_main_low");
			}
		}}, 3500);

		// All three card taps go to one dispatcher, which tells the cards apart by view id.
		object1View.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { startFindEventAnimations(v); } });
		object2View.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { startFindEventAnimations(v); } });
		object3View.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { startFindEventAnimations(v); } });

		bindSoundClick(megafonButton, voiceKey, mainText);

		// Visit counter for the ad gate: it is read, then stored incremented. Showing an ad resets
		// it to 1, so later visits read 1, 2, and so on, and the ad is eligible again on the
		// seventh visit, when startedCount is 7, above 6.
		startedCount = PreferenceStore.getInt(activity, "selectColorsActivityStartedNumber");
		PreferenceStore.putInt(activity, "selectColorsActivityStartedNumber", startedCount + 1);

		// Logs a screen_view event named after this class.
		analytics = FirebaseAnalytics.getInstance(this);
		Bundle aBundle = new Bundle();
		aBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
		aBundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
		analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, aBundle);
	}

	/**
	 * Stops and releases only players that are currently playing, drops the ad, and clears the
	 * three stored Handlers; the null token removes all of their messages.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try { if (effectPlayer != null && effectPlayer.isPlaying()) { effectPlayer.stop(); effectPlayer.release(); } } catch (Exception ignored) {}
		try { if (voicePlayer != null && voicePlayer.isPlaying()) { voicePlayer.stop(); voicePlayer.release(); } } catch (Exception ignored) {}
		try { if (introMusic != null && introMusic.isPlaying()) { introMusic.stop(); introMusic.release(); } } catch (Exception ignored) {}
		try { if (interstitialAd != null) interstitialAd = null; } catch (Exception ignored) {}
		try { if (voiceHandler != null) { voiceHandler.removeCallbacksAndMessages(voiceTask); voiceHandler.removeCallbacksAndMessages(null); } } catch (Exception ignored) {}
		try { if (handAnimHandler != null) { handAnimHandler.removeCallbacksAndMessages(handAnimTask); handAnimHandler.removeCallbacksAndMessages(null); } } catch (Exception ignored) {}
		try { if (introHandler != null) { introHandler.removeCallbacksAndMessages(introTask); introHandler.removeCallbacksAndMessages(null); } } catch (Exception ignored) {}
		finish();
	}

	/**
	 * Does what onStop and onDestroy do, and also clears isActive and sets isLeaving so the
	 * throwaway reward timers quit. Then it finishes, so leaving the screen in any way ends this
	 * instance, and coming back takes a new launch.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try { if (effectPlayer != null && effectPlayer.isPlaying()) { effectPlayer.stop(); effectPlayer.release(); } } catch (Exception ignored) {}
		try { if (voicePlayer != null && voicePlayer.isPlaying()) { voicePlayer.stop(); voicePlayer.release(); } } catch (Exception ignored) {}
		try { if (introMusic != null && introMusic.isPlaying()) { introMusic.stop(); introMusic.release(); } } catch (Exception ignored) {}
		isActive = false;
		isLeaving = true;
		try { if (interstitialAd != null) interstitialAd = null; } catch (Exception ignored) {}
		try { if (voiceHandler != null) { voiceHandler.removeCallbacksAndMessages(voiceTask); voiceHandler.removeCallbacksAndMessages(null); } } catch (Exception ignored) {}
		try { if (handAnimHandler != null) { handAnimHandler.removeCallbacksAndMessages(handAnimTask); handAnimHandler.removeCallbacksAndMessages(null); } } catch (Exception ignored) {}
		try { if (introHandler != null) { introHandler.removeCallbacksAndMessages(introTask); introHandler.removeCallbacksAndMessages(null); } } catch (Exception ignored) {}
		finish();
	}

	@Override
	public void onStart() { super.onStart(); isActive = true; }

	@Override
	protected void onStop() {
		super.onStop();
		try { if (effectPlayer != null && effectPlayer.isPlaying()) { effectPlayer.stop(); effectPlayer.release(); } } catch (Exception ignored) {}
		try { if (voicePlayer != null && voicePlayer.isPlaying()) { voicePlayer.stop(); voicePlayer.release(); } } catch (Exception ignored) {}
		try { if (introMusic != null && introMusic.isPlaying()) { introMusic.stop(); introMusic.release(); } } catch (Exception ignored) {}
		try { if (interstitialAd != null) interstitialAd = null; } catch (Exception ignored) {}
		try { if (voiceHandler != null) { voiceHandler.removeCallbacksAndMessages(voiceTask); voiceHandler.removeCallbacksAndMessages(null); } } catch (Exception ignored) {}
		try { if (handAnimHandler != null) { handAnimHandler.removeCallbacksAndMessages(handAnimTask); handAnimHandler.removeCallbacksAndMessages(null); } } catch (Exception ignored) {}
		try { if (introHandler != null) { introHandler.removeCallbacksAndMessages(introTask); introHandler.removeCallbacksAndMessages(null); } } catch (Exception ignored) {}
		finish();
	}

	/**
	 * Dispatches a card tap. A card counts as correct when its holder in selectedCards is disabled
	 * (the target). A correct tap sets sceneVariant to the slot and plays the reward for
	 * completedId: steps 0, 2, 4 and 6 are the balloon reward, 1 is the train, 3 the kid, 5 the
	 * balloon slide and 7 shopping. It then stores completedId + 1, or 0 after step 7 so the cycle
	 * restarts. Any exception is swallowed and the tap has no effect.
	 */
	public void startFindEventAnimations(View view) {
		try {
			completedId = PreferenceStore.getInt(activity, "selectColorsCompletedSuccessfullyID");
			if (view.getId() == R.id.SelectColorsObject1) {
				handView.clearAnimation();
				// On a first play this condition is false, so object1View always counts as
				// correct; it holds the target then anyway. On later plays an enabled holder means
				// a distractor.
				if (selectedCards.get(0).getEnabled() && playedBefore) {
					wrongObjectSelected(object1Wrong);
				} else {
					// The reward methods receive the tapped card first, then the other two, then
					// the tapped card's star overlay.
					sceneVariant = 1;
					switch (completedId) {
						case 0: playBalloonReward(object1View, object2View, object3View, object1Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 1: playTrainReward(object1View, object2View, object3View, object1Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 2: playBalloonReward(object1View, object2View, object3View, object1Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 3: playKidReward(object1View, object2View, object3View, object1Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 4: playBalloonReward(object1View, object2View, object3View, object1Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 5: playBalloonSlideReward(object1View, object2View, object3View, object1Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 6: playBalloonReward(object1View, object2View, object3View, object1Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 7: playShoppingReward(object1View, object2View, object3View, object1Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", 0); break;
					}
				}
			} else if (view.getId() == R.id.SelectColorsObject2) {
				// Requiring playedBefore means object2View and object3View always count as wrong
				// on a first play, which fits the target being fixed in object1View.
				if (!selectedCards.get(1).getEnabled() && playedBefore) {
					sceneVariant = 2;
					switch (completedId) {
						case 0: playBalloonReward(object2View, object1View, object3View, object2Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 1: playTrainReward(object2View, object1View, object3View, object2Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 2: playBalloonReward(object2View, object1View, object3View, object2Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 3: playKidReward(object2View, object1View, object3View, object2Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 4: playBalloonReward(object2View, object1View, object3View, object2Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 5: playBalloonSlideReward(object2View, object1View, object3View, object2Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 6: playBalloonReward(object2View, object1View, object3View, object2Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 7: playShoppingReward(object2View, object1View, object3View, object2Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", 0); break;
						// In this branch, a stored value outside 0..7 plays no reward and stores
						// 0.
						default: PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", 0); break;
					}
				} else {
					wrongObjectSelected(object2Wrong);
				}
			} else if (view.getId() == R.id.SelectColorsObject3) {
				if (!selectedCards.get(2).getEnabled() && playedBefore) {
					sceneVariant = 3;
					switch (completedId) {
						case 0: playBalloonReward(object3View, object2View, object1View, object3Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 1: playTrainReward(object3View, object2View, object1View, object3Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 2: playBalloonReward(object3View, object2View, object1View, object3Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 3: playKidReward(object3View, object2View, object1View, object3Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 4: playBalloonReward(object3View, object2View, object1View, object3Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 5: playBalloonSlideReward(object3View, object2View, object1View, object3Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 6: playBalloonReward(object3View, object2View, object1View, object3Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", completedId + 1); break;
						case 7: playShoppingReward(object3View, object2View, object1View, object3Stars); PreferenceStore.putInt(activity, "selectColorsCompletedSuccessfullyID", 0); break;
					}
				} else {
					wrongObjectSelected(object3Wrong);
				}
			}
		} catch (Exception ignored) {}
	}

	/**
	 * Shows the slot's wrong mark with a sound for 1000 ms. The cards stay clickable, so the child
	 * can try again.
	 */
	public void wrongObjectSelected(final View view) {
		SoundPlayer.playSoundDelayed(activity, "sound_effect_wrong", 0);
		view.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() { public void run() { view.setVisibility(View.INVISIBLE); } }, 1000);
	}
}
