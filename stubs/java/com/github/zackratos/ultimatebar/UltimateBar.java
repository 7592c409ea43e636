// Stand-in for UltimateBar (not served): sets the system-UI flags on the activity's window, either to
// hide the bars or to lay the content out under a transparent status bar. The builder's boolean says
// whether the navigation bar is treated the same way.
package com.github.zackratos.ultimatebar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class UltimateBar {

    public static class Companion {
        public static Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    public static class Builder {
        private final Activity activity;
        private boolean navigation;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder applyNavigation(boolean applyNavigation) {
            navigation = applyNavigation;
            return this;
        }

        public UltimateBar create() {
            return new UltimateBar(activity.getWindow(), navigation);
        }
    }

    private final Window window;
    private final boolean navigation;

    private UltimateBar(Window window, boolean navigation) {
        this.window = window;
        this.navigation = navigation;
    }

    public void hideBar() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (navigation) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public void immersionBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (navigation) {
            window.setNavigationBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
