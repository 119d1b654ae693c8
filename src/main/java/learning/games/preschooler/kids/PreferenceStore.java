/*
 * An int that was never stored reads as 0, and a flag as false, so a new install starts from zero.
 * Writes use apply(), which updates memory at once and saves to disk in the background.
 */
package learning.games.preschooler.kids;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the game's progress (category indexes, counters and flags) in one SharedPreferences file.
 */
public class PreferenceStore {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("learning.games.preschooler.kids", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getFlag(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setFlag(Context context, String key) {
        getPreferences(context).edit().putBoolean(key, true).apply();
    }

    /**
     * Stores false instead of removing the key, which reads the same as a key that was never set.
     */
    public static void clearFlag(Context context, String key) {
        getPreferences(context).edit().putBoolean(key, false).apply();
    }
}
