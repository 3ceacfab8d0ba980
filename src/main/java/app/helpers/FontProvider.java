/*
 * Builds Typeface objects for font weights, preferring font files bundled under assets/fonts and
 * falling back to system sans-serif families when loading fails. Each public getter passes a fixed
 * weight code to loadTypeface, which branches on it. Every call creates a new Typeface; nothing is
 * cached, so callers that need one repeatedly should keep their own reference.
 */
package app.helpers;

import android.content.Context;
import android.graphics.Typeface;

public class FontProvider {

    /**
     * Codes 0, 1, 3, 4, 6 and 7 select regular, light, thin, medium, bold and black files; any
     * other code returns the plain sans-serif default. Both Exception and OutOfMemoryError from
     * asset loading are caught and replaced by a system family.
     */
    private static Typeface loadTypeface(int type, Context context) {

        // Result for unmatched codes, and the value kept if a fallback itself throws.
        Typeface state = Typeface.create("sans-serif", Typeface.NORMAL);

        // Regular
        if(type == 0) {
            // The outer try guards the fallback Typeface.create; if it throws, state keeps the
            // default created at the start.
            try {

                try {
                    state = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");

                } catch (Exception | OutOfMemoryError e) {
                    state = Typeface.create("sans-serif", Typeface.NORMAL);
                }
            } catch (Exception | OutOfMemoryError e) {
            }

        }
        // Light
        else if(type == 1) {

            // Code 1 falls back to the sans-serif-light family; no public getter passes 1 or 3.
            try {

                try {

                    state = Typeface.createFromAsset(context.getAssets(), "fonts/light.ttf");

                } catch (Exception | OutOfMemoryError e) {
                    state = Typeface.create("sans-serif-light", Typeface.NORMAL);
                }
            } catch (Exception | OutOfMemoryError e2) {
            }
        }
        // Thin
        else if(type == 3) {

            try {

                try {

                    state = Typeface.createFromAsset(context.getAssets(), "fonts/thin.ttf");

                } catch (Exception | OutOfMemoryError e) {
                    state = Typeface.create("sans-serif-thin", Typeface.NORMAL);
                }
            } catch (Exception | OutOfMemoryError e2) {
            }
        }
        //Medium
        else if(type == 4) {
            try {

                try {

                    state = Typeface.createFromAsset(context.getAssets(), "fonts/medium.ttf");

                } catch (Exception | OutOfMemoryError e) {
                    state = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                }
            } catch (Exception | OutOfMemoryError e2) {
            }
        }
        // Bold
        else if(type == 6) {
            try {

                try {

                    state = Typeface.createFromAsset(context.getAssets(), "fonts/bold.ttf");

                } catch (Exception | OutOfMemoryError e) {
                    // Bold has no separate system family here, so it falls back to sans-serif with
                    // the BOLD style.
                    state = Typeface.create("sans-serif", Typeface.BOLD);
                }
            } catch (Exception | OutOfMemoryError e2) {
            }
        }
        // Black
        else if(type == 7) {
            try {

                try {

                    state = Typeface.createFromAsset(context.getAssets(), "fonts/black.ttf");

                } catch (Exception | OutOfMemoryError e) {
                    // Black has no system family of its own here, so it falls back to bold
                    // sans-serif.
                    state = Typeface.create("sans-serif", Typeface.BOLD);
                }
            } catch (Exception | OutOfMemoryError e2) {
            }
        }

        return state;
    }

    public static Typeface getBlackTypeface(Context context) {
        // Code 7 tries black.ttf and otherwise returns bold sans-serif.
        return loadTypeface(7, context);
    }

    public static Typeface getBoldTypeface(Context context) {
        return loadTypeface(6, context);
    }

    public static Typeface getMediumTypeface(Context context) {
        return loadTypeface(4, context);
    }

    public static Typeface getRegularTypeface(Context context) {
        return loadTypeface(0, context);
    }
}
