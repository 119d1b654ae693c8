/*
 * Tints a view while a finger is down and lifts the tint on release or cancel. An image view gets
 * the shade as a color filter on its image, and any other view gets it on its background, if it
 * has one. The listener returns false, so the view's click listener still fires.
 */
package learning.games.preschooler.kids;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Press feedback: darkens a button while it is pressed, leaving its click listener alone.
 */
public class ButtonStyler {

    /**
     * The alpha is 110 of 255, about 43 percent black. SRC_ATOP paints it only over pixels that
     * are already opaque, so transparent corners stay clear.
     */
    private static final int PRESSED_SHADE = Color.argb(110, 0, 0, 0);

    public static void blackout(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        shade(v, true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        shade(v, false);
                        break;
                }
                return false;
            }
        });
    }

    public static void apply(View view) {
        blackout(view);
    }

    private static void shade(View view, boolean pressed) {
        if (view instanceof ImageView) {
            if (pressed) ((ImageView) view).setColorFilter(PRESSED_SHADE, PorterDuff.Mode.SRC_ATOP);
            else ((ImageView) view).clearColorFilter();
        } else if (view.getBackground() != null) {
            // mutate() gives this view its own drawable state, so the tint does not show on other
            // views that share the same background.
            if (pressed) view.getBackground().mutate().setColorFilter(PRESSED_SHADE, PorterDuff.Mode.SRC_ATOP);
            else view.getBackground().clearColorFilter();
        }
    }
}
