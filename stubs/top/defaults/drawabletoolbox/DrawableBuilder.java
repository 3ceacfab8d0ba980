package top.defaults.drawabletoolbox;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for the shape drawable builder of a UI library (see README: stubs/): a rectangle with a
 * solid fill and fully rounded ends.
 */
public class DrawableBuilder {
    private final GradientDrawable drawable = new GradientDrawable();

    public DrawableBuilder rectangle() {
        drawable.setShape(GradientDrawable.RECTANGLE);
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        drawable.setColor(color);
        return this;
    }

    public DrawableBuilder rounded() {
        drawable.setCornerRadius(Float.MAX_VALUE);
        return this;
    }

    public Drawable build() {
        return drawable;
    }
}
