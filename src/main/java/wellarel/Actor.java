/*
 * Base state for the game's actors: a position anchored at the bottom centre of a width-by-height
 * box, an alive flag, and an animation cursor read as frameTable[sequence[seqIndex]][frame]. init
 * fills these fields, advanceFrame steps the cursor, and paintSprite draws the current frame id
 * through paintFrame or the renderer. getBounds, overlaps, isNear and isOnScreen all measure from
 * the same bottom-centre anchor.
 */
package wellarel;

import javax.microedition.lcdui.Graphics;

public class Actor {
    public int posX;
    public int posY;
    public int width;
    public int height;
    public int frame = 0;

    public int type;
    public int slot;
    public int alive;
    public int mode;
    
    public short[][] frameTable;
    public byte[] sequence;
    public int bank;
    public int seqIndex;
    public int frameCount;

    GameCanvas game;
    GameRenderer renderer;

    /**
     * Reused by every getBounds call, so the returned array is overwritten the next time getBounds
     * runs on this actor; copy it to keep the values.
     */
    private int[] bounds = new int[4];

    public Actor() {
    }

    public final void init(GameCanvas game, int type, int x, int y,
                     int bank, byte[] animSequence,
                     short[][] frameData, int animIndex) {
        this.game = game;
        this.renderer = GameCanvas.renderer;
        this.type = type;
        this.posX = x;
        this.posY = y;
        // Only types -1 and -2 take the animation arguments; frameCount is the length of the
        // chosen animation, for example 6 if frameTable[sequence[seqIndex]] holds six frame ids.
        if (this.type == -1 || this.type == -2) {
            this.bank = bank;
            this.sequence = animSequence;
            this.frameTable = frameData;
            this.seqIndex = animIndex;
            this.frameCount = frameTable[sequence[seqIndex]].length;
        }
        this.alive = 1;
        // Starts one before the first frame so the first advanceFrame call lands on 0.
        this.frame = -1;
    }

    public final boolean isAlive() {
        return this.alive != 0;
    }

    public final int[] getBounds() {
        // Width 25 and height 45 at (100, 200) give {88, 155, 25, 45}, because 25 >> 1 is 12.
        bounds[0] = this.posX - (this.width >> 1);
        bounds[1] = this.posY - this.height;
        bounds[2] = this.width;
        bounds[3] = this.height;
        return bounds;
    }

    /**
     * Takes a box {x, y, w, h} like getBounds returns and measures the span from the left edge of
     * whichever box starts further left to the right edge of the other, likewise vertically; spans
     * must be strictly below the summed sizes, so touching boxes do not overlap. Own box 90..110
     * and a = {80, y, 5, h} give span 30, not below 25, so false.
     */
    public final boolean overlaps(int[] a) {
        int x1;
        int x2;
        if (a[0] < this.posX - (this.width >> 1)) {
            x1 = a[0];
            x2 = this.posX + (this.width >> 1);
        } else {
            x1 = this.posX - (this.width >> 1);
            x2 = a[0] + a[2];
        }
        int y1;
        int y2;
        if (a[1] < this.posY - this.height) {
            y1 = a[1];
            y2 = this.posY;
        } else {
            y1 = this.posY - this.height;
            y2 = a[1] + a[3];
        }
        if (x2 - x1 < a[2] + this.width && y2 - y1 < a[3] + this.height)
            return true;
        return false;
    }

    /**
     * True only when both axis distances are strictly below dist; a point exactly dist away on
     * either axis gives false.
     */
    public final boolean isNear(int tx, int ty, int dist) {
        if (Math.abs(tx - this.posX) > dist) return false;
        if (Math.abs(ty - this.posY) > dist) return false;
        if (Math.abs(tx - this.posX) < dist && Math.abs(ty - this.posY) < dist)
            return true;
        return false;
    }

    /**
     * sx and sy are the anchor in screen coordinates, scroll already taken off; the actor counts
     * as visible while its box reaches into 0..screenWidth and its bottom is not above the top
     * edge nor its top below the bottom edge.
     */
    public final boolean isOnScreen(int sx, int sy) {
        if (sx + (this.width >> 1) >= 0 && sx - (this.width >> 1) <= GameRenderer.screenWidth &&
            sy >= 0 && sy - this.height <= GameRenderer.screenHeight)
            return true;
        return false;
    }

    public void paintSprite(Graphics g) {
        try {
            // A frame id of -1 marks an empty frame and draws nothing; any runtime error is
            // printed and the frame skipped.
            if (frameTable[sequence[seqIndex]][frame] == -1) return;
            switch (type) {
                case -2:
                    paintFrame(g, Enemy.animations[sequence[seqIndex]][frame], posX, posY, bank);
                    break;
                default:
                    renderer.paintActor(g, frameTable[sequence[seqIndex]][frame], posX, posY, bank);
                    break;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws frame number frame of Enemy.frameParts[bank] part by part: the clip rectangle comes
     * from Enemy.regions for the part image, the image is GameRenderer.sprites at the part image
     * plus one, and it lands at (x + dx, y + dy) minus the scroll.
     */
    public void paintFrame(Graphics g, int frame, int x, int y, int bank) {
        int group = 0;
        try {
            // Each part takes 4 shorts: part image, signed 1-based clip number, dx, dy. clipEntry =
            // 4i-3 points at the clip number, so for i=2 the fields are 4..7.
            for (int i = 1; i <= Enemy.frameParts[bank][frame].length / 4; i++) {
                int clipEntry = i + (group++) * 3;
                // The subtraction binds before the shift: clip -3 gives (3-1)<<2 = 8, the first of
                // four regions entries.
                int dataIdx = Math.abs(Enemy.frameParts[bank][frame][clipEntry]) - 1 << 2;
                short clipX = Enemy.regions[Enemy.frameParts[bank][frame][clipEntry - 1]][dataIdx];
                short clipY = Enemy.regions[Enemy.frameParts[bank][frame][clipEntry - 1]][dataIdx + 1];
                short clipW = Enemy.regions[Enemy.frameParts[bank][frame][clipEntry - 1]][dataIdx + 2];
                short clipH = Enemy.regions[Enemy.frameParts[bank][frame][clipEntry - 1]][dataIdx + 3];
                int px = x + Enemy.frameParts[bank][frame][clipEntry + 1] - GameCanvas.scrollX;
                int py = y + Enemy.frameParts[bank][frame][clipEntry + 2] - GameCanvas.scrollY;
                try {
                    if (Enemy.frameParts[bank][frame][clipEntry] > 0) {
                        GameRenderer.drawImageClip(g, clipX, clipY, clipW, clipH, px, py,
                                GameRenderer.sprites[Enemy.frameParts[bank][frame][clipEntry - 1] + 1]);
                    } else {
                        GameRenderer.drawMirroredClip(g, clipX, clipY, clipW, clipH, px, py,
                                GameRenderer.sprites[Enemy.frameParts[bank][frame][clipEntry - 1] + 1]);
                    }
                } catch (Exception e) {
                    System.out.println(new StringBuffer("paint_actor_err: ").append(e).
                            append(",AcID:").append(bank).append(",frame:").append(frame).
                            toString());
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * With max 4 the frame runs 0, 1, 2, 3, 0.
     */
    public final void advanceFrame(int max) {
        this.frame++;
        if (this.frame >= max) this.frame = 0;
    }
}
