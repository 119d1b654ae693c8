/*
 * Resolves the app's launcher activity from the package manager and builds it through
 * Robolectric's full setup. It then lets three seconds of queued work run and dumps the content
 * view tree, one view per line.
 */
package learning.games.preschooler.kids;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: launches the manifest's LAUNCHER activity as Android would,
 * runs it for a few seconds and prints what the screen shows.
 * Run it with: mvn -q test -Dtest=Launch
 */
public class Launch extends ScreenTest {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class named by the launch intent's component, cast so Robolectric can build it;
        // asSubclass throws ClassCastException if it isn't an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        idle(3000);
        System.out.println("Started " + launcher.getSimpleName() + ":");
        print(activity.findViewById(android.R.id.content), "  ");
    }

    /**
     * Each line holds the class name, the id's entry name when one is set, the visibility and, for
     * TextViews, the quoted text. Any state other than visible or invisible prints as gone, and
     * children follow depth-first, two spaces further in.
     */
    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.INVISIBLE ? "invisible" : "gone";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + " " + visibility + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
