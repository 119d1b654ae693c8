/*
 * Adds FLAG_FULLSCREEN to a given activity's window so the status bar is hidden; the one method is
 * static and needs no instance.
 */
package learning.games.preschooler.kids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Fullscreen Helper Class, used through its static method.
 */
@SuppressLint("Registered")
public class FullscreenHelper extends AppCompatActivity {
    public static void setFullscreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
