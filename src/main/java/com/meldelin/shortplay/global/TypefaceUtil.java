/*
 * Replaces the static Typeface.DEFAULT field, through reflection, with the regular font loaded
 * from the app assets. Later lookups of the default typeface then get that font, while objects
 * that already hold the old Typeface keep it. A failure, such as a missing asset or field, is
 * logged and leaves the default unchanged.
 */
package com.meldelin.shortplay.global;

import android.content.Context;
import android.graphics.Typeface;

import com.meldelin.shortplay.log.Fog;

import java.lang.reflect.Field;

public class TypefaceUtil {

    private static final String regularFont = "my_font_regular.otf";
    private static final String mediumFont = "my_font_medium.otf";
    public static void setFonts(Context context) {
        // Only the default (NORMAL style) field is overridden; the medium font is not applied here.
        overrideFont(context, "DEFAULT", "fonts/" + regularFont);
    }
    private static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileName) {
        try {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(), customFontFileName);
            // The field is looked up by name on the Typeface class itself; the name passed must
            // match one of its declared static fields.
            final Field defaultFontTypeface = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypeface.setAccessible(true);
            // A null target is used because the field is static.
            defaultFontTypeface.set(null, customFont);
        } catch (Exception error) {
            Fog.e("TypefaceUtil", "Failed to override font e: " + error.getLocalizedMessage());
        }
    }
}
