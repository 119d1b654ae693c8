package learning.games.preschooler.kids;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import java.io.IOException;

/**
 * Sound Player Class, used through its static methods.
 * Plays the raw sounds by their resource name, each on a new MediaPlayer
 * that releases itself when the sound completes.
 */
public class SoundPlayer {

    /**
     * Creates the prepared player of the named raw sound. Once released, the player
     * ignores a start that comes after, such as a delayed one.
     */
    private static MediaPlayer createPlayer(Activity activity, String name) {
        int resID = activity.getResources().getIdentifier(activity.getResources().getString(R.string.package_name_raw) + name, null, null);
        MediaPlayer mediaPlayer = new MediaPlayer() {
            boolean released;

            @Override
            public void start() {
                if (!released) super.start();
            }

            @Override
            public void release() {
                released = true;
                super.release();
            }
        };
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        try {
            mediaPlayer.setDataSource(activity.getApplicationContext(), Uri.parse("android.resource://" + activity.getPackageName() + "/" + resID));
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }

    public static void playSound(Activity activity, String name) {
        playSoundAndGet(activity, name);
    }

    public static void playSoundDelayed(final Activity activity, final String name, int delay) {
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        playSound(activity, name);
                    }
                }, delay);
    }

    public static MediaPlayer playSoundAndGet(Activity activity, String name) {
        MediaPlayer mediaPlayer = createPlayer(activity, name);
        mediaPlayer.start();
        return mediaPlayer;
    }

    /**
     * Returns the player at once and starts it after the delay, unless it was released before.
     */
    public static MediaPlayer playSoundDelayedAndGet(Activity activity, String name, int delay) {
        final MediaPlayer mediaPlayer = createPlayer(activity, name);
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        mediaPlayer.start();
                    }
                }, delay);
        return mediaPlayer;
    }

    /**
     * Background music: loops until the activity stops it.
     */
    public static MediaPlayer playMusic(Activity activity, String name) {
        MediaPlayer mediaPlayer = createPlayer(activity, name);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        return mediaPlayer;
    }
}
