/*
 * Covers mission selection, briefings, pausing, scene loading, walking, exits, pathfinding and
 * ground scrolling. Most tests drive the running game through key presses. They check the canvas
 * screen, private fields read through Drive.get, and pixels of the emulated screen. Scene loading
 * is checked against the resource files: each scene's record size from the renderer's offset
 * tables must match the arrays loadScene fills and the live actors in each pool. The pathfinding
 * test puts its own small grid and fresh search arrays into the static fields, after setting the
 * screen to MENU.
 */
package wellarel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static wellarel.EmulatorHarness.*;

import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Test;

/** Missions, scenes, walking and exits. */
public class SceneTest {

    @Test
    public void missionSelectAndBriefingOpenTheFirstScene() {
        GameCanvas g = Drive.game();
        synchronized (g) {
            // With MENU forced, fire opens mission select, and two steps down pick mission 2. Its
            // briefing must contain messages 2, 8, 20 and 26.
            g.screen = GameCanvas.MENU;
        }
        press(FIRE);
        assertEquals(GameCanvas.MISSIONS, g.screen);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertEquals(GameCanvas.BRIEF, g.screen);
        String text = String.join("", (String[]) Drive.get(g, "lines"));
        for (int i : new int[] {2, 8, 20, 26}) {
            assertTrue(text.contains(g.renderer.messages[i].replace("\n", "")));
        }
        press(FIRE);
        assertEquals(GameCanvas.PLAY, g.screen);
        assertEquals(2, GameCanvas.levelIndex);
        // The first scene is sceneTable[2][0], and the opening dialogue id is missionData[2][0].
        assertEquals(GameRenderer.sceneTable[2][0], Drive.num(g, "sceneId"));
        assertEquals((int) GameRenderer.missionData[2][0], Drive.num(g, "dialogue"));
        Player2 agent = GameCanvas.player;
        assertFree(agent);
        press(FIRE);
        assertEquals(-1, Drive.num(g, "dialogue"));
        // Pixel 0 of sprite 1 must appear on screen 20 px above the agent's position, with the
        // scroll subtracted. The array index is row * 240 + column. Example: an agent at 400,300
        // with scroll 200,100 gives row 180, column 200 and index 43400.
        int body = pixels(GameRenderer.sprites[1])[0];
        Drive.waitUntil(() -> pixels(screen())[(agent.posY - 20 - GameCanvas.scrollY) * 240 + agent.posX
                - GameCanvas.scrollX] == body);
    }

    @Test
    public void pausingTheMidletHoldsTheSceneUntilAKey() throws InterruptedException {
        Drive.play(0);
        // After pauseApp and a 150 ms settle, the counter must stay still for 400 ms. A key press
        // must then make it move again.
        StartGame.instance.pauseApp();
        Thread.sleep(150);
        int tick = GameRenderer.counter;
        Thread.sleep(400);
        assertEquals("no tick while paused", tick, GameRenderer.counter);
        press(FIRE);
        Drive.waitUntil(() -> GameRenderer.counter != tick);
    }

    @Test
    public void everySceneLoadsItsRecordsOnFreeTiles() throws IOException {
        GameCanvas g = Drive.play(0);
        for (int m = 0; m < GameRenderer.sceneTable.length; m++) {
            for (int s : GameRenderer.sceneTable[m]) {
                // Each scene is loaded and checked within one lock hold, so no tick runs between
                // the load and the checks.
                synchronized (g) {
                    GameCanvas.levelIndex = m;
                    g.loadScene(s, 0);
                    assertEquals(s, Drive.num(g, "sceneId"));
                    // records counts the shorts after a scene's header bytes. Example: a 36-byte
                    // enemy record with a 4-byte header gives 16 shorts, which is two enemies of
                    // 8. Trap records have a 2-byte header.
                    assertEquals(records("enemy", s, 4), GameRenderer.enemies.length);
                    assertEquals(records("npc", s, 4), GameRenderer.npcs.length);
                    assertEquals(records("remora", s, 4), GameRenderer.remoras.length);
                    assertEquals(records("supply", s, 4), GameRenderer.supplies.length);
                    assertEquals(records("trap", s, 2), GameRenderer.traps.length);
                    assertEquals(records("door", s, 4), GameRenderer.doors.length);
                    // Shorts per actor: 8 for an enemy or a door, 5 for an npc or a trap, 3 for a
                    // remora or a supply. Each pool must hold exactly that many live actors.
                    assertEquals(GameRenderer.enemies.length / 8, live(GameCanvas.units));
                    assertEquals(GameRenderer.npcs.length / 5, live(GameCanvas.chests));
                    assertEquals(GameRenderer.remoras.length / 3, live(GameCanvas.props));
                    assertEquals(GameRenderer.supplies.length / 3, live(GameCanvas.mines));
                    assertEquals(GameRenderer.traps.length / 5, live(GameCanvas.items));
                    assertEquals(GameRenderer.doors.length / 8, live(GameCanvas.exits));
                    assertTrue(GameCanvas.exits.length > 0);
                    // The player and every live actor must stand on a free tile.
                    assertFree(GameCanvas.player);
                    for (Actor[] pool : new Actor[][] {GameCanvas.units, GameCanvas.chests, GameCanvas.mines,
                            GameCanvas.items, GameCanvas.props}) {
                        for (Actor a : pool) {
                            if (a.isAlive()) {
                                assertFree(a);
                            }
                        }
                    }
                }
            }
        }
    }

    @Test
    public void walkOrderLeadsTheAgentAroundAWall() {
        GameCanvas g = Drive.play(0);
        Player2 agent = GameCanvas.player;
        Actor cursor = (Actor) Drive.get(g, "cursor");
        int col = agent.posX >> 4;
        int row = agent.posY >> 4;
        synchronized (g) {
            for (Enemy e : GameCanvas.units) {
                e.alive = 0;
            }
        }
        // Flag 2 marks the wall tile 8 columns left of the agent.
        assertEquals("a wall 8 tiles left of the agent", 2, GameCanvas.tileFlags[col - 8][row]);
        keyPressed(LEFT);
        // The cursor must reach the middle of the tile past the wall. Example: column 30 gives
        // wall column 22 and a threshold of 22*16-8 = 344.
        Drive.waitUntil(() -> cursor.posX < (col - 8) * 16 - 8);
        keyReleased(LEFT);
        // Waiting for keyHeld to clear means the game has handled the release before fire is
        // pressed.
        Drive.waitUntil(() -> g.keyHeld == 0);
        press(FIRE);
        // pathState 1 marks a walk under way. The goal is read under the lock.
        Drive.waitUntil(() -> agent.pathState == 1);
        int toX;
        int toY;
        synchronized (g) {
            toX = agent.goalX;
            toY = agent.goalY;
        }
        boolean[] around = new boolean[1];
        // Every polled position must be on a free tile. Passing through wall column col-8 shows
        // the route used a gap in it, and the walk ends on the goal with pathState back at 0.
        Drive.waitUntil(() -> {
            assertEquals(0, GameCanvas.tileFlags[agent.posX >> 4][agent.posY >> 4]);
            around[0] |= agent.posX >> 4 == col - 8;
            return agent.posX == toX && agent.posY == toY && agent.pathState == 0;
        });
        assertTrue(toX >> 4 < col - 8);
        assertTrue("went through the gap", around[0]);
    }

    @Test
    public void exitsLeadToTheirScenesUnlessTheTaskIsOpen() {
        GameCanvas g = Drive.play(0);
        // The first exit's target is read before onItemUse is called directly under the lock.
        Item exit = GameCanvas.exits[0];
        int to = exit.getTarget(0);
        synchronized (g) {
            g.onItemUse(exit);
        }
        assertEquals(to, Drive.num(g, "sceneId"));
        assertFree(GameCanvas.player);
        Item locked = null;
        // In the new scene, an exit with lock 1 is refused while its items remain. The scene stays
        // the same and a hint dialogue is set (hintTalk >= 0). Once all items are deactivated, the
        // exit leads to its target.
        for (Item e : GameCanvas.exits) {
            locked = e.lock == 1 ? e : locked;
        }
        assertTrue("scene 1 has a locked exit", locked != null);
        synchronized (g) {
            g.onItemUse(locked);
        }
        assertEquals(to, Drive.num(g, "sceneId"));
        assertTrue(Drive.num(g, "hintTalk") >= 0);
        synchronized (g) {
            for (Item bomb : GameCanvas.items) {
                bomb.deactivate();
            }
            g.onItemUse(locked);
        }
        assertEquals(locked.getTarget(0), Drive.num(g, "sceneId"));
    }

    @Test
    public void pathGoesAroundAWallAndFailsForAWalledOffGoal() {
        GameCanvas g = Drive.game();
        // A 7x5 grid with a wall in column 3 over rows 0 to 3 leaves row 4 as the only gap. A path
        // from (1,1) to (5,1) has to go through it.
        byte[][] open = new byte[7][5];
        for (int r = 0; r < 4; r++) {
            open[3][r] = 2;
        }
        Player p = new Player();
        p.game = g;
        assertEquals(1, findPath(g, p, open, 1, 1, 5, 1));
        int[] path = (int[]) Drive.get(p, "path");
        // path holds column,row pairs, pathLength of them. Each step moves at most one tile, never
        // passes a wall corner (both orthogonal neighbours free) and lands on a free tile.
        assertEquals(2 * p.pathLength, path.length);
        int c = 1;
        int r = 1;
        for (int i = 0; i < path.length; i += 2) {
            assertTrue(Math.abs(path[i] - c) <= 1 && Math.abs(path[i + 1] - r) <= 1);
            assertEquals("no wall corner cut", 0, open[path[i]][r] + open[c][path[i + 1]]);
            c = path[i];
            r = path[i + 1];
            assertEquals(0, open[c][r]);
        }
        assertEquals(5, c);
        assertEquals(1, r);
        // The straight route is 4 steps, so more than 4 shows the detour.
        assertTrue(p.pathLength > 4);
        byte[][] closed = new byte[7][5];
        for (int i = 0; i < 5; i++) {
            closed[3][i] = 2;
        }
        // With column 3 walled from top to bottom, the goal is unreachable and findPath returns 2,
        // whereas 1 means a path was found.
        assertEquals(2, findPath(g, p, closed, 1, 1, 5, 1));
        // a tile left open by a search is not taken as open 128 searches later: this one leaves
        // (6,2) open with its parent (5,1), not (6,1)
        assertEquals(1, findPath(g, p, open, 5, 0, 5, 2));
        // These 127 short searches, plus the one just above, make 128. The last search runs from
        // pixel 104,8 to 104,40, tiles (6,0) to (6,2), and must return only (6,1) then (6,2).
        synchronized (g) {
            for (int i = 0; i < 127; i++) {
                assertEquals(1, p.findPath(8, 8, 24, 8));
            }
            assertEquals(1, p.findPath(6 * 16 + 8, 8, 6 * 16 + 8, 2 * 16 + 8));
        }
        assertArrayEquals("straight down", new int[] {6, 1, 6, 2}, (int[]) Drive.get(p, "path"));
    }

    @Test
    public void groundScrolledLeftAndUpMatchesAWholeRedraw() {
        GameCanvas g = Drive.play(0);
        Graphics screen = Image.createImage(240, 320).getGraphics();
        synchronized (g) {
            GameCanvas.scrollX = 16;
            GameCanvas.scrollY = 16;
            // a whole redraw, as loadScene asks for one
            GameRenderer.lastScrollX = GameCanvas.scrollX - GameRenderer.screenWidth;
            g.renderer.drawGround(screen);
            // Moving 8 px left and up from 16,16 lets drawGround reuse the buffer shifted. A
            // forced full redraw at 8,8 must then give the same pixels.
            GameCanvas.scrollX = 8;
            GameCanvas.scrollY = 8;
            g.renderer.drawGround(screen);
            int[] shifted = pixels(g.renderer.groundBuffer);
            GameRenderer.lastScrollX = GameCanvas.scrollX - GameRenderer.screenWidth;
            g.renderer.drawGround(screen);
            assertArrayEquals(pixels(g.renderer.groundBuffer), shifted);
        }
    }

    /** Player.findPath on a grid of its own (0 free, 2 wall), from tile to tile, off the scene. */
    private static int findPath(GameCanvas g, Player p, byte[][] flags, int c0, int r0, int c1, int r1) {
        synchronized (g) {
            // The screen is set to MENU before the grid and the search arrays are replaced.
            g.screen = GameCanvas.MENU;
            g.mapCols = flags.length;
            g.mapRows = flags[0].length;
            // The heap and node arrays get one slot per tile plus 2, which is 37 for the 7x5 grid.
            int n = g.mapCols * g.mapRows + 2;
            GameCanvas.tileFlags = flags;
            GameCanvas.tileMarks = new int[g.mapCols][g.mapRows];
            GameCanvas.pathCosts = new int[g.mapCols][g.mapRows];
            GameCanvas.parentCols = new int[g.mapCols][g.mapRows];
            GameCanvas.parentRows = new int[g.mapCols][g.mapRows];
            GameCanvas.openHeap = new int[n];
            GameCanvas.nodeCols = new int[n];
            GameCanvas.nodeRows = new int[n];
            GameCanvas.nodeScores = new int[n];
            GameCanvas.nodeEstimates = new int[n];
            // Tiles become pixel centres: column c maps to c*16+8.
            return p.findPath(c0 * 16 + 8, r0 * 16 + 8, c1 * 16 + 8, r1 * 16 + 8);
        }
    }

    /** Shorts in scene s's record of a file, by its offset table (header: the count's bytes). */
    private static int records(String file, int s, int header) throws IOException {
        int[] offsets = (int[]) Drive.get(GameRenderer.class, file + "Offsets");
        // A scene's record ends at the next scene's offset, or at the file's byte count for the
        // last scene.
        int end = s + 1 < offsets.length ? offsets[s + 1] : size("/res/" + file);
        // Example: offsets 100 and 140 with a 4-byte header give (140-100-4)/2 = 18 shorts.
        return (end - offsets[s] - header) / 2;
    }

    private static int size(String resource) throws IOException {
        // Counts the resource's bytes one read at a time until end of stream.
        try (InputStream in = SceneTest.class.getResourceAsStream(resource)) {
            int n = 0;
            while (in.read() >= 0) {
                n++;
            }
            return n;
        }
    }

    private static int live(Actor[] pool) {
        int n = 0;
        for (Actor a : pool) {
            n += a.isAlive() ? 1 : 0;
        }
        return n;
    }

    private static void assertFree(Actor a) {
        // Flag 0 means a free tile. The message names the actor's class and position.
        assertEquals("tile of " + a.getClass().getSimpleName() + " at " + a.posX + "," + a.posY, 0,
                GameCanvas.tileFlags[a.posX >> 4][a.posY >> 4]);
    }
}
