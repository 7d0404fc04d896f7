/*
 * Thin static shortcuts that read a string, a color or a dimension from the context's Resources by
 * resource id.
 */
package com.torlador.app.utils;

import android.content.Context;

public class ResourceUtil {

    public static String getString(Context ctx, int resid) {
        return ctx.getResources().getString(resid);
    }

    public static int getColor(Context ctx, int resid) {
        return ctx.getResources().getColor(resid);
    }

    public static int getDimens(Context ctx, int resid) {
        // Returns the dimension converted to whole pixels as an int, not the raw float value.
        return ctx.getResources().getDimensionPixelSize(resid);
    }
}
