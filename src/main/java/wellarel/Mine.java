/*
 * A supply actor whose type, 0 to 2, picks its size, amount and animation from small tables; init
 * copies them into the actor fields and paint draws through the base sprite path.
 */
package wellarel;

import javax.microedition.lcdui.Graphics;

public final class Mine extends Actor {
    private static int[][] bankFrames = new int[][] {{0, 0}, {0, 1}, {0, 2}};
    private static int[] banks = new int[] {6};
    private static byte[] frameOrder = new byte[] {1, 2, 5};
    private static int[] amounts = new int[] {100, 100, 20};
    private static int[] widths = new int[] {16, 16, 16};
    private static int[] heights = new int[] {16, 16, 16};
    byte kind;
    /**
     * Static, so one flag shared by all mines; deactivate clears it along with this mine's alive
     * flag.
     */
    static boolean active;

    public Mine(GameCanvas game) {
        this.game = game;
        this.renderer = GameCanvas.renderer;
    }

    public final void init(int id, int type, int x, int y, int kind) {
        this.kind = (byte) kind;
        alive = 1;
        this.slot = id;
        this.type = type;
        posX = x;
        posY = y;
        width = widths[type];
        height = heights[type];
        // All three types use bank 6; seqIndex selects frameOrder entry 1, 2 or 5 for type 0, 1 or
        // 2.
        bank = banks[bankFrames[type][0]];
        sequence = frameOrder;
        frameTable = GameRenderer.actorAnimations[bank];
        seqIndex = bankFrames[type][1];
    }

    /**
     * Amount this supply gives: 100 for types 0 and 1, 20 for type 2.
     */
    public final int getAmount() {
        return amounts[type];
    }

    public final void deactivate() {
        alive = 0;
        active = false;
    }

    public final void paint(Graphics g) {
        paintSprite(g);
    }
}
