package uk.co.tallevel.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.TypedValue;

import uk.co.tallevel.fli.clubapp.R;

/**
 * Utility class to handle colors and theme based coloring
 */
public class ColorUtil {

    /**
     * Tints with the theme primary color at 40% of its alpha, drawn SRC_ATOP so that only the
     * drawable's opaque pixels take the color.
     */
    public static void tintDrawable(Context ctx, Drawable drawable) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, adjustAlpha(getPrimaryColor(ctx), 0.4f));
        DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Scales only the alpha channel and keeps RGB. For example, an opaque color (alpha 255) with
     * factor 0.4 gives round(102.0) = 102.
     */
    private static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Helper method to return the primary theme color
     *
     * @param ctx Android Context
     * @return primary color
     */
    public static int getPrimaryColor(Context ctx) {
        return getColorFromAttribute(ctx, R.attr.colorPrimary);
    }

    /**
     * Helper method to check theme attributes and resolve the actual color
     *
     * @param ctx Android Context
     * @param attr attributeID
     * @return a color
     */
    public static int getColorFromAttribute(Context ctx, int attr) {
        TypedValue accentAttributeValue = new TypedValue();

        TypedArray androidAttrs = ctx.obtainStyledAttributes(accentAttributeValue.data, new int[] {attr});
        // Falls back to 0 (fully transparent) when the theme does not define the attribute.
        int accentColor = androidAttrs.getColor(0, 0);
        // The TypedArray must be recycled after reading and must not be used afterwards.
        androidAttrs.recycle();

        return accentColor;
    }
}
