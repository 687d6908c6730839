/*
 * Models one on-screen character: per-type stats, weapon tables, health, facing and movement, plus
 * a floating label used for effect sprites, text pop-ups and a timed task bar. findPath runs an A*
 * search over the tile grid kept in GameCanvas static arrays and stores the resulting tile route
 * in path. moveAlongPath then consumes that route one waypoint per call, using faceToward and
 * stepToward, and finally walks to the exact pixel destination. startEffect creates the label,
 * updateLabel advances its timers each frame and paintLabel draws it over the sprite. takeDamage
 * and die change state through setState, which ignores a repeat of the last state.
 */
package wellarel;

import javax.microedition.lcdui.Graphics;

public class Player extends Actor {

    /**
     * Sprite sizes indexed by type; the four entries in each array line up with the other per-type
     * tables below.
     */
    public static final int[] typeWidths = {
        10, 12, 12, 12
    },
            typeHeights = {
                10, 45, 38, 38
            };
    public byte behaviour = 0;
    /**
     * A single actor reused for every label: type -1 is an animated sprite, type 4 a shrinking
     * task bar, any other type a text pop-up taken from labels.
     */
    public Actor label = new Actor();
    /**
     * Indexed by label.type; slot 4 stays null because paintLabel draws type 4 as a bar and never
     * looks up its text.
     */
    private static String[] labels = {
        " ？", " ！", "爆头", "救命", null, "拆除成功", "安装成功", "营救成功", "生命+", "子弹+", "护甲+"
    };
    /**
     * Starts at -1 so the first setState call always applies, whatever state is requested.
     */
    public int lastState = -1;
    public int state;
    public static final int[] banks = {
        1, 2, 4, 3
    };
    /**
     * Pixels moved per axis in one stepToward call, and also the distance within which
     * moveAlongPath counts a waypoint as reached.
     */
    public static final byte[] speeds = {
        4, 2, 2, 2
    };
    /**
     * Upper bound for hp; takeDamage clamps healing to it.
     */
    public static final int[] maxHp = {
        100, 50, 70, 50
    };
    /**
     * This array, damages and hitMarks are all indexed by gunId and hold seven entries, one per
     * gun id 0 to 6.
     */
    public static final byte[] fireDelays = {
        1, 6, 15, 1, 1, 1, 8
    };
    /**
     * Added straight to hp by takeDamage, so negative entries wound and a zero entry changes
     * nothing.
     */
    public static final int[] damages = {
        -15, -30, -12, -1000, 0, 0, -10
    };
    public int cooldown;
    public int hitMark;
    private static byte[] hitMarks = {
        2, 2, 1, -1, -1, -1, 2
    };
    /**
     * Per type, the gun ids that type can use; maxAmmo has the same shape, one entry per listed
     * gun.
     */
    public static final byte[][] gunIds = {
        {
            0, 1, 3, 4, 5
        }, {
            6
        }, {
            6
        }, {
            2
        }
    };
    public static final byte[][] maxAmmo = {
        {
            -1,
            20,
            -1,
            -1,
            -1
        },
        {
            -1
        },
        {
            -1
        },
        {
            -1
        }
    };
    /**
     * Twenty rows whose inner arrays start as null until assigned.
     */
    public static byte[][] ammoLeft = new byte[20][];
    public int gunId;
    public int fireTicks;
    public static boolean headShot;
    public int hp;
    public boolean hit;
    public boolean moving;
    public boolean firing;
    public int route;
    int goalX = 0;
    int goalY = 0;
    boolean waiting;
    private int labelRise = 0;
    private static int[] flashColors = {
        16773120,
        14865664,
        14339072,
        13681408,
        12958208,
        12234752,
        11510784,
        10590208,
        9932288,
        9142784
    };
    private int labelTick = 0;
    /**
     * Ticks a type 4 bar lasts; with the 30-pixel bar in paintLabel it shrinks by one pixel per
     * tick to zero.
     */
    private static int taskDuration = 30;
    /**
     * Static, so shared by every Player; updateLabel clears taskRunning and sets taskDone when a
     * task bar runs out.
     */
    static boolean taskRunning = false;
    static boolean taskDone = false;
    /**
     * Appended to the pop-up text when above zero and reset to 0 when the pop-up expires.
     */
    int comboCount = 0;
    int pathLength;
    int pathIndex;
    /**
     * Route as flat tile pairs: waypoint k (1-based) is column path[2k-2], row path[2k-1]; it
     * excludes the start tile and ends at the goal tile.
     */
    private int[] path = new int[1];
    /**
     * 1 while following path, set to 0 on arrival and to 2 by takeDamage when hp runs out.
     */
    int pathState;
    /**
     * Pixel position of the waypoint currently being walked to, distinct from the same-named
     * parameters of several methods.
     */
    private int targetX;
    private int targetY;
    /**
     * Final pixel destination; moveAlongPath ends path following once within one step of it.
     */
    int destX;
    int destY;

    /**
     * Returns the hit mark for the current gun id, or -1 when the gun has none.
     */
    public final byte getHitMark() {
        if (hitMarks[gunId] != -1) {
            return hitMarks[gunId];
        } else {
            return -1;
        }
    }

    /**
     * Only a value different from lastState is written, so repeated requests for the same state
     * leave state untouched.
     */
    public final void setState(int state) {
        if (state != lastState) {
            this.state = state;
            lastState = state;
        }
    }

    /**
     * Returns one of eight direction codes: 0 for smaller y, 4 larger y, 2 larger x, 6 smaller x,
     * and 1, 3, 5, 7 for the diagonals between them. Within 20 pixels on one axis the target
     * counts as straight along the other axis. Example: position (100,100), target (150,110): x
     * differs by 50 but y only by 10, so it returns 2.
     */
    public final byte getDirection(int targetX, int targetY, int angle) {
        if (posX < targetX) {
            if (posY < targetY) {
                if (Math.abs(posX - targetX) <= 20) {
                    return 4;
                } else if (Math.abs(posY - targetY) <= 20) {
                    return 2;
                } else {
                    return 3;
                }
            } else if (posY > targetY) {
                if (Math.abs(posX - targetX) <= 20) {
                    return 0;
                } else if (Math.abs(posY - targetY) <= 20) {
                    return 2;
                } else {
                    return 1;
                }
            } else {
                return 2;
            }
        } else if (posX > targetX) {
            if (posY < targetY) {
                if (Math.abs(posX - targetX) <= 20) {
                    return 4;
                } else if (Math.abs(posY - targetY) <= 20) {
                    return 6;
                } else {
                    return 5;
                }
            } else if (posY > targetY) {
                if (Math.abs(posX - targetX) <= 20) {
                    return 0;
                } else if (Math.abs(posY - targetY) <= 20) {
                    return 6;
                } else {
                    return 7;
                }
            } else {
                return 6;
            }
        } else if (posY < targetY) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Negative damage wounds and positive heals, capped at maxHp for this type. At zero or below
     * the player ends in state 3 and pathState becomes 2.
     */
    public void takeDamage(int damage) {
        hp += damage;
        if (hp > maxHp[type]) {
            hp = maxHp[type];
        }
        if (hp <= 0) {
            setState(1);
            pathState = 2;
            setState(3);
        }
    }

    /**
     * Sets mode to the same eight direction codes as getDirection, with an 8-pixel dead band per
     * axis. If the target shares the exact x or y in the diagonal case, no branch matches and mode
     * is left as it was.
     */
    public final void faceToward(int targetX, int targetY) {
        if (Math.abs(posY - targetY) <= 8 && Math.abs(posX - targetX) > 8) {
            if (posX < targetX) {
                mode = 2;
            }
            if (posX > targetX) {
                mode = 6;
            }
        } else if (Math.abs(posX - targetX) <= 8 && Math.abs(posY - targetY) > 8) {
            if (posY < targetY) {
                mode = 4;
            }
            if (posY > targetY) {
                mode = 0;
            }
        } else {
            if (posX < targetX && posY < targetY) {
                mode = 3;
            }
            if (posX < targetX && posY > targetY) {
                mode = 1;
            }
            if (posX > targetX && posY < targetY) {
                mode = 5;
            }
            if (posX > targetX && posY > targetY) {
                mode = 7;
            }
        }
    }

    /**
     * The parameters are the final pixel goal, while this.targetX and this.targetY hold the
     * current waypoint. With no path (pathLength 0) it skips straight to walking at the goal.
     */
    final void moveAlongPath(int targetX, int targetY) {
        byte speed = speeds[type];
        boolean advanced = false;
        // mode 1: following the computed path, advance to the next waypoint when close enough
        if (pathState == 1) {
            // The first call (pathIndex 0) advances at once to waypoint 1; later calls advance
            // only once within one step of the current waypoint on both axes.
            if (pathIndex < pathLength && (pathIndex == 0 || Math.abs(posX - this.targetX) < speed && Math.abs(posY - this.targetY) < speed)) {
                pathIndex++;
                advanced = true;
            }
            if (advanced) {
                int targetXValue = 0;
                if (pathIndex <= pathLength) {
                    int pathNodeX = path[(pathIndex << 1) - 2];
                    // If already inside the waypoint's column, the current x is kept so the player
                    // does not jog sideways to the tile centre. Otherwise it aims at the centre,
                    // e.g. column 3 with tileSize 16 gives 3*16+8 = 56.
                    if (posX / game.tileSize == pathNodeX) {
                        targetXValue = posX;
                    } else {
                        targetXValue = pathNodeX * game.tileSize + (game.tileSize >> 1);
                    }
                }
                this.targetX = targetXValue;
                int targetYValue = 0;
                if (pathIndex <= pathLength) {
                    int pathNodeY = path[(pathIndex << 1) - 1];
                    if (posY / game.tileSize == pathNodeY) {
                        targetYValue = posY;
                    } else {
                        targetYValue = pathNodeY * game.tileSize + (game.tileSize >> 1);
                    }
                }
                this.targetY = targetYValue;
            }
            if (pathIndex == pathLength && Math.abs(posX - destX) < speed && Math.abs(posY - destY) < speed) {
                pathState = 0;
            }
        } else {
            this.targetX = posX;
            this.targetY = posY;
        }
        if (pathIndex < pathLength) {
            faceToward(this.targetX, this.targetY);
            stepToward(this.targetX, this.targetY);
        }
        // After the last waypoint, walk to the exact goal; snapping within one step avoids
        // oscillating around it.
        if (pathIndex == pathLength) {
            stepToward(targetX, targetY);
            if (Math.abs(posY - targetY) < speeds[type] && Math.abs(posX - targetX) < speeds[type]) {
                posY = targetY;
                posX = targetX;
                pathState = 0;
                waiting = false;
                frame = 0;
                setState(1);
            }
        }
    }

    /**
     * Moves each axis by up to speeds[type] without overshooting, e.g. speed 4 at x 10 toward 12
     * lands on 12. Both axes move in one call, so diagonal steps cover more distance.
     */
    private void stepToward(int targetX, int targetY) {
        if (posX < targetX) {
            if (targetX - posX < speeds[type]) {
                posX += targetX - posX;
            } else {
                posX += speeds[type];
            }
        }
        if (posX > targetX) {
            if (posX - targetX < speeds[type]) {
                posX -= posX - targetX;
            } else {
                posX -= speeds[type];
            }
        }
        if (posY < targetY) {
            if (targetY - posY < speeds[type]) {
                posY += targetY - posY;
            } else {
                posY += speeds[type];
            }
        }
        if (posY > targetY) {
            if (posY - targetY < speeds[type]) {
                posY -= posY - targetY;
            } else {
                posY -= speeds[type];
            }
        }
        // A live label follows the player, held 60 pixels above it.
        if (label.isAlive()) {
            label.posX = posX;
            label.posY = posY - 60;
        }
    }

    public final void die() {
        setState(4);
    }

    /**
     * The label is drawn after the sprite so it appears on top.
     */
    public void paint(Graphics g) {
        paintSprite(g);
        paintLabel(g);
    }

    public final void paintLabel(Graphics g) {
        if (label.isAlive()) {
            if (label.type == -1) {
                label.paintSprite(g);
            } else {
                // Resets the clip to the whole screen before drawing text or the bar; screen
                // positions are world positions minus the scroll offset.
                g.setClip(0, 0, GameRenderer.screenWidth, GameRenderer.screenHeight);
                if (label.type != 4) {
                    // labelTick runs from 0 to 29, so labelTick/3 picks one of the 10 fading
                    // colours.
                    g.setColor(flashColors[labelTick / 3]);
                    if (comboCount > 0) {
                        // Anchor 17 is Graphics.HCENTER | TOP, centring the text on the label
                        // position; labelRise lifts it by up to 9 pixels.
                        g.drawString(new StringBuffer().append(labels[label.type]).append(comboCount).toString(), label.posX - GameCanvas.scrollX, label.posY - labelRise - GameCanvas.scrollY, 17);
                    } else {
                        g.drawString(labels[label.type], label.posX - GameCanvas.scrollX, label.posY - labelRise - GameCanvas.scrollY, 17);
                    }
                } else {
                    // type 4 shows a shrinking progress bar instead of a label
                    g.setColor(16773120);
                    // The bar is 30 pixels wide and loses one pixel per frame as labelTick
                    // reaches taskDuration.
                    g.fillRect(label.posX - 15 - GameCanvas.scrollX, label.posY - GameCanvas.scrollY, 30 - labelTick, 1);
                }
            }
        }
    }

    /**
     * Advances the label once per call: sprites loop their frames, text labels rise and expire
     * after 30 calls, and the task bar counts to taskDuration.
     */
    public final void updateLabel() {
        if (label.isAlive()) {
            if (label.type == -1) {
                label.frame++;
                if (label.frame >= label.frameCount) {
                    label.frame = 0;
                }
            } else if (label.type != 4) {
                // The rise stops at 9 pixels while the colour keeps fading until labelTick passes
                // 29.
                labelRise++;
                if (labelRise > 9) {
                    labelRise = 9;
                }
                labelTick++;
                if (labelTick > 29) {
                    labelTick = 0;
                    labelRise = 0;
                    label.alive = 0;
                    comboCount = 0;
                }
            } else {
                // Completing the bar is what raises the shared taskDone flag.
                labelTick++;
                if (labelTick >= taskDuration) {
                    Player.taskRunning = false;
                    Player.taskDone = true;
                    labelTick = 0;
                    label.alive = 0;
                }
            }
        }
    }

    /**
     * Only starts a label when none is alive, so a request made while one is showing is dropped;
     * resetting the counters makes the new one begin unfaded and unrisen.
     */
    public final void startEffect(int type, int posX, int posY) {
        if (label.alive == 0) {
            labelTick = 0;
            labelRise = 0;
            label.init(game, type, posX, posY, -1, null, null, -1);
        }
    }

    /**
     * State 4 is what die() sets.
     */
    public final boolean isNotDead() {
        if (state != 4) {
            return true;
        } else {
            return false;
        }
    }

    // A* search over the tile grid; returns 1 when a path was built into path, 2 otherwise
    final int findPath(int startX, int startY, int endX, int endY) {
        int nodeCount = 0;
        byte startCol = (byte) (startX / game.tileSize);
        byte startRow = (byte) (startY / game.tileSize);
        int endCol = endX / game.tileSize;
        int endRow = endY / game.tileSize;
        int result;
        // Same start and goal tile: reports success if a path is already being followed, failure
        // otherwise.
        if (startCol == endCol && startRow == endRow && pathIndex > 0) {
            result = 1;
        } else if (startCol == endCol && startRow == endRow && pathIndex == 0) {
            result = 2;
        } else if (GameCanvas.tileFlags[endCol][endRow] == 2) {
            targetX = startX;
            targetY = startY;
            result = 2;
        } else {
            // the visit marker grows on every search; clear the grid before it gets too large
            if (game.searchMark > 1000000) {
                for (int col = 0; col < game.mapCols; col++) {
                    for (int row = 0; row < game.mapRows; row++) {
                        GameCanvas.tileMarks[col][row] = 0;
                    }
                }
                // Reset to 16 after clearing, so the next markers (17 and 18) are above the
                // cleared value 0.
                game.searchMark = 16;
            }
            // Each search takes two fresh markers: searchMark marks closed tiles and searchMark - 1
            // marks tiles already in the heap, so the grid needs no clearing between searches.
            game.searchMark += 2;
            int openMark = game.searchMark - 1;
            pathLength = 0;
            pathIndex = 0;
            // The start becomes node id 1 at the heap root; its score is never read because it is
            // popped while alone in the heap.
            GameCanvas.pathCosts[startCol][startRow] = 0;
            int heapSize = 1;
            GameCanvas.openHeap[1] = 1;
            GameCanvas.nodeCols[1] = startCol;
            GameCanvas.nodeRows[1] = startRow;
            int pathResult;
            while (true) {
                if (heapSize == 0) {
                    pathResult = 2;
                    break;
                }
                // Pops the lowest score from the 1-based min-heap in openHeap, marks that tile
                // closed, moves the last entry to the root and sifts it down towards the smaller
                // child.
                int curColumn = GameCanvas.nodeCols[GameCanvas.openHeap[1]];
                int curRow = GameCanvas.nodeRows[GameCanvas.openHeap[1]];
                GameCanvas.tileMarks[curColumn][curRow] = game.searchMark;
                heapSize--;
                GameCanvas.openHeap[1] = GameCanvas.openHeap[heapSize + 1];
                int idx = 1;
                while (true) {
                    int cur = idx;
                    if (cur * 2 + 1 <= heapSize) {
                        if (GameCanvas.nodeScores[GameCanvas.openHeap[cur]] >= GameCanvas.nodeScores[GameCanvas.openHeap[cur * 2]]) {
                            idx = cur * 2;
                        }
                        if (GameCanvas.nodeScores[GameCanvas.openHeap[idx]] >= GameCanvas.nodeScores[GameCanvas.openHeap[cur * 2 + 1]]) {
                            idx = cur * 2 + 1;
                        }
                    } else if (cur * 2 <= heapSize && GameCanvas.nodeScores[GameCanvas.openHeap[cur]] >= GameCanvas.nodeScores[GameCanvas.openHeap[cur * 2]]) {
                        idx = cur * 2;
                    }
                    if (cur == idx) {
                        break;
                    }
                    int heapIdx = GameCanvas.openHeap[cur];
                    GameCanvas.openHeap[cur] = GameCanvas.openHeap[idx];
                    GameCanvas.openHeap[idx] = heapIdx;
                }
                // Column or row 0 minus one is -1, which the bounds test below rejects.
                for (int nextRow = curRow - 1; nextRow <= curRow + 1; nextRow++) {
                    for (int nextCol = curColumn - 1; nextCol <= curColumn + 1; nextCol++) {
                        // The 3x3 loop also visits the current tile, but it was just marked closed
                        // and is skipped. Only tiles flagged 0 are entered.
                        if (nextCol != -1 && nextRow != -1 && nextCol != game.mapCols && nextRow != game.mapRows && GameCanvas.tileMarks[nextCol][nextRow] != game.searchMark && GameCanvas.tileFlags[nextCol][nextRow] == 0) {
                            // diagonal moves may not cut past a blocked corner
                            int blocked = 0;
                            if (nextCol == curColumn - 1) {
                                if (nextRow == curRow - 1) {
                                    if (GameCanvas.tileFlags[curColumn - 1][curRow] == 2 || GameCanvas.tileFlags[curColumn][curRow - 1] == 2) {
                                        blocked = 2;
                                    }
                                } else if (nextRow == curRow + 1 && (GameCanvas.tileFlags[curColumn][curRow + 1] == 2 || GameCanvas.tileFlags[curColumn - 1][curRow] == 2)) {
                                    blocked = 2;
                                }
                            } else if (nextCol == curColumn + 1) {
                                if (nextRow == curRow - 1) {
                                    if (GameCanvas.tileFlags[curColumn][curRow - 1] == 2 || GameCanvas.tileFlags[curColumn + 1][curRow] == 2) {
                                        blocked = 2;
                                    }
                                } else if (nextRow == curRow + 1 && (GameCanvas.tileFlags[curColumn + 1][curRow] == 2 || GameCanvas.tileFlags[curColumn][curRow + 1] == 2)) {
                                    blocked = 2;
                                }
                            }
                            if (blocked == 0) {
                                int connectionCost;
                                // A tile not yet open gets a new node id; since each tile is
                                // opened at most once per search, nodeCount never exceeds the
                                // number of tiles.
                                if (GameCanvas.tileMarks[nextCol][nextRow] != openMark) {
                                    nodeCount++;
                                    heapSize++;
                                    int heapTop = heapSize;
                                    GameCanvas.openHeap[heapTop] = nodeCount;
                                    GameCanvas.nodeCols[nodeCount] = nextCol;
                                    GameCanvas.nodeRows[nodeCount] = nextRow;
                                    // 16 per straight step and 22 per diagonal step, roughly 16
                                    // times the square root of two.
                                    if (Math.abs(nextCol - curColumn) == 1 && Math.abs(nextRow - curRow) == 1) {
                                        connectionCost = 22;
                                    } else {
                                        connectionCost = 16;
                                    }
                                    GameCanvas.pathCosts[nextCol][nextRow] = GameCanvas.pathCosts[curColumn][curRow] + connectionCost;
                                    // Heuristic is 16 times the Manhattan tile distance, e.g. from
                                    // (2,2) to goal (5,4) it is 16*(3+2) = 80.
                                    GameCanvas.nodeEstimates[GameCanvas.openHeap[heapTop]] = 16 * (Math.abs(nextCol - endCol) + Math.abs(nextRow - endRow));
                                    GameCanvas.nodeScores[GameCanvas.openHeap[heapTop]] = GameCanvas.pathCosts[nextCol][nextRow] + GameCanvas.nodeEstimates[GameCanvas.openHeap[heapTop]];
                                    GameCanvas.parentCols[nextCol][nextRow] = curColumn;
                                    GameCanvas.parentRows[nextCol][nextRow] = curRow;
                                    int i = heapTop;
                                    // Sift up with <=, so a new node rises above older nodes of
                                    // equal score.
                                    while (i != 1 && GameCanvas.nodeScores[GameCanvas.openHeap[i]] <= GameCanvas.nodeScores[GameCanvas.openHeap[i / 2]]) {
                                        int temp = GameCanvas.openHeap[i / 2];
                                        GameCanvas.openHeap[i / 2] = GameCanvas.openHeap[i];
                                        GameCanvas.openHeap[i] = temp;
                                        i /= 2;
                                    }
                                    GameCanvas.tileMarks[nextCol][nextRow] = openMark;
                                } else {
                                    if (Math.abs(nextCol - curColumn) == 1 && Math.abs(nextRow - curRow) == 1) {
                                        connectionCost = 22;
                                    } else {
                                        connectionCost = 16;
                                    }
                                    // Already open: if this route is cheaper, relink its parent
                                    // and cost, find its heap entry by linear scan, rescore it and
                                    // sift it up.
                                    int newCost = GameCanvas.pathCosts[curColumn][curRow] + connectionCost;
                                    if (newCost < GameCanvas.pathCosts[nextCol][nextRow]) {
                                        GameCanvas.parentCols[nextCol][nextRow] = curColumn;
                                        GameCanvas.parentRows[nextCol][nextRow] = curRow;
                                        GameCanvas.pathCosts[nextCol][nextRow] = newCost;
                                        for (int i = 1; i <= heapSize; i++) {
                                            if (GameCanvas.nodeCols[GameCanvas.openHeap[i]] == nextCol && GameCanvas.nodeRows[GameCanvas.openHeap[i]] == nextRow) {
                                                GameCanvas.nodeScores[GameCanvas.openHeap[i]] = GameCanvas.pathCosts[nextCol][nextRow] + GameCanvas.nodeEstimates[GameCanvas.openHeap[i]];
                                                for (int j = i; j != 1 && GameCanvas.nodeScores[GameCanvas.openHeap[j]] < GameCanvas.nodeScores[GameCanvas.openHeap[j / 2]]; j /= 2) {
                                                    int temp = GameCanvas.openHeap[j / 2];
                                                    GameCanvas.openHeap[j / 2] = GameCanvas.openHeap[j];
                                                    GameCanvas.openHeap[j] = temp;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The search stops as soon as the goal tile enters the open set, not when it is
                // popped.
                if (GameCanvas.tileMarks[endCol][endRow] == openMark) {
                    pathResult = 1;
                    break;
                }
            }
            result = pathResult;
            if (pathResult == 1) {
                // walk back through the parent links to count the steps, then fill path from the end
                int x = endCol;
                int y = endRow;
                // First pass only counts parent links from goal back to start. Example: start
                // (2,2), goal (4,2) via (3,2) gives pathLength 2.
                do {
                    int nextCol = GameCanvas.parentCols[x][y];
                    y = GameCanvas.parentRows[x][y];
                    x = nextCol;
                    pathLength++;
                } while (x != startCol || y != startRow);
                path = null;
                path = new int[pathLength << 1];
                x = endCol;
                y = endRow;
                int idx = pathLength << 1;
                // Second pass fills path from its end backwards, so the example above yields
                // {3,2,4,2}.
                do {
                    idx -= 2;
                    path[idx] = x;
                    path[idx + 1] = y;
                    int nextCol = GameCanvas.parentCols[x][y];
                    y = GameCanvas.parentRows[x][y];
                    x = nextCol;
                } while (x != startCol || y != startRow);
            }
        }
        return result;
    }
}
