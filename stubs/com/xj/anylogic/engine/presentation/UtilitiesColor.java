// Stand-in for the simulation engine's UtilitiesColor (host program, not rebuilt; the named
// colours the library uses, with the standard web colour values).
package com.xj.anylogic.engine.presentation;

import java.awt.Color;

public class UtilitiesColor {
    public static final Color black = new Color(0, 0, 0);
    public static final Color cyan = new Color(0, 255, 255);
    public static final Color darkOliveGreen = new Color(85, 107, 47);
    public static final Color darkOrange = new Color(255, 140, 0);
    public static final Color dimGray = new Color(105, 105, 105);
    public static final Color gainsboro = new Color(220, 220, 220);
    public static final Color gray = new Color(128, 128, 128);
    public static final Color oliveDrab = new Color(107, 142, 35);
    public static final Color powderBlue = new Color(176, 224, 230);
    public static final Color red = new Color(255, 0, 0);
    public static final Color royalBlue = new Color(65, 105, 225);
    public static final Color white = new Color(255, 255, 255);
    public static final Color yellow = new Color(255, 255, 0);
    public static final Color yellowGreen = new Color(154, 205, 50);
}
