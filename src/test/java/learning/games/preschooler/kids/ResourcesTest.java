/*
 * Checks, without playing the screens, that the resources the app refers to exist and render.
 * Every activity_ layout must inflate with its images and button texts set. Every lower-case
 * string literal in the main sources must name an existing resource, with the type inferred from
 * the name. Voice strings must name raw sounds, the numbered picture series must be complete, and
 * each drawable file must load as a gradient with a visible colour. Sources and drawables are read
 * from paths relative to the working directory, so the tests must run from the module folder.
 */
package learning.games.preschooler.kids;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class ResourcesTest extends ScreenTest {

    final Resources resources = RuntimeEnvironment.getApplication().getResources();

    /** Lower-case string literals of the app's code that are not resource names. */
    static final List<String> NOT_RESOURCES = Arrays.asList("ar", "select_content", "screen_view", "screen_name", "screen_class");

    /**
     * getIdentifier returns 0 when no resource of that package, type and name exists, so any
     * non-zero id means it exists.
     */
    boolean exists(String name, String type) {
        return resources.getIdentifier(PACKAGE + ":" + type + "/" + name, null, null) != 0;
    }

    @Test
    public void everyLayoutInflates() throws IllegalAccessException {
        // Inflating through the app theme lets layouts resolve theme attributes. The layouts are
        // found by reflection over the generated R.layout fields, and only those named activity_
        // are checked.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        for (Field layout : R.layout.class.getFields()) {
            if (layout.getName().startsWith("activity_")) {
                View root = inflater.inflate(layout.getInt(null), null);
                assertNotNull(layout.getName(), root);
                showsArtAndWords(root);
            }
        }
    }

    @Test
    public void everyResourceNameTheCodeUsesResolves() throws IOException, IllegalAccessException {
        try (Stream<Path> sources = Files.list(Paths.get("src/main/java/learning/games/preschooler/kids"))) {
            for (Path source : (Iterable<Path>) sources::iterator) {
                // Block and line comments are removed first, so names inside comments are not
                // checked. Each literal that starts with a lower-case letter, holds only
                // lower-case letters, digits and underscores, and does not end in an underscore is
                // treated as a resource name unless NOT_RESOURCES lists it.
                String code = new String(Files.readAllBytes(source)).replaceAll("(?s)/\\*.*?\\*/|//[^\\n]*", "");
                Matcher literal = Pattern.compile("\"([a-z][a-z0-9_]*[a-z0-9])\"").matcher(code);
                while (literal.find()) {
                    String name = literal.group(1);
                    if (NOT_RESOURCES.contains(name)) continue;
                    // A sound_effect_ prefix or a _sound suffix means raw. toy plus digits, boom_
                    // names and blow_up1 are drawables, and anything else is an animation. So
                    // "sound_effect_wrong" is checked as raw/sound_effect_wrong and
                    // "slide_in_left" as anim/slide_in_left. A literal of any other kind must go
                    // into NOT_RESOURCES or into this rule.
                    String type = name.startsWith("sound_effect_") || name.endsWith("_sound") ? "raw"
                            : name.matches("toy\\d+|boom_\\w+|blow_up1") ? "drawable" : "anim";
                    assertTrue(source.getFileName() + ": " + type + "/" + name, exists(name, type));
                }
            }
        }
        for (Field string : R.string.class.getFields()) {
            // Strings named select_..._voice plus digits hold the name of a raw sound, and that
            // sound must exist.
            if (string.getName().matches("select_\\w+_voice\\d+")) {
                assertTrue(string.getName(), exists(resources.getString(string.getInt(null)), "raw"));
            }
        }
        // Each series is numbered from 0, so select_foods_ with count 42 needs select_foods_0
        // through select_foods_41; a count must be raised when pictures are added.
        String[] pictures = {"select_colors_", "select_animals_", "select_foods_", "select_jobs_", "select_vehicles_"};
        int[] counts = {110, 129, 42, 42, 41};
        for (int p = 0; p < pictures.length; p++) {
            for (int i = 0; i < counts[p]; i++) assertTrue(pictures[p] + i, exists(pictures[p] + i, "drawable"));
        }
        // The object pictures come in nine groups, gr0 to gr8, each with its own count; for
        // example, group 0 needs select_objects_gr0_0 through select_objects_gr0_11.
        int[] objectGroups = {12, 9, 12, 10, 11, 11, 7, 9, 7};
        for (int g = 0; g < objectGroups.length; g++) {
            for (int i = 0; i < objectGroups[g]; i++) {
                assertTrue("select_objects_gr" + g + "_" + i, exists("select_objects_gr" + g + "_" + i, "drawable"));
            }
        }
    }

    @Test
    public void everyPictureShows() throws IOException {
        try (Stream<Path> files = Files.list(Paths.get("src/main/res/drawable"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Removing .xml turns the file name into the resource name. Each drawable is cast
                // to GradientDrawable, so any other drawable kind fails with a ClassCastException,
                // and its colour must have an alpha above 0.
                String name = file.getFileName().toString().replaceFirst("\\.xml$", "");
                Drawable picture = resources.getDrawable(resources.getIdentifier(name, "drawable", PACKAGE), null);
                assertTrue(name, Color.alpha(((GradientDrawable) picture).getColor().getDefaultColor()) > 0);
            }
        }
    }

    /** Each picture that the layout gives (the code gives the cards' own) shows, and each button has a word. */
    void showsArtAndWords(View view) {
        // Views without an id get an empty string, so the id checks still apply to them.
        // ImageViews whose id ends in Object plus one digit are skipped, because their pictures
        // come from the code. Recursion reaches every child of each ViewGroup.
        String id = view.getId() == View.NO_ID ? "" : resources.getResourceEntryName(view.getId());
        if (view instanceof ImageView && !id.matches("\\w+Object\\d")) assertNotNull(id, ((ImageView) view).getDrawable());
        if (view instanceof Button) assertTrue(id, ((Button) view).getText().length() > 0);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) showsArtAndWords(((ViewGroup) view).getChildAt(i));
        }
    }
}
