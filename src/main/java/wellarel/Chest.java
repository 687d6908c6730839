/*
 * An actor whose type 3 draws its frame part by part from Enemy.frameParts, so every part can be
 * turned around posX when mode is 5 to 7; other types hand the whole frame to the renderer. The
 * frame id comes from frameTable[sequence[seqIndex]][frame] as in Actor, and an id of -1 draws
 * nothing.
 */
package wellarel;

import javax.microedition.lcdui.Graphics;

public final class Chest extends Actor {
    int index = 0;
    int tick;

    final int[][] typeTable = new int[][] {{0, -1}, {1, 0}, {2, -1}, {3, 1}};
    final int[] pathOffsets = new int[] {5, 4};
    final byte[][] pathSeq = new byte[][] {{0, 1}, {0, 0}};
    byte phase = 0;

    int delay;
    final int[] widths = new int[] {0, 25, 0, 12};
    final int[] heights = new int[] {0, 45, 0, 38};

    byte mode2;

    /**
     * Sets only the game, renderer and index; type, position, mode and the animation fields keep
     * their defaults until assigned.
     */
    public Chest(GameCanvas game) {
        this.game = game;
        this.renderer = GameCanvas.renderer;
        index = 0;
    }

    public final void paintSprite(Graphics g) {
        if (type == 3) {
            if (frameTable[sequence[seqIndex]][frame] != -1) {
                short frameId = frameTable[sequence[seqIndex]][frame];
                int partCount = 0;
                try {
                    for (int i = 1; i <= Enemy.frameParts[bank][frameId].length / 4; i++) {
                        int clipEntry = i + partCount * 3;
                        partCount++;
                        int dataIdx = Math.abs(Enemy.frameParts[bank][frameId][clipEntry]) - 1 << 2;
                        short partIdx = Enemy.frameParts[bank][frameId][clipEntry - 1];
                        short clipX = Enemy.regions[partIdx][dataIdx];
                        short clipY = Enemy.regions[Enemy.frameParts[bank][frameId][clipEntry - 1]][dataIdx + 1];
                        short clipW = Enemy.regions[Enemy.frameParts[bank][frameId][clipEntry - 1]][dataIdx + 2];
                        short clipH = Enemy.regions[Enemy.frameParts[bank][frameId][clipEntry - 1]][dataIdx + 3];
                        int px = posX + Enemy.frameParts[bank][frameId][clipEntry + 1] - GameCanvas.scrollX;
                        int py = posY + Enemy.frameParts[bank][frameId][clipEntry + 2] - GameCanvas.scrollY;
                        // Modes 0 to 4 follow each part's clip sign, and the break inside the if
                        // leaves only the switch, so the loop goes on with the next part. Modes
                        // outside 0 to 7 draw nothing.
                        switch (mode) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                if (Enemy.frameParts[bank][frameId][clipEntry] > 0) {
                                    GameRenderer.drawImageClip(g, clipX, clipY, clipW, clipH, px, py,
                                            GameRenderer.sprites[Enemy.frameParts[bank][frameId][clipEntry - 1] + 1]);
                                    break;
                                }
                                GameRenderer.drawMirroredClip(g, clipX, clipY, clipW, clipH, px, py,
                                        GameRenderer.sprites[Enemy.frameParts[bank][frameId][clipEntry - 1] + 1]);
                                break;
                            case 5:
                            case 6:
                            case 7:
                                // facing the other way: parts are mirrored around posX
                                GameRenderer.drawMirroredClip(g, clipX, clipY, clipW, clipH,
                                        posX - Enemy.frameParts[bank][frameId][clipEntry + 1] - GameCanvas.scrollX - clipW, py,
                                        GameRenderer.sprites[Enemy.frameParts[bank][frameId][clipEntry - 1] + 1]);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    System.out.println(new StringBuffer("paint_actor_err: ").append(e).
                            append(",AcID:").append(bank).append(",frame:").append(frameId).
                            toString());
                }
            }
        } else {
            // Types other than 3 skip frames with id -1 and otherwise draw the whole frame through
            // the renderer.
            if (frameTable[sequence[seqIndex]][frame] != -1) {
                renderer.paintActor(g, frameTable[sequence[seqIndex]][frame], posX, posY,
                        bank);
            }
        }
    }
}
