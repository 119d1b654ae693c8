/*
 * Shows a page of thirteen instrument pictures that each play their own sound when tapped, with a
 * banner ad, an interstitial ad offered between taps, and home, next and back buttons. onCreate
 * finds the views, schedules two staggered entrance animations and a delayed intro track, and
 * wires every picture through bindSoundClick. Each tap reads and writes a persisted counter under
 * RadioInstrumentsSoundPlayedNumber; once it passes 12 and an interstitial is ready, that tap
 * shows the ad instead of a sound and resets the counter. The soundPlayer and introPlayer fields
 * are shared by the tap handler, stopSounds and the lifecycle callbacks, which stop and release
 * them when the screen leaves view.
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

public class CategoryRadioInstruments extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Holds this activity so the anonymous listeners and runnables below can pass it as a context
     * without a qualified this.
     */
    final CategoryRadioInstruments activity = this;
    private FirebaseAnalytics analytics;

    //Variables
    int soundPlayedNumber;
    /**
     * Static, so one flag is shared by every instance of this activity; onStart sets it, onPause
     * and onDestroy clear it, and the delayed intro only starts while it is true.
     */
    static boolean isForeground = false;

    //Layout
    ImageView accordionView, guitarView, maracasView, oudView, tambourineView,
            trumpetView, harpView, pianoView, tromboneView, fluteView, drumView, saxophoneView,
            violinView;
    /**
     * Two note images that start invisible and are handed to MoveAnimator on every tap that plays
     * a sound.
     */
    private ImageView melodyLeftView, melodyRightView;
    Button homeButton, nextButton, backButton;

    //Ads
    private AdRequest adRequest;
    /**
     * Created in loadInterstitial and used by each tap; the adRequest above is built once there
     * and reused for every reload.
     */
    private InterstitialAd interstitialAd;

    //Sound
    MediaPlayer soundPlayer;
    /**
     * Holds the intro track started by the delayed runnable in onCreate, while soundPlayer holds
     * the most recent tap sound.
     */
    MediaPlayer introPlayer;
    /**
     * Created in onCreate with no looper argument, so it posts to the main thread's looper.
     */
    Handler introHandler;
    Runnable introRunnable;

    //Animation
    Handler firstHandler;
    Handler secondHandler;
    Runnable firstAnimation;
    Runnable secondAnimation;

    /**
     * Releases the current tap sound and nulls the field so the next tap starts from a fresh
     * player; the intro is stopped and released only while it is playing. Exceptions from either
     * player are swallowed so the caller goes on to play its sound.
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
     * Makes soundButton play soundName and animate the two note views on each tap, unless the ad
     * gate fires; every picture is given the same pair of note views.
     */
    public void bindSoundClick(final View soundButton, final View leftNote, final View rightNote, final String soundName) {
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a reload whenever no interstitial is ready; loading runs asynchronously
                // in the ads library, so the isLoaded check below only sees loads finished before
                // this tap.
                if (!interstitialAd.isLoaded()) {
                    interstitialAd.loadAd(adRequest);
                }

                // The counter is persisted, so it keeps counting across leaving and reopening this
                // screen.
                soundPlayedNumber = PreferenceStore.getInt(activity, "RadioInstrumentsSoundPlayedNumber");

                // Example: from a stored 1, twelve taps play sounds and store 2 through 13; the
                // next tap reads 13, and if an ad is loaded it shows the ad, plays no sound and
                // stores 1. With no ad loaded the count keeps rising and the ad shows on the first
                // tap where one is ready.
                if (interstitialAd.isLoaded() && soundPlayedNumber > 12) {
                    PreferenceStore.putInt(activity, "RadioInstrumentsSoundPlayedNumber", 1);
                    interstitialAd.show();
                } else {
                    try {
                        // Stops the previous sound first so rapid taps do not leave several
                        // players running.
                        stopSounds();

                        // Keeps the returned player so stopSounds and the lifecycle callbacks can
                        // stop it later.
                        soundPlayer = SoundPlayer.playSoundAndGet(activity, soundName);

                        AnimationHelper.playAnimation(activity, soundButton, "getting_smaller_temporary");
                        MoveAnimator.animate(activity, leftNote);
                        MoveAnimator.animate(activity, rightNote);

                        // Written only after the sound and animations were started; if any of them
                        // throws, the catch skips this write and the tap is not counted.
                        PreferenceStore.putInt(activity, "RadioInstrumentsSoundPlayedNumber", soundPlayedNumber + 1);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    /**
     * Uses its own local request, separate from the adRequest field used for the interstitial.
     */
    public void loadBanner() {
        AdView mAdView = findViewById(R.id.RadioInstrumentsBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Must run before any tap, because the click listeners use interstitialAd and adRequest
     * without null checks; calling it after the clicks are bound is enough, since taps are not
     * delivered until onCreate returns.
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
        setContentView(R.layout.activity_radio_instruments);
        FullscreenHelper.setFullscreen(activity);
        // Hides the navigation bar on top of the fullscreen setup done by FullscreenHelper.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Cleared on each creation so the delayed intro below is allowed to play.
        AdState.isNavigating = false;

        homeButton = findViewById(R.id.RadioInstrumentsHome);
        nextButton = findViewById(R.id.RadioInstrumentsNext);
        backButton = findViewById(R.id.RadioInstrumentsBack);

        accordionView = findViewById(R.id.RadioInstrumentsAccordion);
        guitarView = findViewById(R.id.RadioInstrumentsGuitar);
        maracasView = findViewById(R.id.RadioInstrumentsMaracas);
        oudView = findViewById(R.id.RadioInstrumentsOud);
        tambourineView = findViewById(R.id.RadioInstrumentsTambourine);
        trumpetView = findViewById(R.id.RadioInstrumentsTrumpet);
        harpView = findViewById(R.id.RadioInstrumentsHarp);
        pianoView = findViewById(R.id.RadioInstrumentsPiano);
        tromboneView = findViewById(R.id.RadioInstrumentstTrombone);
        fluteView = findViewById(R.id.RadioInstrumentsFlute);
        drumView = findViewById(R.id.RadioInstrumentsDrum);
        saxophoneView = findViewById(R.id.RadioInstrumentsSaxophone);
        violinView = findViewById(R.id.RadioInstrumentsViolin);

        melodyLeftView = findViewById(R.id.RadioInstrumentsMelodyLeft);
        melodyRightView = findViewById(R.id.RadioInstrumentsMelodyRight);

        // The notes stay hidden until a tap animates them.
        melodyLeftView.setVisibility(View.INVISIBLE);
        melodyRightView.setVisibility(View.INVISIBLE);

        // First wave after 400 ms: the accordion animates with a pop sound and five more pictures
        // animate silently with it.
        firstHandler = new Handler();
        firstHandler.postDelayed(firstAnimation = new Runnable() {
            @Override
            public void run() {
                AnimationHelper.playAnimationWithSound(activity, accordionView, "growing_bouncewaiting", "sound_effect_pop");
                AnimationHelper.playAnimationAgain(activity, guitarView, "bounce_waiting");
                AnimationHelper.playAnimationAgain(activity, oudView, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, harpView, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, fluteView, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, violinView, "growing_bouncewaiting");
            }
        }, 400);

        // Second wave after 1200 ms, led by the trumpet with a pop sound plus six silent pictures,
        // so the two waves together cover all thirteen pictures.
        secondHandler = new Handler();
        secondHandler.postDelayed(secondAnimation = new Runnable() {
            @Override
            public void run() {
                AnimationHelper.playAnimationWithSound(activity, trumpetView, "growing_bouncewaiting", "sound_effect_pop");
                AnimationHelper.playAnimationAgain(activity, maracasView, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, tambourineView, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, pianoView, "bounce_waiting");
                AnimationHelper.playAnimationAgain(activity, tromboneView, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, drumView, "bounce_waiting");
                AnimationHelper.playAnimationAgain(activity, saxophoneView, "growing_bouncewaiting");
            }
        }, 1200);

        // Each picture is tied to the sound resource named here.
        bindSoundClick(accordionView, melodyLeftView, melodyRightView, "akordiyon_sound");
        bindSoundClick(guitarView, melodyLeftView, melodyRightView, "gitar_sound");
        bindSoundClick(maracasView, melodyLeftView, melodyRightView, "marakas_sound");
        bindSoundClick(oudView, melodyLeftView, melodyRightView, "ud_sound");
        bindSoundClick(tambourineView, melodyLeftView, melodyRightView, "tef_sound");
        bindSoundClick(trumpetView, melodyLeftView, melodyRightView, "trompet_sound");
        bindSoundClick(harpView, melodyLeftView, melodyRightView, "arp_sound");
        bindSoundClick(pianoView, melodyLeftView, melodyRightView, "piyano_sound");
        bindSoundClick(tromboneView, melodyLeftView, melodyRightView, "trombon_sound");
        bindSoundClick(fluteView, melodyLeftView, melodyRightView, "flut_sound");
        bindSoundClick(drumView, melodyLeftView, melodyRightView, "davul_sound");
        bindSoundClick(saxophoneView, melodyLeftView, melodyRightView, "saksafon_sound");
        bindSoundClick(violinView, melodyLeftView, melodyRightView, "keman_sound");

        loadBanner();
        loadInterstitial();

        // Home and back pass false and next passes true as the last argument; next leads to the
        // vehicles page and back to the animals page.
        AdState.setupNavButton(activity, homeButton, "sound_effect_navigate_page", "MainActivity", false);
        AdState.setupNavButton(activity, nextButton, "sound_effect_navigate_page", "CategoryRadioVehicles", true);
        AdState.setupNavButton(activity, backButton, "sound_effect_navigate_page", "CategoryRadioAnimals", false);

        ButtonStyler.blackout(homeButton);
        ButtonStyler.blackout(nextButton);
        ButtonStyler.blackout(backButton);

        // The intro starts 1500 ms after creation, after both animation waves, and only if the
        // screen is still in front and no navigation has begun, so leaving within that delay keeps
        // it silent.
        introHandler = new Handler();
        introHandler.postDelayed(introRunnable = new Runnable() {
            @Override
            public void run() {
                if (!AdState.isNavigating && isForeground)
                    introPlayer = SoundPlayer.playMusic(activity, "sound_effect_intro_main_low");
            }
        }, 1500);

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        // Logs a screen view whose name and class are both this class's simple name.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    protected void onDestroy() {
        // Releases each player only if it is still playing, then clears the shared foreground
        // flag.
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

    @Override
    protected void onPause() {
        // Stops both players and clears isForeground, so an intro still waiting in its handler
        // will not start once the screen is covered.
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

    @Override
    public void onStart() {
        super.onStart();
        // Set here, right after onCreate on a normal launch, so the flag is already true when the
        // 1500 ms intro check runs.
        isForeground = true;
    }

    @Override
    protected void onStop() {
        // Repeats the pause cleanup for any player still playing; isForeground is not touched here
        // because onPause already cleared it.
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
