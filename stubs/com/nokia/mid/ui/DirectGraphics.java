// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no package registry serves.
// Only what the game calls is here, built on MIDP 2.0 Graphics.drawRegion.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {

    /** Mirrors the image left-right. */
    public static final int FLIP_HORIZONTAL = 8192;

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    /**
     * Draws the whole image at (x, y) with a MIDP anchor; manipulation is 0 (plain) or
     * FLIP_HORIZONTAL (mirrored left-right). The current clip of the Graphics applies.
     */
    public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        if (manipulation == 0) {
            g.drawImage(img, x, y, anchor);
        } else if (manipulation == FLIP_HORIZONTAL) {
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR,
                    x, y, anchor);
        } else {
            // Nokia's API accepts other manipulations, but this stub throws.
            throw new IllegalArgumentException("manipulation " + manipulation);
        }
    }
}
