/*
 * Main menu screen. onCreate wires seven category buttons and schedules staggered entry
 * animations, then starts the intro music and helicopter after 2 s through
 * introHandler/introRunnable, and logs a screen view. The navigated flag is shared: a button click
 * sets it, the intro runnable checks it before starting music, and onPause/onResume use it to
 * cancel or reschedule the intro. mediaPlayer holds the intro player; the click handlers and the
 * pause, stop and destroy callbacks stop it.
 */
package learning.games.preschooler.kids;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.core.view.ViewCompat;

/**
 * Main menu activity. Animates the navigation buttons and plays the intro music,
 * which stops after navigating to a category.
 */

public class MainActivity extends AppCompatActivity {

    /**
     * Anonymous listeners and runnables use this field because this inside them refers to the
     * anonymous object, not the activity.
     */
    final MainActivity activity = this;
    private ImageView smoke1;
    private ImageView smoke2;
    private ImageView helicopter;
    private ImageView colorsNav;
    private ImageView jobsNav;
    private ImageView animalsNav;
    private ImageView foodsNav;
    private ImageView objectsNav;
    private ImageView vehiclesNav;
    private ImageView radioNav;
    /**
     * Set only when the intro runnable plays music; stopMusic resets it to null.
     */
    MediaPlayer mediaPlayer;
    /**
     * Kept with introRunnable so the lifecycle callbacks can remove and repost the very same
     * runnable instead of queueing copies.
     */
    Handler introHandler;
    Runnable introRunnable;
    Handler animHandler;
    Runnable bounceRunnable;
    /**
     * Boxed and null until onCreate sets it to false, which happens before any listener or
     * runnable can read it.
     */
    Boolean navigated;

    /**
     * Stops and releases the media player, ignoring any exception.
     */
    private void stopMusic(){
        // stopMusic nulls the field, so a second call, such as a later button click, does nothing.
        if(mediaPlayer != null){

            try{
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }catch(Exception e){}

        }
    }
    // Adds the clicked content information to the Analytics report
    public void logContentSelect(String id, String name, String category) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category);
        // analytics is assigned near the end of onCreate; clicks arrive only after onCreate
        // returns, so it is set by the time this runs.
        analytics.logEvent("select_content", bundle);
    }

    /**
     * Following code block is for setting up OnClickListener for imageviews.
     * Each listener starts its category activity with an implicit Intent action, logs the selection,
     * runs the slide transition, stops the intro music and plays the page opening sound.
     */
    public void setupAnimalsNav(){
        animalsNav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // The implicit action string must match an intent filter of the target activity.
                // Each category logs its own item id, 1 to 7.
                Intent intent = new Intent("learning.games.preschooler.kids.CategorySelectAnimals");
                startActivity(intent);
                logContentSelect("3", "Select Animals", "Category Select Animals");
                // Must follow startActivity so that the slide animations apply to that launch.
                activity.overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
                // The music is stopped before the flag is set, and the flag keeps a still-pending
                // intro runnable from starting music afterwards.
                stopMusic();
                navigated = true;
                // The page-opening sound is played only after the intro music has been stopped.
                SoundPlayer.playSound(activity, "sound_effect_page_opening");
            }
        });
    }
    public void setupColorsNav(){
        colorsNav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent("learning.games.preschooler.kids.CategorySelectColors");
                startActivity(intent);
                logContentSelect("1", "Select Colors", "Category Select Colors");
                activity.overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
                stopMusic();
                navigated = true;
                SoundPlayer.playSound(activity, "sound_effect_page_opening");
            }
        });
    }
    public void setupFoodsNav(){
        foodsNav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent("learning.games.preschooler.kids.CategorySelectFoods");
                startActivity(intent);
                logContentSelect("4", "Select Foods", "Category Select Foods");
                activity.overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
                stopMusic();
                navigated = true;
                SoundPlayer.playSound(activity, "sound_effect_page_opening");
            }
        });
    }
    public void setupJobsNav(){
        jobsNav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent("learning.games.preschooler.kids.CategorySelectJobs");
                startActivity(intent);
                logContentSelect("2", "Select Jobs", "Category Select Jobs");
                activity.overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
                stopMusic();
                navigated = true;
                SoundPlayer.playSound(activity, "sound_effect_page_opening");
            }
        });
    }
    public void setupObjectsNav(){
        objectsNav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent("learning.games.preschooler.kids.CategorySelectObjects");
                startActivity(intent);
                logContentSelect("5", "Select Objects", "Category Select Objects");
                activity.overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
                stopMusic();
                navigated = true;
                SoundPlayer.playSound(activity, "sound_effect_page_opening");
            }
        });
    }
    public void setupRadioNav(){
        radioNav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent("learning.games.preschooler.kids.CategoryRadioAnimals");
                startActivity(intent);
                logContentSelect("7", "Select Radio Animals", "Category Radio Animals");
                activity.overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
                stopMusic();
                navigated = true;
                SoundPlayer.playSound(activity, "sound_effect_page_opening");
            }
        });
    }
    public void setupVehiclesNav(){
        vehiclesNav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent("learning.games.preschooler.kids.CategorySelectVehicles");
                startActivity(intent);
                logContentSelect("6", "Select Vehicles", "Category Select Vehicles");
                activity.overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
                stopMusic();
                navigated = true;
                SoundPlayer.playSound(activity, "sound_effect_page_opening");
            }
        });
    }

    /**
     * Analytics Variable.
     */
    private FirebaseAnalytics analytics;

    /**
     * Sets content view, goes fullscreen, sets up the Nav Buttons
     * Sets up Handlers for animation and intro sound delays.
     * The intro music only starts if no navigation has happened yet.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FullscreenHelper.setFullscreen(activity);
        //Hides the navigation bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // These views come from the activity_main layout set above, so findViewById can only find
        // them after setContentView.
        smoke1 = (ImageView)findViewById(R.id.MainPageSmoke1);
        smoke2 = (ImageView)findViewById(R.id.MainPageSmoke2);
        helicopter = (ImageView)findViewById(R.id.MainPageUcak);
        // Kept hidden until the intro runnable starts its move.
        helicopter.setVisibility(View.INVISIBLE);
        // Must be set before the listeners and runnables below, which read it.
        navigated = false;

        //Set Up the Buttons and Click Listeners from the dedicated functions above.
        colorsNav = (ImageView)findViewById(R.id.imageNavigateSelectColors);
        // Each setup call follows its findViewById, because the listener is attached to the field
        // just assigned.
        setupColorsNav();
        jobsNav = (ImageView)findViewById(R.id.imageNavigateSelectJobs);
        setupJobsNav();
        animalsNav = (ImageView)findViewById(R.id.imageNavigateSelectAnimals);
        setupAnimalsNav();
        foodsNav = (ImageView)findViewById(R.id.imageNavigateSelectFoods);
        setupFoodsNav();
        objectsNav = (ImageView) findViewById(R.id.imageNavigateSelectObjects);
        setupObjectsNav();
        vehiclesNav = (ImageView)findViewById(R.id.imageNavigateSelectVehicles);
        setupVehiclesNav();
        radioNav = (ImageView)findViewById(R.id.imageNavigateSelectRadio);
        setupRadioNav();

        //Z-axis order of ImageViews
        ViewCompat.setZ(helicopter, 11f);
        // The helicopter gets Z 11 and the smoke and three buttons get 12, so it passes behind
        // them.
        ViewCompat.setZ(smoke1, 12f);
        ViewCompat.setZ(smoke2, 12f);
        ViewCompat.setZ(animalsNav, 12f);
        ViewCompat.setZ(jobsNav, 12f);
        ViewCompat.setZ(radioNav, 12f);

        /*
         * This code block is for the growing and bouncing of the navigation imageviews.
         * Executes many animations after a delay.
         */
        animHandler = new Handler();
        // After 500 ms, every button except the radio runs growing_bouncewaiting and the second
        // smoke plays visible_invisible.
        animHandler.postDelayed(bounceRunnable = new Runnable() {
            public void run() {

                // Only this call carries the pop sound, so the batch produces a single pop through
                // the shared effect player.
                AnimationHelper.playAnimationWithSound(activity, animalsNav, "growing_bouncewaiting", "sound_effect_pop");
                AnimationHelper.playAnimationAgain(activity, jobsNav,"growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, objectsNav, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, foodsNav, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, colorsNav, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, vehiclesNav, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, objectsNav, "growing_bouncewaiting");
                AnimationHelper.playAnimationAgain(activity, smoke2,  "visible_invisible");

            }
        }, 500);

        // smoke1 starts at once, while smoke2 waits for the 500 ms batch.
        AnimationHelper.playAnimationAgain(activity, smoke1,  "visible_invisible");
        // The radio button grows at 1200 ms; its pop sounds about 100 ms after the animation
        // starts, near 1300 ms.
        AnimationHelper.playDelayedAnimationWithSound(activity, radioNav, "growing3", "sound_effect_pop", 1200);
        // Started at 2000 ms on the same view, balloon_movement replaces any animation the radio
        // button still has at that point.
        AnimationHelper.playDelayedAnimation(activity,radioNav,"balloon_movement", 2000);

        ButtonStyler.apply(colorsNav);
        ButtonStyler.apply(jobsNav);
        ButtonStyler.apply(objectsNav);
        ButtonStyler.apply(foodsNav);
        ButtonStyler.apply(animalsNav);
        ButtonStyler.apply(vehiclesNav);
        ButtonStyler.apply(radioNav);
        // The intro runs 2000 ms after creation, unless onResume removes and reposts it first.
        introHandler = new Handler();
        introHandler.postDelayed(introRunnable = new Runnable() {
            @Override
            public void run() {
                // The flag is read when the runnable runs, not when it is posted, so a click in
                // the first 2 s suppresses the music.
                if(!navigated) {
                    mediaPlayer = SoundPlayer.playMusic(activity, "sound_effect_intro_main");
                }
                // The helicopter move runs whether or not navigation has happened.
                MoveAnimator.play(activity, helicopter, "move_throughout_helikopter",9000);
            }

        }, 2000);
        analytics = FirebaseAnalytics.getInstance(this);
        // Logs the current screen view, here the main activity
        Bundle bundle = new Bundle();
        // Both screen parameters carry the class's simple name, here "MainActivity".
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * The following code blocks stop the music when the activity is paused, stopped or destroyed.
     */
    @Override
    protected void onDestroy() {

        // Any exception from the player during this cleanup is ignored.
        super.onDestroy();
        try{
            if(mediaPlayer != null && mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        }
        catch(Exception e){}

    }

    @Override
    protected void onPause(){
        // With no navigation, the pending intro is cancelled so it cannot start while the menu is
        // not in the foreground; after navigation it may stay queued, but then it only moves the
        // helicopter.
        super.onPause();
        // the intro waits for the menu to come back, unless a screen was opened from it
        if(!navigated) introHandler.removeCallbacks(introRunnable);
        try{
            if(mediaPlayer != null && mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        }catch(Exception e){}
    }

    @Override
    protected void onResume(){
        super.onResume();
        // On the first resume after onCreate, navigated is false and mediaPlayer is null, so the
        // intro posted in onCreate is removed and posted again with a fresh 2000 ms delay.
        // Removing first keeps at most one copy queued.
        if(!navigated && mediaPlayer == null){
            introHandler.removeCallbacks(introRunnable);
            introHandler.postDelayed(introRunnable, 2000);
        }
    }

    @Override
    protected void onStop(){
        // The same stop-and-release as in onPause, with any exception ignored.
        super.onStop();
        try{
            if(mediaPlayer != null && mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        }catch(Exception e){}
    }

}
