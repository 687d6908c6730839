/*
 * Checks mission objectives in the running game. It covers hostage and bomb counters, supply caps,
 * explosion damage, and the outro and the screen after a mission's last scene is cleared. Tests
 * prepare state under the canvas lock by removing enemies, moving objectives beside the agent or
 * spawning items. They then act through cursor orders or wait for game ticks. Expected pages are
 * compared with the renderer's message table once its line breaks are removed, because the shown
 * page is held as separate lines.
 */
package wellarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static wellarel.EmulatorHarness.*;

import org.junit.Test;

/** Hostages, bombs, supplies, explosions and the end of a mission. */
public class ObjectiveTest {

    @Test
    public void orderedHostageAndBombCountOnceTheirBarsEnd() {
        GameCanvas g = Drive.play(1);
        // Mission 1's scene 8 holds a chest of type 1 and a live item of type 4. Enemies are
        // removed so nothing interrupts the agent's walks.
        Drive.scene(8);
        synchronized (g) {
            for (Enemy e : GameCanvas.units) {
                e.alive = 0;
            }
        }
        Chest hostage = null;
        for (Chest c : GameCanvas.chests) {
            // Keeps the last match; if none is found, beside fails on null.
            hostage = c.type == 1 ? c : hostage;
        }
        Item bomb = null;
        for (Item i : GameCanvas.items) {
            bomb = i.isAlive() && i.getType() == 4 ? i : bomb;
        }
        // One tile right and one tile left of the agent, so each order is a short walk ending on a
        // free tile.
        Chest h = beside(hostage, 16);
        Item b = beside(bomb, -16);
        int rescued = GameCanvas.npcsDone;
        int defused = GameCanvas.bombsDone;
        Drive.order(h.posX, h.posY);
        // npcsDone rises by exactly one once the chest's phase leaves 0, and found[1] becomes 1.
        Drive.waitUntil(() -> h.phase != 0);
        assertEquals(rescued + 1, GameCanvas.npcsDone);
        assertEquals(1, ((int[]) Drive.get(g, "found"))[1]);
        Drive.order(b.posX, b.posY);
        // The bomb counts when it deactivates, and bombsDone rises by exactly one.
        Drive.waitUntil(() -> !b.isAlive());
        assertEquals(defused + 1, GameCanvas.bombsDone);
    }

    @Test
    public void suppliesFillHpShieldAndAmmoUpToTheirCaps() {
        GameCanvas g = Drive.play(0);
        Player2 agent = GameCanvas.player;
        synchronized (g) {
            for (Enemy e : GameCanvas.units) {
                e.alive = 0;
            }
            // The machine gun is selected, and HP, shield and ammo are set below their caps so
            // clamping shows. HP and shield at 90 must end at 100, and ammo at 15 must end at 20.
            agent.select(1);
            agent.hp = 90;
            Player2.shield = 90;
            Player.ammoLeft[0][1] = 15;
        }
        for (int kind = 0; kind < 3; kind++) {
            int x = agent.posX;
            int y = agent.posY - 32;
            assertEquals(0, GameCanvas.tileFlags[x >> 4][y >> 4]);
            Mine supply;
            synchronized (g) {
                // dropSupply with 90 + kind must yield a mine of that kind, checked for kinds 0, 1
                // and 2 in turn. findMine finds it with a 2x2 box around x, y.
                GameCanvas.dropSupply(90 + kind, 0, x, y, 0);
                supply = GameCanvas.findMine(new int[] {x - 1, y - 1, 2, 2});
            }
            assertEquals(kind, supply.kind);
            Drive.order(x, y);
            // Walking onto it consumes it, and the next kind reuses the same tile 32 px above the
            // agent.
            Drive.waitUntil(() -> !supply.isAlive());
        }
        assertEquals(100, agent.hp);
        assertEquals(100, Player2.shield);
        assertEquals(20, Player.ammoLeft[0][1]);
    }

    @Test
    public void explosionHurtsWhatItCovers() {
        GameCanvas g = Drive.play(0);
        Player2 agent = GameCanvas.player;
        Enemy foe = Drive.foe(agent.posX - 80, agent.posY, 6, -1);
        synchronized (g) {
            // Spawned 16 px from the foe and 64 px from the agent, the blast takes 70 from the foe
            // (50 to -20) and none from the agent.
            GameCanvas.spawnItem(0, foe.posX + 16, foe.posY, -1, -1);
        }
        Drive.waitUntil(() -> foe.hp < 50);
        assertEquals(50 - 70, foe.hp);
        assertEquals(100, agent.hp);
        synchronized (g) {
            // The same blast on the agent's own position takes 70, from 100 to 30.
            GameCanvas.spawnItem(0, agent.posX, agent.posY, -1, -1);
        }
        Drive.waitUntil(() -> agent.hp < 100);
        assertEquals(100 - 70, agent.hp);
    }

    @Test
    public void metObjectivesEndTheMissionThenOpenTheNextOrTheEnding() {
        GameCanvas g = Drive.play(0);
        // The last entry of sceneTable[0] is mission 0's final scene. Clearing it shows page 12,
        // and fire leads to the briefing with levelIndex at 1.
        finish(g, GameRenderer.sceneTable[0][GameRenderer.sceneTable[0].length - 1]);
        assertPage(g, 12);
        press(FIRE);
        assertEquals(GameCanvas.BRIEF, g.screen);
        assertEquals(1, GameCanvas.levelIndex);
        Drive.play(5);
        synchronized (g) {
            // bombsDone is set to missionFlags[5][1], so the count mission 5 checks is already
            // met. Its outro is page 17, and fire leads to the ending on page 30.
            GameCanvas.bombsDone = GameRenderer.missionFlags[5][1];
        }
        finish(g, GameRenderer.sceneTable[5][GameRenderer.sceneTable[5].length - 1]);
        assertPage(g, 17);
        press(FIRE);
        assertEquals(GameCanvas.ENDING, g.screen);
        assertPage(g, 30);
    }

    /** Enters the mission's last scene, clears its bombs and waits for the outro. */
    private static void finish(GameCanvas g, int last) {
        Drive.scene(last);
        synchronized (g) {
            for (Item i : GameCanvas.items) {
                // Types 4 and 5 are deactivated so none remains. The game then reaches OUTRO on
                // its own tick.
                if (i.getType() == 4 || i.getType() == 5) {
                    i.deactivate();
                }
            }
        }
        Drive.waitUntil(() -> g.screen == GameCanvas.OUTRO);
    }

    private static void assertPage(GameCanvas g, int message) {
        // messages keep their line breaks while lines holds the page split into lines, so both are
        // compared as one joined string without breaks.
        assertEquals(g.renderer.messages[message].replace("\n", ""),
                String.join("", (String[]) Drive.get(g, "lines")));
    }

    /** Moves an objective dx beside the agent (the tiles around its arrival point are free). */
    private static <T extends Actor> T beside(T a, int dx) {
        assertNotNull(a);
        synchronized (StartGame.canvas) {
            a.posX = GameCanvas.player.posX + dx;
            a.posY = GameCanvas.player.posY;
        }
        // The new tile must be free (flag 0) for the walk to end there.
        assertEquals(0, GameCanvas.tileFlags[a.posX >> 4][a.posY >> 4]);
        return a;
    }
}
