package com.wellano.applet.base.system;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

/**
 * The screens draw their own top bar (my_topbar) under a status bar of their chosen colour.
 */
public class StatusBarUtil {

    public static void setNavbarColor(Activity activity) {
        activity.getWindow().setNavigationBarColor(Color.BLACK);
    }

    /** Lays the screen under the status bar, which takes the given colour resource. */
    public static void setStatusBar(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** Pads the top bar by the status bar's height, so that its content stays below the bar. */
    public static void setMyBarHeight(View topBar, Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        topBar.setPadding(topBar.getPaddingLeft(), topBar.getPaddingTop() + height,
                topBar.getPaddingRight(), topBar.getPaddingBottom());
    }
}
