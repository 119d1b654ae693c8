/*
 * Radio screen of thirteen animal pictures: a tap plays that animal's sound, squeezes the picture
 * and sends the two shared melody notes up, but after enough taps a loaded interstitial ad shows
 * instead of the sound. onCreate finds the views, schedules two waves of bounce animations and a
 * delayed intro loop, binds the taps and navigation, and loads both ads. The current tap sound and
 * the intro loop are kept in fields so a new tap and each of onPause, onStop and onDestroy can
 * stop them. The static isForeground and AdState.isNavigating flags gate the intro, so it starts
 * only while the screen is shown and not being left.
 */
package learning.games.preschooler.kids;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

public class CategoryRadioAnimals extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Named reference to this screen for the anonymous listeners and runnables below, where this
     * would mean the inner object.
     */
    final CategoryRadioAnimals activity = this;
    private FirebaseAnalytics analytics;

    //Variables
    int soundPlayedNumber;
    /**
     * Static, so one flag serves every instance of this screen: set in onStart, cleared in onPause
     * and onDestroy, and read by the delayed intro so music doesn't start on a screen that has
     * gone to the background.
     */
    static boolean isForeground = false;

    //Layout
    ImageView catView, cowView, dogView, lionView, elephantView, horseView, donkeyView,
            goatView, lambView, chickenView, duckView, frogView, owlView;
    /**
     * One pair of note views shared by all the animal taps; each tap restarts their rise from the
     * layout place.
     */
    private ImageView melodyLeftView, melodyRightView;
    Button homeButton, nextButton, backButton;

    //Ads
    private AdRequest adRequest;
    /**
     * Created in loadInterstitial and read by every tap listener, which also reuses the adRequest
     * field to reload it.
     */
    private InterstitialAd interstitialAd;

    //Sound
    MediaPlayer soundPlayer;
    /**
     * Null until the intro runnable fires 1.5 s after onCreate, and it stays null if that runnable
     * finds the screen left or hidden.
     */
    MediaPlayer introPlayer;
    Handler introHandler;
    Runnable introRunnable;

    //Animation
    Handler firstHandler;
    Handler secondHandler;
    Runnable firstAnimation;
    Runnable secondAnimation;

    /**
     * Stops the previous tap sound before a new one starts, so taps don't layer sounds, and stops
     * the intro loop if it is still playing. A sound that has completed has already released
     * itself through SoundPlayer's completion listener, so these calls can throw, and the catches
     * let the tap go on past that.
     */
    private void stopSounds() {
        if (soundPlayer != null) {
            try {
                soundPlayer.stop();
                soundPlayer.release();
                soundPlayer = null;
            } catch (Exception ignored) {
            }
        }

        try {
            if (introPlayer != null) {
                if (introPlayer.isPlaying()) {
                    introPlayer.stop();
                    introPlayer.release();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Binds one animal picture to its raw sound name. The counter lives in preferences, so it
     * carries over between visits: from a stored 12 the tap plays and stores 13, and the next tap
     * with the ad loaded stores 1 and shows the ad with no sound. Twelve more taps from 1 reach 13
     * again. While no ad is loaded, taps keep playing and counting, and the first tap over 12 that
     * finds one loaded shows it.
     */
    public void bindSoundClick(final View soundButton, final View leftNote, final View rightNote, final String soundName) {
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap requests an ad while none is loaded, reusing the request built in
                // loadInterstitial, so a later tap can find one ready.
                if (!interstitialAd.isLoaded()) {
                    interstitialAd.loadAd(adRequest);
                }

                soundPlayedNumber = PreferenceStore.getInt(activity, "RadioAnimalsSoundPlayedNumber");

                if (interstitialAd.isLoaded() && soundPlayedNumber > 12) {
                    PreferenceStore.putInt(activity, "RadioAnimalsSoundPlayedNumber", 1);
                    interstitialAd.show();
                } else {
                    // Any exception on the sound path is swallowed, so a tap whose sound fails
                    // neither plays nor adds to the counter.
                    try {
                        stopSounds();

                        // Kept so that the next tap and the lifecycle methods can stop this sound.
                        soundPlayer = SoundPlayer.playSoundAndGet(activity, soundName);

                        // MoveAnimator shows both notes, lets them rise and fade from their layout
                        // place, and hides them at the end.
                        AnimationHelper.playAnimation(activity, soundButton, "getting_smaller_temporary");
                        MoveAnimator.animate(activity, leftNote);
                        MoveAnimator.animate(activity, rightNote);

                        PreferenceStore.putInt(activity, "RadioAnimalsSoundPlayedNumber", soundPlayedNumber + 1);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    public void loadBanner() {
        AdView mAdView = findViewById(R.id.RadioAnimalsBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Must run before any tap reaches the listener from bindSoundClick, which uses interstitialAd.
     * onCreate calls it after the bindings, which is early enough because taps are handled only
     * after onCreate returns.
     */
    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial));

        adRequest = new AdRequest.Builder().build();

        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(adRequest);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_animals);
        FullscreenHelper.setFullscreen(activity);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // The static flag may still be true from the tap that opened this screen; without this
        // reset the delayed intro below would never start here.
        AdState.isNavigating = false;

        homeButton = findViewById(R.id.RadioAnimalsHome);
        nextButton = findViewById(R.id.RadioAnimalsNext);
        backButton = findViewById(R.id.RadioAnimalsBack);

        catView = findViewById(R.id.RadioAnimalsCat);
        cowView = findViewById(R.id.RadioAnimalsCow);
        dogView = findViewById(R.id.RadioAnimalsDog);
        lionView = findViewById(R.id.RadioAnimalsLion);
        elephantView = findViewById(R.id.RadioAnimalsElephant);
        horseView = findViewById(R.id.RadioAnimalsHorse);
        donkeyView = findViewById(R.id.RadioAnimalsDonkey);
        goatView = findViewById(R.id.RadioAnimalsGoat);
        lambView = findViewById(R.id.RadioAnimalsLamb);
        chickenView = findViewById(R.id.RadioAnimalsChicken);
        duckView = findViewById(R.id.RadioAnimalsDuck);
        frogView = findViewById(R.id.RadioAnimalsFrog);
        owlView = findViewById(R.id.RadioAnimalsOwl);

        melodyLeftView = findViewById(R.id.RadioAnimalsMelodyLeft);
        melodyRightView = findViewById(R.id.RadioAnimalsMelodyRight);

        // The notes stay hidden until the first animal tap shows them.
        melodyLeftView.setVisibility(View.INVISIBLE);
        melodyRightView.setVisibility(View.INVISIBLE);

        firstHandler = new Handler();
        // The first wave at 400 ms pops with the cat and bounces five more pictures. The other
        // seven follow in the second wave at 1200 ms, which pops with the elephant, so the
        // pictures come in two staggered groups.
        firstHandler.postDelayed(firstAnimation = new Runnable() {
            @Override
            public void run() {
                AnimationHelper.playAnimationWithSound(activity, catView, "growing_bouncewaiting", "sound_effect_pop");
                AnimationHelper.playAnimationAgain(activity, cowView, "bounce_waiting");
                AnimationHelper.playAnimationAgain(activity, lionView, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, horseView, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, lambView, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, owlView, "growing_bouncewaiting");
            }
        }, 400);

        secondHandler = new Handler();
        secondHandler.postDelayed(secondAnimation = new Runnable() {
            @Override
            public void run() {
                AnimationHelper.playAnimationWithSound(activity, elephantView, "growing_bouncewaiting", "sound_effect_pop");
                AnimationHelper.playAnimationAgain(activity, dogView, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, donkeyView, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, goatView, "bounce_waiting");
                AnimationHelper.playAnimationAgain(activity, chickenView, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, duckView, "bounce_waiting");
                AnimationHelper.playAnimationAgain(activity, frogView, "growing_bouncewaiting");
            }
        }, 1200);

        // Every animal shares the same note pair, so a tap on a second animal moves the notes the
        // first tap started.
        bindSoundClick(catView, melodyLeftView, melodyRightView, "kedi_sound");
        bindSoundClick(cowView, melodyLeftView, melodyRightView, "inek_sound");
        bindSoundClick(dogView, melodyLeftView, melodyRightView, "kopek_sound");
        bindSoundClick(lionView, melodyLeftView, melodyRightView, "aslan_sound");
        bindSoundClick(elephantView, melodyLeftView, melodyRightView, "fil_sound");
        bindSoundClick(horseView, melodyLeftView, melodyRightView, "at_sound");
        bindSoundClick(donkeyView, melodyLeftView, melodyRightView, "esek_sound");
        bindSoundClick(goatView, melodyLeftView, melodyRightView, "keci_sound");
        bindSoundClick(lambView, melodyLeftView, melodyRightView, "kuzu_sound");
        bindSoundClick(chickenView, melodyLeftView, melodyRightView, "tavuk_sound");
        bindSoundClick(duckView, melodyLeftView, melodyRightView, "ordek_sound");
        bindSoundClick(frogView, melodyLeftView, melodyRightView, "kurbaga_sound");
        bindSoundClick(owlView, melodyLeftView, melodyRightView, "baykus_sound");

        loadBanner();
        loadInterstitial();

        // Home and back slide their target in from the left, and next from the right. AdState
        // prefixes each target name with the package name to form the implicit action.
        AdState.setupNavButton(activity, homeButton, "sound_effect_navigate_page", "MainActivity", false);
        AdState.setupNavButton(activity, nextButton, "sound_effect_navigate_page", "CategoryRadioInstruments", true);
        AdState.setupNavButton(activity, backButton, "sound_effect_navigate_page", "CategoryRadioVehicles", false);

        ButtonStyler.blackout(homeButton);
        ButtonStyler.blackout(nextButton);
        ButtonStyler.blackout(backButton);

        introHandler = new Handler();
        // Intro loop at 1.5 s, with both flags checked when it fires. A navigation tap before then
        // sets AdState.isNavigating, and a pause clears isForeground; either keeps the music off.
        introHandler.postDelayed(introRunnable = new Runnable() {
            @Override
            public void run() {
                if (!AdState.isNavigating && isForeground)
                    introPlayer = SoundPlayer.playMusic(activity, "sound_effect_intro_main_low");
            }
        }, 1500);

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        // Logs a screen_view with this class's simple name as both the screen name and the screen
        // class.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * Stops each player that is still playing, since a finished sound has already released itself,
     * and clears isForeground as onPause does.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (soundPlayer != null) {
                if (soundPlayer.isPlaying()) {
                    soundPlayer.stop();
                    soundPlayer.release();
                }
            }
        } catch (Exception ignored) {
        }

        try {
            if (introPlayer != null) {
                if (introPlayer.isPlaying()) {
                    introPlayer.stop();
                    introPlayer.release();
                }
            }
        } catch (Exception ignored) {
        }
        isForeground = false;
    }

    /**
     * Stopping here silences the screen as soon as it leaves the front, before onStop, and
     * clearing isForeground keeps a pending intro from starting.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (soundPlayer != null) {
                if (soundPlayer.isPlaying()) {
                    soundPlayer.stop();
                    soundPlayer.release();
                }
            }
        } catch (Exception ignored) {
        }

        try {
            if (introPlayer != null) {
                if (introPlayer.isPlaying()) {
                    introPlayer.stop();
                    introPlayer.release();
                }
            }
        } catch (Exception ignored) {
        }

        isForeground = false;
    }

    /**
     * Runs after onCreate and again on each return, so the screen counts as shown from here until
     * onPause.
     */
    @Override
    public void onStart() {
        super.onStart();
        isForeground = true;
    }

    /**
     * Repeats the stops of onPause; isForeground is left alone because onPause, which comes first,
     * has already cleared it.
     */
    @Override
    protected void onStop() {
        super.onStop();

        try {
            if (soundPlayer != null) {
                if (soundPlayer.isPlaying()) {
                    soundPlayer.stop();
                    soundPlayer.release();
                }
            }
        } catch (Exception ignored) {
        }

        try {
            if (introPlayer != null) {
                if (introPlayer.isPlaying()) {
                    introPlayer.stop();
                    introPlayer.release();
                }
            }
        } catch (Exception ignored) {
        }
    }
}
