package learning.games.preschooler.kids;

import android.media.MediaPlayer;

/**
 * Holds the one MediaPlayer that AnimationHelper resets and reuses for its sound effects.
 * It is never released.
 */
public class SoundEffectPlayer {

    private static MediaPlayer player;

    public static MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
        }
        return player;
    }
}
