/*
 * A small world object that plays a short animation, blinks as a line, or holds a scene and entry
 * pair. update advances each type's timer or frame, paint draws by type, getDamage reads the
 * type's damage and getTarget the stored pair; on the side path advanceSeqFrame and paintSeq stand
 * in for update and paint.
 */
package wellarel;

import javax.microedition.lcdui.Graphics;

/**
 * Set up either by type through setup, or by side through setupSeq. The two paths use separate
 * tables, and paintSeq/advanceSeqFrame belong to the setupSeq path.
 */
public final class Item extends Actor {
    private int drawX = 0;
    private int drawY = 0;

    private int side;

    byte lock;
    private int[] target;
    byte moveSpeed;

    /**
     * Indexed by type 0 to 6; typeAnims gives {bank row, sequence row}, so type 4 uses banks[0] =
     * 6 and seqOrder[2] = 3. The {-1, -1} row of type 3 is never looked up.
     */
    private static byte[][] typeAnims = new byte[][] {{0, 0}, {0, 0}, {0, 1}, {-1, -1}, {0, 2}, {0, 3}, {0, 4}};
    private static int[] banks = new int[] {6};
    private static byte[] seqOrder = new byte[] {0, 4, 3, 6, 19};
    private static byte[] moveSpeeds = new byte[] {70, -1, 30, -1, 20, 25, 0};
    private static byte[] widths = new byte[] {50, 0, 22, 82, 15, 19, 19};
    private static byte[] heights = new byte[] {50, 0, 23, 2, 20, 16, 16};
    private static int[] damageTable = new int[] {-70, -20, -20, -20, -20, -20, -20};

    byte facing;
    private int timer = 0;
    private int blinkTimer = 0;
    private int blinkColor;
    boolean visible = true;
    boolean triggered;

    private static byte[][] sideAnims = new byte[][] {{0, 0}, {0, 1}, {0, 2}, {0, 3}};
    private static int[] sideBanks = new int[] {9};
    private static byte[] sideOrder = new byte[] {0, 1, 2, 3};
    private static int[] shotOffsets = new int[] {-32, -16, 0, 16, 32};

    int triggerY;
    private int shotIndex = 0;
    private int shotTimer = 0;

    public Item(GameCanvas game) {
        this.target = new int[2];
        this.game = game;
        this.renderer = GameCanvas.renderer;
    }

    public final void setup(int id, int type, int x, int y, int w, int h, int dir) {
        facing = (byte) dir;
        slot = id;
        this.type = type;
        posX = x;
        posY = y;
        alive = 1;
        frame = 0;
        moveSpeed = moveSpeeds[type];
        // Type 3 is sized by the caller. Types 2 and 3 get no animation fields because update and
        // paint read the tables directly for type 2 and draw a line for type 3.
        if (type == 3) {
            width = w;
            height = h;
        } else {
            width = widths[type];
            height = heights[type];
        }
        if (type != 3 && type != 2) {
            bank = banks[typeAnims[type][0]];
            sequence = seqOrder;
            frameTable = GameRenderer.actorAnimations[bank];
            seqIndex = typeAnims[type][1];
        }
    }

    /**
     * side must be 0..3 because it indexes sideAnims.
     */
    public final void setupSeq(byte id, byte lock, int x, int y, int w, int h, int scene, int entry, int side) {
        this.side = side;
        slot = id;
        this.lock = lock;
        posX = x;
        posY = y;
        alive = 1;
        frame = 0;
        width = w;
        height = h;
        bank = sideBanks[sideAnims[side][0]];
        sequence = sideOrder;
        frameTable = GameRenderer.actorAnimations[bank];
        seqIndex = sideAnims[side][1];
        // getTarget(0) returns scene and getTarget(1) returns entry.
        target[0] = scene;
        target[1] = entry;
    }

    public final int getTarget(int i) {
        return target[i];
    }

    public final int getType() {
        return type;
    }

    public final void update() {
        switch (type) {
            default:
                break;
            // Type 0 plays its animation once: when frame reaches the length it is reset and the
            // item dies.
            case 0:
                frame++;
                if (frame >= GameRenderer.actorAnimations[banks[typeAnims[type][0]]][seqOrder[typeAnims[type][1]]].length) {
                    frame = 0;
                    alive = 0;
                }
                break;
            // From timer 0 it counts up over 50 updates and dies on the 51st, looping its
            // animation meanwhile.
            case 1:
                if (timer < 50)
                    timer++;
                else {
                    alive = 0;
                    timer = 0;
                }
                advanceFrame(GameRenderer.actorAnimations[banks[typeAnims[type][0]]][seqOrder[typeAnims[type][1]]].length);
                break;
            case 2:
            case 4:
            case 5:
                advanceFrame(GameRenderer.actorAnimations[banks[typeAnims[type][0]]][seqOrder[typeAnims[type][1]]].length);
                break;
            case 3:
                // A 100-update cycle: red before 40, yellow from 40, hidden from 60 until the
                // reset at 100 makes it visible and red again.
                blinkTimer++;
                if (blinkTimer < 40)
                    blinkColor = 0xff0000;
                else if (blinkTimer < 60)
                    blinkColor = 0xfff000;
                else if (blinkTimer < 80)
                    visible = false;
                if (blinkTimer >= 100) {
                    blinkColor = 0xff0000;
                    blinkTimer = 0;
                    visible = true;
                }
                // Once triggered, every fourth update fires one mark at the next x offset at
                // triggerY, five in all from -32 to +32; the tick after the fifth ends the burst
                // and rewinds shotIndex.
                if (triggered) {
                    shotTimer++;
                    if (shotTimer > 3) {
                        shotTimer = 0;
                        if (shotIndex < shotOffsets.length)
                            game.spawnMark(-1, 3, posX + shotOffsets[shotIndex++], triggerY);
                        else {
                            triggered = false;
                            shotIndex = 0;
                        }
                    }
                }
                break;
        }
    }

    /**
     * -70 for type 0, -20 for every other type.
     */
    public final int getDamage() {
        return damageTable[type];
    }

    public final void paint(Graphics g) {
        switch (type) {
            default:
                paintSprite(g);
                break;
            case 2:
                // Types 2 and 3 are only drawn while the player wears the goggles (gun id 5).
                if (GameCanvas.player.gunId == 5)
                    renderer.paintActor(g, GameRenderer.actorAnimations[banks[typeAnims[type][0]]][seqOrder[typeAnims[type][1]]][frame], posX, posY,
                            banks[typeAnims[type][0]]);
                break;
            case 3:
                // The even blinkTimer test makes the line flicker on alternate updates. A box
                // wider than tall becomes a horizontal line along posY from posX - width/2 to posX
                // + width/2, otherwise a vertical line at posX from posY - height to posY; the
                // clip is the box grown by one pixel on each side.
                if (GameCanvas.player.gunId == 5 && visible && blinkTimer % 2 == 0) {
                    g.setColor(blinkColor);
                    if (width > height) {
                        g.setClip((posX - (width >> 1)) - GameCanvas.scrollX - 1, (posY - GameCanvas.scrollY) - 1, width + 2, height + 2);
                        g.drawLine((posX - (width >> 1)) - GameCanvas.scrollX, posY - GameCanvas.scrollY, (posX + (width >> 1)) - GameCanvas.scrollX, posY - GameCanvas.scrollY);
                    } else {
                        g.setClip(posX - GameCanvas.scrollX - 1, (posY - height) - GameCanvas.scrollY - 1, width + 2, height + 2);
                        g.drawLine(posX - GameCanvas.scrollX, posY - height - GameCanvas.scrollY, posX - GameCanvas.scrollX, posY - GameCanvas.scrollY);
                    }
                }
                break;
        }
    }

    public final void paintSeq(Graphics g) {
        drawX = posX;
        drawY = posY;
        // Sides 2 and 3 are drawn shifted up by half their height.
        switch (side) {
            case 2:
                drawY = posY - (height >> 1);
                break;
            case 3:
                drawY = posY - (height >> 1);
                break;
            default:
        }
        // The frame comes from the side's animation through sideAnims and sideOrder, not from
        // frameTable.
        renderer.paintActor(g, GameRenderer.actorAnimations[sideBanks[sideAnims[side][0]]][sideOrder[sideAnims[side][1]]][frame],
                drawX, drawY, sideBanks[sideAnims[side][0]]);
    }

    public final void advanceSeqFrame() {
        // Loops frame over the side animation's length, so paintSeq indexes that same animation.
        advanceFrame(GameRenderer.actorAnimations[sideBanks[sideAnims[side][0]]][sideOrder[sideAnims[side][1]]].length);
    }

    public final void deactivate() {
        alive = 0;
    }
}
