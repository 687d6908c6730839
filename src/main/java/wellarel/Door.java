/*
 * A prop whose type, 0 to 12, indexes parallel tables for size, animation bank, sequence, delay
 * and action. init copies that row into the actor fields, and update runs per-type behaviour: type
 * 10 reacts once fired, armed and selected, type 11 slides in and bobs, type 12 reports readiness.
 */
package wellarel;

import javax.microedition.lcdui.Graphics;

public final class Door extends Actor {
    private static int[][] bankAndFrame = new int[][] {{0, 0}, {0, 1}, {0, 2}, {0, 3}, {0, 4}, {0, 5}, {0, 6}, {0, 7}, {0, 8}, {0, 9}, {0, 10}, {1, 11}, {1, 12}};
    private static int[] banks = new int[] {7, 6};
    private static byte[] frameOrder = new byte[] {5, 7, 1, 4, 3, 9, 0, 8, 6, 2, 10, 7, 8};
    static final int[] widths = new int[] {96, 96, 49, 32, 64, 35, 64, 96, 8, 8, 28, 79, 60};
    static final int[] heights = new int[] {16, 47, 128, 45, 45, 50, 128, 30, 64, 128, 32, 31, 45};
    private static int[] delays = new int[] {0, 47, 144, 45, 45, 0, 128, 0, 0, 144, 0, 0, 0};
    private static int[] actions = new int[] {-1, -2, 0, -1, -1, 0, -1, -1, 0, -1, -3, -1, -1};

    int timer = -1;
    boolean armed;
    boolean fired;

    private static int pulseIndex = 0;
    private static int pulseOffset;

    public Door(GameCanvas game) {
        this.game = game;
        this.renderer = GameCanvas.renderer;
    }

    public final void init(int id, int type, int x, int y) {
        slot = id;
        alive = 1;
        this.type = type;
        posX = x;
        posY = y;
        width = widths[type];
        height = heights[type];
        // Two lookups pick the animation: type 11 has row {1, 11}, so bank is banks[1] = 6 and
        // seqIndex is 11, whose frameOrder entry is 7.
        bank = banks[bankAndFrame[type][0]];
        sequence = frameOrder;
        frameTable = GameRenderer.actorAnimations[bank];
        seqIndex = bankAndFrame[type][1];
        if (type == 10)
            timer = 90;
    }

    public final int getAction() {
        return actions[type];
    }

    public final int getDelay() {
        return delays[type];
    }

    public final void update() {
        switch (type) {
            case 10:
                if (fired && armed && GameCanvas.selectedProp == slot) {
                    // actions[10] is -3, so a type 10 door always removes itself here.
                    if (getAction() == -3)
                        alive = 0;
                    GameCanvas.spawnItem(0, posX, posY, -1, -1);
                    GameCanvas.shakeScreen(8, 8, 22, 0);
                }
                // fired is cleared after every update, so it must be set again before each update
                // that should act on it.
                fired = false;
                break;
            case 11:
                int[] pulseSteps = new int[] {0, 0, 0, 1, -1};
                // Moves 5 right per update until posX reaches 92, then reports readiness on each
                // later update.
                if (posX < 92)
                    posX += 5;
                else
                    GameCanvas.helicopterReady = true;
                // pulseIndex and pulseOffset are static, so all Doors share one bob cycle; posY
                // shifts 0, 0, 0, +1, -1 over five updates, a net change of zero.
                pulseOffset = pulseSteps[pulseIndex];
                posY += pulseOffset;
                pulseIndex++;
                if (pulseIndex >= pulseSteps.length)
                    pulseIndex = 0;
                break;
            case 12:
                GameCanvas.helicopterReady = true;
                break;
            default:
                break;
        }
    }

    public final void paint(Graphics g) {
        paintSprite(g);
    }
}
