// Stand-in for the AutoLayout library (com.zhy.autolayout): the base activity of its screens.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * An AppCompatActivity. The library swaps layout containers for ones that scale design pixels to
 * the screen; the app's layouts here are given in dp and sp, so the plain containers are kept.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
