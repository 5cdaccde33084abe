// Stand-in for the AutoLayout library (com.zhy.autolayout): its settings (the name is spelled so
// in the library).
package com.zhy.autolayout.config;

/**
 * AutoLayout settings. Nothing is scaled by this stand-in (see AutoUtils), so the choice of screen
 * size has no effect.
 */
public class AutoLayoutConifg {
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /** Take the whole device size, with the system bars, as the screen size. */
    public AutoLayoutConifg useDeviceSize() {
        return this;
    }
}
