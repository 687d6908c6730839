// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no package registry serves.
// Only what the game calls is here.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {

    private DirectUtils() {
    }

    /** Returns a DirectGraphics that draws through the given MIDP Graphics. */
    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new DirectGraphics(g);
    }
}
