/*
 * Loads Roboto font files from the app's assets under fonts/, with one method per weight and
 * style. Each method returns Typeface.DEFAULT instead of failing when its asset cannot be loaded.
 * Every call creates a new Typeface and keeps no cache, so callers that reuse a face should hold
 * on to the returned instance.
 */
package com.AlvoTia.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

/**
 * Class which contains methods for getting Typeface of different typefaces.
 */
public class CustomFonts {

    /**
     * Loads fonts/Roboto-Italic.ttf. Every method here shares this try-and-fallback shape and
     * differs only in the asset path.
     */
    public static Typeface getTypefaceRobotoItalic(Context context) {
        try {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Italic.ttf");
            // Fallback so a successful call never hands null to the caller.
            if (customFont == null) {
                customFont = Typeface.DEFAULT;
            }

            return customFont;
        } catch (Exception e) {
            // Any exception from createFromAsset, such as a missing asset, is swallowed here, and
            // the system default face is used instead.
            return Typeface.DEFAULT;
        }
    }

    public static Typeface getTypefaceRobotoLightItalic(Context context) {
        try {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-LightItalic.ttf");
            if (customFont == null) {
                customFont = Typeface.DEFAULT;
            }

            return customFont;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    /**
     * Medium weight, under the same fallback rules as the italic loader.
     */
    public static Typeface getTypefaceRobotoMedium(Context context) {
        try {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Medium.ttf");
            if (customFont == null) {
                customFont = Typeface.DEFAULT;
            }

            return customFont;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    public static Typeface getTypefaceRobotoLight(Context context) {
        try {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Light.ttf");
            if (customFont == null) {
                customFont = Typeface.DEFAULT;
            }

            return customFont;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    public static Typeface getTypefaceRobotoRegular(Context context) {
        try {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Regular.ttf");
            if (customFont == null) {
                customFont = Typeface.DEFAULT;
            }

            return customFont;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    /**
     * Thin and ThinItalic are separate asset files; each needs its own file under fonts/, or
     * DEFAULT is returned.
     */
    public static Typeface getTypefaceRobotoThin(Context context) {
        try {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Thin.ttf");
            if (customFont == null) {
                customFont = Typeface.DEFAULT;
            }

            return customFont;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    public static Typeface getTypefaceRobotoThinItalic(Context context) {
        try {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-ThinItalic.ttf");
            if (customFont == null) {
                customFont = Typeface.DEFAULT;
            }

            return customFont;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    /**
     * Bold loader; unlike the others, it writes a debug log line on every call, before the null
     * check.
     */
    public static Typeface getTypefaceRobotoBold(Context context) {
        try {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Bold.ttf");
            Log.d("...............","getTypefaceRobotoBold");
            if (customFont == null) {
                customFont = Typeface.DEFAULT;
            }

            return customFont;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }


}
