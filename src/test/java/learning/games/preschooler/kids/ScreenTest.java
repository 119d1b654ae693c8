package learning.games.preschooler.kids;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the screens' tests share: the media stack knows every raw sound (as a device's would)
 * and records each sound a player is opened on; animation frames come as the clock advances.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /**
     * Resource lookups and sound URIs use this package, so it must match the app's own.
     */
    static final String PACKAGE = "learning.games.preschooler.kids";

    /** The sounds opened so far, oldest first. */
    final List<DataSource> opened = new ArrayList<>();

    @Before
    public void knowEverySound() {
        // While paused, animation frames come only as the looper clock advances. Otherwise
        // animations would finish at once.
        ShadowChoreographer.setPaused(true);
        // Every source is accepted and recorded in order. Each is said to last 60 s with no
        // preparation delay, so no sound completes within a test's span.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            opened.add(dataSource);
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
    }

    /** The main clock when the screen was last opened. */
    long openedAt;

    /** Opens the screen as Android does. */
    <T extends Activity> T open(Class<T> screen) {
        // The clock is read before setup, so idleUntil times include onCreate and onResume.
        openedAt = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Runs the main looper until the given time since the screen was opened. */
    void idleUntil(long millis) {
        // If the time has already passed, the remainder is zero or negative and nothing runs.
        // Opened at 100 and now at 1100, idleUntil(2000) runs 1000 ms.
        idle(openedAt + millis - SystemClock.uptimeMillis());
    }

    /**
     * Runs the main looper for the given time, in steps of 10 ms, so that a task posted
     * by a task runs at its own time (one idleFor would advance the clock at once).
     */
    static void idle(long millis) {
        // 25 ms runs as 10, 10 and 5.
        for (long step; millis > 0; millis -= step) {
            step = Math.min(10, millis);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    /** The data source of the named raw sound. */
    static DataSource sound(String name) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "raw", PACKAGE);
        return DataSource.toDataSource("android.resource://" + PACKAGE + "/" + id);
    }

    /** Whether the player was opened on the named sound and is playing. */
    static boolean playing(MediaPlayer player, String name) {
        // A null player counts as not playing.
        return player != null && sound(name).equals(shadowOf(player).getDataSource())
                && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
    }

    /** The shown card (0 to 2) the screen takes as right: the category's own card, which it disabled. */
    static int rightCard(List<ValueHolder> shown) {
        // Only the first three entries are checked, so the list needs at least three.
        for (int i = 0; i < 3; i++) {
            if (!shown.get(i).getEnabled()) return i;
        }
        throw new AssertionError("no card of the category is shown");
    }

    static <T> T field(Object object, String name) {
        // The result is cast to whatever the caller assigns it to. A wrong type fails there.
        return ReflectionHelpers.getField(object, name);
    }

    /** The simple name of the activity the manifest resolves the intent to. */
    static String resolve(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Null when the manifest has no match; "a.b.Foo" gives "Foo".
        return info == null ? null : info.activityInfo.name.substring(info.activityInfo.name.lastIndexOf('.') + 1);
    }

    /** The screen the activity started last, as the manifest resolves it. */
    static String nextScreen(Activity activity) {
        // Each call takes the intent off the queue, so a later call sees only intents started
        // after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : resolve(intent);
    }
}
