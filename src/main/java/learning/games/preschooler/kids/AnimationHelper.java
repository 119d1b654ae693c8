/*
 * Static helpers that look up view animations in XML by name, start them on a view and clear them
 * when they end. A view starts either at once or after a delay posted to a Handler. Some variants
 * also play a raw sound shortly after the animation starts. Two further methods shrink an
 * ImageView, swap its drawable and then hide it. The only shared state is the MediaPlayer from
 * SoundEffectPlayer.getPlayer(), so each new effect stops whatever that player was playing. Every
 * method creates a new Handler, so calls must come from a thread with a Looper, normally the main
 * thread.
 */
package learning.games.preschooler.kids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

/**
 * Every member is static and callers pass the Activity that supplies resources, so no instance of
 * this AppCompatActivity subclass is needed; the lint check on activity registration is suppressed
 * for it.
 */
@SuppressLint("Registered")
public class AnimationHelper extends AppCompatActivity {


    /**
     * This  portion handles imageview animations: making the view visible, starting the animation
     * by its resource name and clearing it after it ends, optionally with a sound effect.
     */

    public static void playAnimation(final Activity activity, final View view, final String name)
    {
        // The package_name_anim string is put in front of name to form a fully qualified resource
        // name, because getIdentifier gets null type and package; an unknown name resolves to 0,
        // and loadAnimation then throws Resources.NotFoundException.
        final Animation animation = AnimationUtils.loadAnimation(activity, activity.getResources().getIdentifier(activity.getResources().getString(R.string.package_name_anim) + name, null, null));
        // Made visible first so that a view hidden in the layout shows while it animates; nothing
        // here hides it again afterwards.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
        // Attaching the listener after startAnimation still catches the callbacks, since the
        // animation only begins on the view's next draw pass.
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // Detaching the finished animation drops any held end transformation, so the view
                // returns to its layout position and size and stays VISIBLE.
                view.clearAnimation();
            }
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}
        });
    }
    /**
     * Runs the same steps as playAnimation; each call loads a fresh Animation, so several views
     * can run the same resource without sharing one instance.
     */
    public static void playAnimationAgain(final Activity activity, final View view, final String name)
    {
        final Animation animation = AnimationUtils.loadAnimation(activity, activity.getResources().getIdentifier(activity.getResources().getString(R.string.package_name_anim) + name, null, null));
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Loads the animation at once but puts off both showing the view and starting it by delay
     * milliseconds; until then the view keeps its current visibility.
     */
    public static void playDelayedAnimation(final Activity activity, final View view, final String name, int delay)
    {
        final Animation animation = AnimationUtils.loadAnimation(
                activity, activity.getResources()
                        .getIdentifier(activity.getResources()
                                .getString(R.string.package_name_anim) + name, null, null));

        // A no-argument Handler posts to the calling thread's Looper, so the deferred start runs
        // on that same thread.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                        view.startAnimation(animation);

                    }
                }, delay);

        // The listener is set before the deferred start, so the end callback clears the animation
        // whatever delay was passed.
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}
        });

    }
    /**
     * Shows and starts the view at once, and plays the raw sound soundName about 100 ms after the
     * animation actually begins.
     */
    public static void playAnimationWithSound(final Activity activity, final View view, final String name, final String soundName)
    {
        final Animation animation = AnimationUtils.loadAnimation(
                activity, activity.getResources()
                        .getIdentifier(activity.getResources()
                                .getString(R.string.package_name_anim) + name, null, null));

        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }
            // Timed from the animation's real start, not from this call; the 100 ms post lets the
            // first frames play before the sound.
            public void onAnimationStart(Animation animation) {
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                // Same prefixing scheme as for animations, using the
                                // package_name_raw string to build the raw resource name.
                                int resId = activity.getResources().getIdentifier(activity.getResources().getString(R.string.package_name_raw) + soundName, null, null);
                                // The player is shared with every other sound effect played
                                // through it, so starting this one cuts off any effect still
                                // sounding.
                                final MediaPlayer mediaPlayer = SoundEffectPlayer.getPlayer();
                                final AssetFileDescriptor afd = activity.getResources().openRawResourceFd(resId);
                                // With no descriptor the sound is skipped and the animation
                                // carries on silently.
                                if (afd == null) return;
                                try {
                                    // Stop and then reset return the player to its idle state,
                                    // which setDataSource requires even when the player is still
                                    // playing an earlier effect.
                                    mediaPlayer.stop();
                                    mediaPlayer.reset();
                                    // The offset and length select just this resource's bytes
                                    // within the file the descriptor opens.
                                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                    // prepare blocks the calling thread until the player is ready,
                                    // and start must come after it.
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                    afd.close();
                                } catch (IOException e) {
                                    // A failure in setDataSource or prepare is only printed; the
                                    // animation is not affected.
                                    e.printStackTrace();
                                }



                            }
                        }, 100);
            }
            public void onAnimationRepeat(Animation animation) {}
        });

    }
    /**
     * Combines the deferred start with the sound; because the sound waits on onAnimationStart, it
     * plays about delay + 100 ms after this call, for example 1300 ms for a delay of 1200.
     */
    public static void playDelayedAnimationWithSound(final Activity activity, final View view, final String name, final String soundName, int delay)
    {
        final Animation animation = AnimationUtils.loadAnimation(
                activity, activity.getResources()
                        .getIdentifier(activity.getResources()
                                .getString(R.string.package_name_anim) + name, null, null));

        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                        view.startAnimation(animation);

                    }
                }, delay);

        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }
            public void onAnimationStart(Animation animation) {
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                int resId = activity.getResources().getIdentifier(activity.getResources().getString(R.string.package_name_raw) + soundName, null, null);
                                final MediaPlayer mediaPlayer = SoundEffectPlayer.getPlayer();
                                final AssetFileDescriptor afd = activity.getResources().openRawResourceFd(resId);
                                if (afd == null) return;
                                try {
                                    mediaPlayer.stop();
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                    afd.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, 100);
            }
            public void onAnimationRepeat(Animation animation) {}
        });

    }
    /**
     * Plays the named animation at once but replaces its interpolator, so decay and frequency
     * shape the motion over time.
     */
    public static void playInterpolatedAnimation(final Activity activity, final View view, final double decay, final double frequency,  final String name)
    {
        // set the "visibility" attribute to VISIBLE initially, without editing the layout
        view.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(
                activity, activity.getResources()
                        .getIdentifier(activity.getResources()
                                .getString(R.string.package_name_anim) + name, null, null));
        // Damped cosine interpolation for this animation.
        animation.setInterpolator(new DampedCosineInterpolator(decay, frequency));
        // The interpolator returns 1 − e^(−t/decay)·cos(frequency·t). At t=0 this gives 0. With
        // decay 0.2 and frequency 20, t=1 gives about 1 − 0.0067·0.408 ≈ 0.997. Where the cosine
        // turns negative the value exceeds 1, so the view overshoots and then settles.
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }
            public void onAnimationStart(Animation animation) {
            }
            public void onAnimationRepeat(Animation animation) {}
        });
    }
    /**
     * Same damped-cosine playback as playInterpolatedAnimation, adding the raw sound soundName 100
     * ms after the animation starts.
     */
    public static void playInterpolatedAnimationWithSound(final Activity activity, final View view, final double decay, final double frequency,  final String name, final String soundName)
    {
        // set the "visibility" attribute to VISIBLE initially, without editing the layout
        view.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(
                activity, activity.getResources()
                        .getIdentifier(activity.getResources()
                                .getString(R.string.package_name_anim) + name, null, null));
        // Damped cosine interpolation for this animation.
        animation.setInterpolator(new DampedCosineInterpolator(decay, frequency));
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }
            public void onAnimationStart(Animation animation) {
                // The sound is loaded into the shared effect player in the same way as in
                // playAnimationWithSound.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                int resId = activity.getResources().getIdentifier(activity.getResources().getString(R.string.package_name_raw) + soundName, null, null);
                                final MediaPlayer mediaPlayer = SoundEffectPlayer.getPlayer();
                                final AssetFileDescriptor afd = activity.getResources().openRawResourceFd(resId);
                                if (afd == null) return;
                                try {
                                    mediaPlayer.stop();
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                    afd.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 100);

            }
            public void onAnimationRepeat(Animation animation) {}
        });
    }
    /**
     * After delay ms, shrinks the view with the getting_smaller animation. When that ends, it sets
     * the drawable named imageName and hides the view 800 ms later.
     */
    public static void shrinkAndSwapImage(final Activity activity, final ImageView view, final String imageName, int delay)
    {
        // The animation resource is fixed here; only the replacement image comes from a name.
        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.getting_smaller);

        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        view.startAnimation(animation);
                        // Set inside the posted runnable, after startAnimation, which still works
                        // because the animation begins on the next frame.
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationEnd(Animation animation) {
                                // Resolved through the package_name_drawable prefix; an unknown
                                // name gives 0.
                                int resId = activity.getResources().getIdentifier(activity.getResources().getString(R.string.package_name_drawable) + imageName, null, null);
                                view.setImageResource(resId);

                                // Hiding waits 800 ms, so the new image is briefly on screen
                                // before the view turns INVISIBLE.
                                new android.os.Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                view.setVisibility(View.INVISIBLE);
                                            }
                                        }, 800);
                                // Clearing right after the hide is posted restores the view's full
                                // size, so those 800 ms show the new image unshrunk.
                                view.clearAnimation();

                            }
                            public void onAnimationStart(Animation animation) {}
                            public void onAnimationRepeat(Animation animation) {}
                        });

                    }
                }, delay);
    }
    /**
     * Same shrink, swap and hide sequence as shrinkAndSwapImage, with the raw sound soundName
     * played 300 ms after the shrink starts, which is delay + 300 ms from this call.
     */
    public static void shrinkSwapImageWithSound(final Activity activity, final ImageView view, final String imageName, final String soundName, int delay)
    {
        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.getting_smaller);

        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        view.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationEnd(Animation animation) {
                                int resId = activity.getResources().getIdentifier(activity.getResources().getString(R.string.package_name_drawable) + imageName, null, null);
                                view.setImageResource(resId);

                                new android.os.Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                view.setVisibility(View.INVISIBLE);
                                            }
                                        }, 800);

                                view.clearAnimation();

                            }
                            public void onAnimationStart(final Animation animation) {

                                // Uses a 300 ms wait instead of the 100 ms used by the other sound
                                // variants.
                                new android.os.Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                int resId = activity.getResources().getIdentifier(activity.getResources().getString(R.string.package_name_raw) + soundName, null, null);
                                                final MediaPlayer mediaPlayer = SoundEffectPlayer.getPlayer();
                                                final AssetFileDescriptor afd = activity.getResources().openRawResourceFd(resId);
                                                if (afd == null) return;
                                                try {
                                                    mediaPlayer.stop();
                                                    mediaPlayer.reset();
                                                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                                    mediaPlayer.prepare();
                                                    mediaPlayer.start();
                                                    afd.close();

                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }, 300);
                            }
                            public void onAnimationRepeat(Animation animation) {}
                        });

                    }
                }, delay);
    }

    /**
     * Starts growing_permanent after delay ms. No listener is attached, so this method never
     * clears the animation, and the view's visibility is left as it is.
     */
    public static void playDelayedPulse(final Activity activity, final View view, int delay)
    {
        final Animation animation = AnimationUtils.loadAnimation(
                activity, R.anim.growing_permanent);

        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        view.startAnimation(animation);

                    }
                }, delay);
    }
}
