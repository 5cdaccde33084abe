// Stand-in for the AutoLayout library (com.zhy.autolayout): scaling of views inflated outside an
// AutoLayoutActivity's containers.
package com.zhy.autolayout.utils;

import android.view.View;

/**
 * Scales a view's sizes from design pixels to the screen. The app's layouts here are given in dp
 * and sp, which Android already fits to the screen, so the view is left as inflated.
 */
public class AutoUtils {

    public static void auto(View view) {
    }
}
