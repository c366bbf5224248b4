package com.AlvoTia.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * Sizes placeholder views to fill the translucent system status bar and the action bar area.
 */
public class CustomStatusBar {
    /**
     * The most recent activity passed to a setter, read by the height helpers; a setter must be
     * called before either helper.
     */
    private static Activity mActivity;

    /**
     * Use StatusBar and ActionBar same each other
     *
     * @param statusBar      the linear layout
     * @param actionBar      the relative layout
     * @param colorStatusBar the color status bar
     * @param colorActionBar the color action b
     * @param activity 		 the current activity
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setBarColor(View statusBar, RelativeLayout actionBar, int colorStatusBar,
                                   int colorActionBar, Activity activity) {
        // Must be set before the height helpers run.
        mActivity = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = activity.getWindow();
            // A translucent status bar lets content draw under it, so the placeholder view takes
            // its exact height.
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // use StatusBar and ActionBar same each other
            if (statusBar != null && actionBar != null) {
                int actionBarHeight = getActionBarHeight();
                int statusBarHeight = getStatusBarHeight();

                // set height for views
                statusBar.getLayoutParams().height = statusBarHeight;
                actionBar.getLayoutParams().height = actionBarHeight;

                // set backgroundColor
                actionBar.setBackgroundColor(colorActionBar);
                statusBar.setBackgroundColor(colorStatusBar);
            }

        } else {
            // Below KitKat the placeholder is hidden; statusBar must not be null on this path.
            statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Use StatusBar and ActionBar separate, if use this method <br/>
     * never use: getSupportActionBar().setDisplayShowTitleEnabled(false);<br/>
     * never use: getSupportActionBar().setDisplayShowCustomEnabled(true);
     *
     * @param statusBar      the linear layout
     * @param colorStatusBar the color status bar
     * @param activity 		 the activity
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarColor(View statusBar, int colorStatusBar, Activity activity) {
        mActivity = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = activity.getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // use StatusBar and ActionBar separate
            if (statusBar != null) {
                // This one view spans both the status bar and the action bar height.
                int statusBarHeight = getStatusBarHeight() + getActionBarHeight();
                statusBar.getLayoutParams().height = statusBarHeight;
                statusBar.setBackgroundColor(colorStatusBar);
            }
        } else {
            // Below KitKat the placeholder is hidden; statusBar must not be null on this path.
            statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Use StatusBar and ActionBar separate(add toolbar from v7 library in layout),
     * if use this method <br/>
     * never use: getSupportActionBar().setDisplayShowTitleEnabled(false);<br/>
     * never use: getSupportActionBar().setDisplayShowCustomEnabled(true);
     *
     * @param statusBar      the linear layout
     * @param colorStatusBar the color status bar
     * @param activity 		 the activity
     */

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarColorToolBar(View statusBar, int colorStatusBar, Activity activity) {
        mActivity = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = activity.getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // use StatusBar and ActionBar separate
            if (statusBar != null) {
                // Only the status bar height is used, because the toolbar in the layout sizes
                // itself.
                int statusBarHeight = getStatusBarHeight();
                statusBar.getLayoutParams().height = statusBarHeight;
                statusBar.setBackgroundColor(colorStatusBar);
            }
        } else {
            // Below KitKat the placeholder is hidden; statusBar must not be null on this path.
            statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Use ActionBar, never use default layout, if use this method <br/>
     * never use: getSupportActionBar().setDisplayShowTitleEnabled(false);<br/>
     * never use: getSupportActionBar().setDisplayShowCustomEnabled(true);
     *
     * @param actionbar      the relative layout
     * @param colorActionBar the color action b
     * @param activity 		 the activity
     */
    public static void setActionBarColor(RelativeLayout actionbar, int colorActionBar, Activity activity) {
        mActivity = activity;
        // Does nothing below KitKat or when no view is given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && actionbar != null) {
            int actionBarHeight = getActionBarHeight();
            actionbar.getLayoutParams().height = actionBarHeight;
            actionbar.setBackgroundColor(colorActionBar);
        }
    }

    public static int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // Returns 0 if the theme does not define actionBarSize.
        if (mActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, mActivity.getResources().getDisplayMetrics());

        return actionBarHeight;
    }

    public static int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status bar dimension and returns 0 if it is absent.
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mActivity.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }
}
