/*
 * Builds typefaces for eight weight codes, caching each by its code, and uses reflection to push
 * them into static state of Typeface so platform font lookups return them. overrideFonts fetches
 * six weights through getTypeface, replaces the system family map on API 21 and above, then
 * rewrites four static Typeface fields; missing fields and access errors are logged, not thrown.
 */
package com.lorrania.commonui.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.SparseArray;

import com.lorrania.commonutils.logger.VFLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible to override the fonts being used by Android OS by our custom fonts defined in getTypeface()
 */
@SuppressWarnings("unused")
public class TypeFaceUtils {

    /**
     * Weight codes also serve as keys in typefaceCache; any value outside these eight falls to the
     * default branch of getTypeface.
     */
    public static final int REGULAR = 1;
    public static final int BOLD = 2;
    public static final int ITALIC = 3;
    public static final int BOLD_ITALIC = 4;
    public static final int LIGHT = 5;
    public static final int CONDENSED = 6;
    public static final int THIN = 7;
    public static final int MEDIUM = 8;

    /**
     * Asset file names read by createFromAsset; only REGULAR, BOLD, LIGHT and the default branch
     * load from assets, while the other weights use system families.
     */
    private static final String DEFAULT_NORMAL_NORMAL_FONT_FILENAME = "VodafoneRg.ttf";
    private static final String DEFAULT_NORMAL_LIGHT_FONT_FILENAME = "VodafoneLt.ttf";
    private static final String DEFAULT_NORMAL_BOLD_FONT_FILENAME = "VodafoneRgBd.ttf";

    /**
     * Family names used both for Typeface.create and as keys of the replacement system font map.
     */
    private static final String SANS_SERIF = "sans-serif";
    private static final String SANS_SERIF_LIGHT = "sans-serif-light";
    private static final String SANS_SERIF_CONDENSED = "sans-serif-condensed";
    private static final String SANS_SERIF_THIN = "sans-serif-thin";
    private static final String SANS_SERIF_MEDIUM = "sans-serif-medium";
    private static final String SERIF = "serif";

    /**
     * Names of static Typeface fields written by overrideFont; a name that matches no declared
     * field is only logged.
     */
    private static final String FIELD_SANS_SERIF = "SANS_SERIF";
    private static final String FIELD_SERIF = "SERIF";
    private static final String FIELD_DEFAULT = "DEFAULT";
    private static final String FIELD_DEFAULT_BOLD = "DEFAULT_BOLD";

    /**
     * Shared cache from weight code to typeface, sized for the eight codes; this class only adds
     * entries, so each weight is built once per process.
     */
    private static SparseArray<Typeface> typefaceCache = new SparseArray<Typeface>(8);

    private static Typeface cache(int fontWeight, Typeface typeface) {
        typefaceCache.put(fontWeight, typeface);
        return typeface;
    }

    /**
     * Gets the typeface.
     * Applies custom fonts to exist font ids.
     *
     * @param context the context
     * @param weight  the weight
     * @return the typeface
     */
    public static Typeface getTypeface(Context context, int weight) {
        // A hit returns the stored instance, so repeated calls yield the same object without
        // reading assets again.
        Typeface typeface = typefaceCache.get(weight);
        if (typeface != null) {
            return typeface;
        } else {
            switch (weight) {
                case REGULAR:
                    typeface = Typeface.createFromAsset(context.getAssets(), DEFAULT_NORMAL_NORMAL_FONT_FILENAME);
                    break;
                case BOLD:
                    typeface = Typeface.createFromAsset(context.getAssets(), DEFAULT_NORMAL_BOLD_FONT_FILENAME);
                    break;
                case ITALIC:
                    typeface = Typeface.create(SANS_SERIF, Typeface.ITALIC);
                    break;
                case BOLD_ITALIC:
                    typeface = Typeface.create(SANS_SERIF, Typeface.BOLD_ITALIC);
                    break;
                case LIGHT:
                    typeface = Typeface.createFromAsset(context.getAssets(), DEFAULT_NORMAL_LIGHT_FONT_FILENAME);
                    break;
                case CONDENSED:
                    typeface = Typeface.create(SANS_SERIF_CONDENSED, Typeface.NORMAL);
                    break;
                case THIN:
                    typeface = Typeface.create(SANS_SERIF_THIN, Typeface.NORMAL);
                    break;
                case MEDIUM:
                    typeface = Typeface.create(SANS_SERIF_MEDIUM, Typeface.NORMAL);
                    break;
                // Unknown codes load the regular asset yet cache it under their own key: weight 9
                // reads the regular file again rather than reuse key 1, then stores it at key 9.
                default:
                    typeface = Typeface.createFromAsset(context.getAssets(), DEFAULT_NORMAL_NORMAL_FONT_FILENAME);
                    break;
            }
            return cache(weight, typeface);
        }
    }

    /**
     * Override font
     * <p/>
     * Used to override Android Default Fonts with the corresponding custom fonts
     *
     * @param typefaceFieldName the typeface field name
     * @param typeface          the font's typeface
     */
    private static void overrideFont(final String typefaceFieldName, final Typeface typeface) {
        try {
            // setAccessible lifts access checks on the non-public field, and set receives null as
            // its target because the field is static.
            final Field staticField = Typeface.class.getDeclaredField(typefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, typeface);
            staticField.setAccessible(false);
        } catch (final Exception e) {
            // Frame 0 is getStackTrace and frame 1 is overrideFont, so frame 2 names its caller in
            // the log tag.
            VFLog.e(Thread.currentThread().getStackTrace()[2].getMethodName(),
                    "Can not set custom font " + typeface.toString() + " instead of " + typefaceFieldName);
        }
    }

    /**
     * Override fonts
     * <p>
     * Used to override Android fonts:
     * <ul>
     * <li>Regular: 'sans-serif', 'serif', 'sans-serif-light', 'sans-serif-medium', Typeface.SANS_SERIF, Typeface.SERIF, Typeface.DEFAULT</li>
     * <li>Condensed: 'sans-serif-condensed'</li>
     * <li>Thin: 'sans-serif-thin'</li>
     * <li>Bold: Typeface.DEFAULT_BOLD</li>
     * </ul>
     * The named font families are only replaced on Lollipop and above.
     *
     * @param context                   {@link Context}
     */
    public static void overrideFonts(Context context) {

        Typeface regular, bold, light, condensed, thin, medium;

        regular = getTypeface(context, REGULAR);
        light = getTypeface(context, LIGHT);
        condensed = getTypeface(context, CONDENSED);
        thin = getTypeface(context, THIN);
        medium = getTypeface(context, MEDIUM);
        bold = getTypeface(context, BOLD);

        // The family map is replaced only on API 21 and above; the light and medium families map
        // to the regular typeface, while condensed and thin get their own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Map<String, Typeface> newMap = new HashMap<String, Typeface>();
            newMap.put(SANS_SERIF, regular);
            newMap.put(SERIF, regular);
            newMap.put(SANS_SERIF_LIGHT, regular);
            newMap.put(SANS_SERIF_CONDENSED, condensed);
            newMap.put(SANS_SERIF_THIN, thin);
            newMap.put(SANS_SERIF_MEDIUM, regular);
            TypeFaceUtils.overrideFontsMap(newMap);
        }
        // Each field is set in its own call with its own catch, so one failed override is logged
        // and the rest still run.
        TypeFaceUtils.overrideFont(FIELD_SANS_SERIF, regular);
        TypeFaceUtils.overrideFont(FIELD_SERIF, regular);
        TypeFaceUtils.overrideFont(FIELD_DEFAULT, regular);
        TypeFaceUtils.overrideFont(FIELD_DEFAULT_BOLD, bold);
    }

    /**
     * Override fonts map.
     *
     * @param newMap the new map for fonts
     */
    private static void overrideFontsMap(Map<String, Typeface> newMap) {
        try {
            final Field staticField = Typeface.class.getDeclaredField("sSystemFontMap");
            staticField.setAccessible(true);
            final Map<String, Typeface> fonts = (Map<String, Typeface>) staticField.get(null);
            // A present map is swapped for newMap, which holds just the six given entries, so
            // other families in the old map are gone from it; a null field gets null written back,
            // leaving it unchanged.
            if (fonts != null) {
                staticField.set(null, newMap);
            } else {
                staticField.set(null, fonts);
            }

            staticField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            VFLog.e(Thread.currentThread().getStackTrace()[2].getMethodName(), e.toString());
        } catch (IllegalAccessException e) {
            VFLog.e(Thread.currentThread().getStackTrace()[2].getMethodName(), e.toString());
        }
    }
}
