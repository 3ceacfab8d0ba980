package b5;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for the shape drawable builder of a UI library (see README: stubs/): o() a rectangle,
 * t(color) its solid fill, p() fully rounded ends, c() the drawable.
 */
public class b_2 {
    private final GradientDrawable drawable = new GradientDrawable();

    public b_2 o() {
        drawable.setShape(GradientDrawable.RECTANGLE);
        return this;
    }

    public b_2 t(int color) {
        drawable.setColor(color);
        return this;
    }

    public b_2 p() {
        drawable.setCornerRadius(Float.MAX_VALUE);
        return this;
    }

    public Drawable c() {
        return drawable;
    }
}
