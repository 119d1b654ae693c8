/*
 * Shows a page of thirteen vehicle pictures that each play their own sound when tapped, together
 * with a banner ad, an interstitial ad offered between taps, and home, next and back buttons.
 * onCreate looks up the views, schedules two staggered entrance animations and a delayed intro
 * track, and hooks every picture up through bindSoundClick. Taps share a persisted counter under
 * RadioVehiclesSoundPlayedNumber: past 12, and with an interstitial loaded, a tap shows the ad in
 * place of a sound and resets the counter. The soundPlayer and introPlayer fields are reached from
 * the tap handler, stopSounds and the lifecycle callbacks, which stop and release them as the
 * screen goes away.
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

public class CategoryRadioVehicles extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Lets anonymous listeners and runnables below pass this activity as a context directly.
     */
    final CategoryRadioVehicles activity = this;
    private FirebaseAnalytics analytics;

    //Variables
    int soundPlayedNumber;
    /**
     * One static flag for every instance of this activity: true from onStart, false after onPause
     * or onDestroy, and required for the delayed intro to start.
     */
    static boolean isForeground = false;

    //Layout
    ImageView policeView, airplaneView, trainView, rocketView, shipView, submarineView,
            motorcycleView, truckView, firetruckView, bicycleView, ambulanceView,
            helicopterView, carView;
    /**
     * Note images kept invisible until MoveAnimator runs on them after a tap that plays a sound.
     */
    private ImageView melodyLeftView, melodyRightView;
    Button homeButton, nextButton, backButton;

    //Ads
    private AdRequest adRequest;
    /**
     * Built in loadInterstitial and shared by every tap, which reloads it with the adRequest field
     * built there.
     */
    private InterstitialAd interstitialAd;

    //Sound
    MediaPlayer soundPlayer;
    /**
     * The intro track from the delayed runnable in onCreate, kept apart from soundPlayer, which
     * holds the latest tap sound.
     */
    MediaPlayer introPlayer;
    /**
     * Made in onCreate without a looper argument, so its work runs on the main thread's looper.
     */
    Handler introHandler;
    Runnable introRunnable;

    //Animation
    Handler firstHandler;
    Handler secondHandler;
    Runnable firstAnimation;
    Runnable secondAnimation;

    /**
     * Only the tap sound is stopped and released here, and the field is nulled so the next tap
     * creates a new player; the intro player is left as it is. Exceptions are swallowed so the
     * caller still plays its sound.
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
    }

    /**
     * Binds soundButton to play soundName and animate the two note views, unless the tap is used
     * to show the interstitial; all pictures get the same two note views.
     */
    public void bindSoundClick(final View soundButton, final View leftNote, final View rightNote, final String soundName) {
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a new interstitial whenever none is ready; the load finishes
                // asynchronously, so the isLoaded check below only reflects loads completed before
                // this tap.
                if (!interstitialAd.isLoaded()) {
                    interstitialAd.loadAd(adRequest);
                }

                // Read from persistent storage each tap, so the count carries over between visits
                // to this screen.
                soundPlayedNumber = PreferenceStore.getInt(activity, "RadioVehiclesSoundPlayedNumber");

                // Example: the counter at 1 lets twelve taps play, storing 2 up to 13; the
                // thirteenth reads 13, and with an ad loaded it shows the ad instead of a sound
                // and stores 1. Without a loaded ad the count keeps growing until a tap finds one
                // ready.
                if (interstitialAd.isLoaded() && soundPlayedNumber > 12) {
                    PreferenceStore.putInt(activity, "RadioVehiclesSoundPlayedNumber", 1);
                    interstitialAd.show();
                } else {
                    try {
                        // Ends the previous tap sound first so taps do not pile up players.
                        stopSounds();

                        // Stored so stopSounds and the lifecycle callbacks can stop this sound
                        // later.
                        soundPlayer = SoundPlayer.playSoundAndGet(activity, soundName);

                        AnimationHelper.playAnimation(activity, soundButton, "getting_smaller_temporary");
                        MoveAnimator.animate(activity, leftNote);
                        MoveAnimator.animate(activity, rightNote);

                        // Reached only if starting the sound and animations did not throw;
                        // otherwise the catch skips it and the tap is not counted.
                        PreferenceStore.putInt(activity, "RadioVehiclesSoundPlayedNumber", soundPlayedNumber + 1);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    /**
     * Builds a local request of its own rather than using the adRequest field.
     */
    public void loadBanner() {
        AdView mAdView = findViewById(R.id.RadioVehiclesBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Has to run before the first tap, since the listeners use interstitialAd and adRequest
     * unchecked; onCreate calls it after binding, which still precedes any tap because taps arrive
     * only after onCreate returns.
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
        setContentView(R.layout.activity_radio_vehicles);
        FullscreenHelper.setFullscreen(activity);
        // Also hides the navigation bar beyond what FullscreenHelper sets.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Reset on creation so the delayed intro check can pass.
        AdState.isNavigating = false;

        homeButton = findViewById(R.id.RadioVehiclesHome);
        nextButton = findViewById(R.id.RadioVehiclesNext);
        backButton = findViewById(R.id.RadioVehiclesBack);

        policeView = findViewById(R.id.RadioVehiclesPolice);
        airplaneView = findViewById(R.id.RadioVehiclesAirplane);
        trainView = findViewById(R.id.RadioVehiclesTrain);
        rocketView = findViewById(R.id.RadioVehiclesRocket);
        shipView = findViewById(R.id.RadioVehiclesShip);
        submarineView = findViewById(R.id.RadioVehiclesSubmarine);
        motorcycleView = findViewById(R.id.RadioVehiclesMotorcycle);
        truckView = findViewById(R.id.RadioVehiclesTruck);
        firetruckView = findViewById(R.id.RadioVehiclestFiretruck);
        bicycleView = findViewById(R.id.RadioVehiclesBicycle);
        ambulanceView = findViewById(R.id.RadioVehiclesAmbulance);
        helicopterView = findViewById(R.id.RadioVehiclesHelycopter);
        carView = findViewById(R.id.RadioVehiclesCar);

        melodyLeftView = findViewById(R.id.RadioVehiclesMelodyLeft);
        melodyRightView = findViewById(R.id.RadioVehiclesMelodyRight);

        // Hidden until a tap runs MoveAnimator on them.
        melodyLeftView.setVisibility(View.INVISIBLE);
        melodyRightView.setVisibility(View.INVISIBLE);

        // Wave one at 400 ms: the police picture animates with a pop sound, and airplane, rocket,
        // motorcycle, bicycle and car animate silently.
        firstHandler = new Handler();
        firstHandler.postDelayed(firstAnimation = new Runnable() {
            @Override
            public void run() {
                AnimationHelper.playAnimationWithSound(activity, policeView, "growing_bouncewaiting", "sound_effect_pop");
                AnimationHelper.playAnimationAgain(activity, airplaneView, "bounce_waiting");
                AnimationHelper.playAnimationAgain(activity, rocketView, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, motorcycleView, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, bicycleView, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, carView, "growing_bouncewaiting");
            }
        }, 400);

        // Wave two at 1200 ms: the submarine leads with a pop sound and six more pictures follow
        // silently, so both waves cover all thirteen pictures.
        secondHandler = new Handler();
        secondHandler.postDelayed(secondAnimation = new Runnable() {
            @Override
            public void run() {
                AnimationHelper.playAnimationWithSound(activity, submarineView, "growing_bouncewaiting", "sound_effect_pop");
                AnimationHelper.playAnimationAgain(activity, trainView, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, shipView, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, truckView, "bounce_waiting");
                AnimationHelper.playAnimationAgain(activity, firetruckView, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, ambulanceView, "bounce_waiting");
                AnimationHelper.playAnimationAgain(activity, helicopterView, "growing_bouncewaiting");
            }
        }, 1200);

        // Maps each picture to its sound resource name.
        bindSoundClick(policeView, melodyLeftView, melodyRightView, "polis_sound");
        bindSoundClick(airplaneView, melodyLeftView, melodyRightView, "ucak_sound");
        bindSoundClick(trainView, melodyLeftView, melodyRightView, "tren_sound");
        bindSoundClick(rocketView, melodyLeftView, melodyRightView, "roket_sound");
        bindSoundClick(shipView, melodyLeftView, melodyRightView, "gemi_sound");
        bindSoundClick(submarineView, melodyLeftView, melodyRightView, "denizalti_sound");
        bindSoundClick(motorcycleView, melodyLeftView, melodyRightView, "motorsiklet_sound");
        bindSoundClick(truckView, melodyLeftView, melodyRightView, "kamyon_sound");
        bindSoundClick(firetruckView, melodyLeftView, melodyRightView, "itfaiye_sound");
        bindSoundClick(bicycleView, melodyLeftView, melodyRightView, "bisiklet_sound");
        bindSoundClick(ambulanceView, melodyLeftView, melodyRightView, "ambulans_sound");
        bindSoundClick(helicopterView, melodyLeftView, melodyRightView, "helikopter_sound");
        bindSoundClick(carView, melodyLeftView, melodyRightView, "araba_sound");

        loadBanner();
        loadInterstitial();

        // Only next passes true as the final argument; next goes to the animals page and back goes
        // to the instruments page.
        AdState.setupNavButton(activity, homeButton, "sound_effect_navigate_page", "MainActivity", false);
        AdState.setupNavButton(activity, nextButton, "sound_effect_navigate_page", "CategoryRadioAnimals", true);
        AdState.setupNavButton(activity, backButton, "sound_effect_navigate_page", "CategoryRadioInstruments", false);

        ButtonStyler.blackout(homeButton);
        ButtonStyler.blackout(nextButton);
        ButtonStyler.blackout(backButton);

        // After 1500 ms, past both waves, the intro plays only if this screen is still in front
        // and no navigation has started, so leaving earlier keeps it silent.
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
        // Reports a screen view using this class's simple name for both name and class.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    protected void onDestroy() {
        // Releases each player only while it is playing, then marks the screen as no longer in
        // front.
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
        // Stopping both players and clearing isForeground here keeps a pending intro from starting
        // behind another screen.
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
        // Runs right after onCreate on a normal launch, so the flag is true before the 1500 ms
        // intro check.
        isForeground = true;
    }

    @Override
    protected void onStop() {
        // Stops and releases any player still playing; the foreground flag was already cleared by
        // onPause.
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
