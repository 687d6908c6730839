/*
 * Exercises combat in the live game. Each test enters mission 0 through Drive.play and changes the
 * scene under the canvas lock, usually down to one enemy placed by Drive.foe. It then lets the
 * game thread tick and polls the outcome with Drive.waitUntil. Attacks are ordered as a player
 * would give them, by moving the cursor and pressing the act key, so damage comes from the agent's
 * own weapon handling. The sight test instead calls Enemy.update once on a fresh enemy and reads
 * its label.
 */
package wellarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static wellarel.EmulatorHarness.*;

import org.junit.Test;

/**
 * Shooting, the knife, enemies shooting back, drops and the equipment menu, in mission 0's first
 * scene: the agent stands in a room (tiles 25..35) with a wall 8 tiles to its left.
 */
public class CombatTest {

    @Test
    public void pistolShotHitsTheBodyThenKillsWithAHeadShot() {
        Drive.play(0);
        Player2 agent = GameCanvas.player;
        // The foe stands 80 px (5 tiles) left of the agent, with mode 6 and no drop (-1).
        // Drive.foe asserts that its tile is free and gives it 50 HP.
        Enemy foe = Drive.foe(agent.posX - 80, agent.posY, 6, -1);
        // Ordering at the foe's own position makes the agent attack it. Waiting for hp below 50
        // catches the first hit, and a body shot leaves 35.
        Drive.order(foe.posX, foe.posY);
        Drive.waitUntil(() -> foe.hp < 50);
        assertEquals(35, foe.hp);
        // Aiming 40 px above the foe's position must take the remaining 35 HP to zero or below in
        // one hit.
        Drive.order(foe.posX, foe.posY - 40);
        Drive.waitUntil(() -> foe.hp < 35);
        assertTrue(foe.hp <= 0);
        Drive.waitUntil(() -> !foe.isAlive());
        // Once the dead foe is gone, the agent's label has to come back alive with type 2.
        Drive.waitUntil(() -> agent.label.isAlive() && agent.label.type == 2);
    }

    @Test
    public void knifeKillsAtOnceAndTheDeadDropsItsSupply() {
        GameCanvas g = Drive.play(0);
        Player2 agent = GameCanvas.player;
        // select runs under the canvas lock because the game thread ticks under it. Index 2 has to
        // give gunId 3.
        synchronized (g) {
            agent.select(2);
        }
        assertEquals(3, agent.gunId);
        // Drop 0 this time, so the dead foe should leave a supply where it fell.
        Enemy foe = Drive.foe(agent.posX - 80, agent.posY, 6, 0);
        Drive.order(foe.posX, foe.posY);
        Drive.waitUntil(() -> foe.hp < 50);
        assertTrue(foe.hp <= 0);
        Drive.waitUntil(() -> !foe.isAlive());
        // findMine looks for a mine overlapping the dead foe's bounds, and that mine must be of
        // kind 0.
        Mine drop = GameCanvas.findMine(foe.getBounds());
        assertNotNull(drop);
        assertEquals(0, drop.kind);
    }

    @Test
    public void enemyThatSeesTheAgentShootsItsShieldFirst() {
        GameCanvas g = Drive.play(0);
        Player2 agent = GameCanvas.player;
        int hp;
        synchronized (g) {
            // Mode 2 lets this foe see the agent and fire on its own. Setting the shield in the
            // same locked block means no tick runs between the two steps.
            Drive.foe(agent.posX - 80, agent.posY, 2, -1);
            Player2.shield = 50;
        }
        Drive.waitUntil(() -> agent.hp < 100);
        synchronized (g) {
            // Example: if HP falls from 100 to 90, the shield must fall from 50 to 10, a loss of
            // 40, four times the 10.
            assertEquals("shield loss is 4 times the HP loss", 4 * (100 - agent.hp), 50 - Player2.shield);
            // With the shield at zero, later hits land on HP alone and come in whole tens. For
            // example, 90 to 70 is two hits.
            Player2.shield = 0;
            hp = agent.hp;
        }
        Drive.waitUntil(() -> agent.hp < hp);
        synchronized (g) {
            assertEquals(0, Player2.shield);
            assertEquals("full hits of 10", 0, (hp - agent.hp) % 10);
        }
    }

    @Test
    public void equipmentMenuPicksTheMachineGunUntilItsAmmoRunsOut() {
        GameCanvas g = Drive.play(0);
        Player2 agent = GameCanvas.player;
        // Key code 48 opens the equipment screen. One step down and fire then pick gunId 1, and
        // the menu's last entry records that pick.
        press(48);
        assertEquals(GameCanvas.EQUIP, g.screen);
        press(DOWN);
        press(FIRE);
        assertEquals(GameCanvas.PLAY, g.screen);
        assertEquals(1, agent.gunId);
        assertEquals(1, GameCanvas.menuItems[GameCanvas.menuItems.length - 1]);
        Enemy foe = Drive.foe(agent.posX - 80, agent.posY, 6, -1);
        synchronized (g) {
            // Emptying this ammo slot before the order makes the attack fall back to the pistol.
            // The hit is the pistol's 35-HP result, and gunId and the menu's last entry both
            // return to 0.
            Player.ammoLeft[0][1] = 0;
        }
        Drive.order(foe.posX, foe.posY);
        Drive.waitUntil(() -> foe.hp < 50);
        assertEquals("a pistol hit", 35, foe.hp);
        assertEquals(0, agent.gunId);
        assertEquals(0, GameCanvas.menuItems[GameCanvas.menuItems.length - 1]);
    }

    @Test
    public void binocularsTakenOnTheWayToAFoeLeaveTheGameRunning() {
        Drive.play(0);
        Player2 agent = GameCanvas.player;
        // 112 px (7 tiles) away, so the agent is still walking when the menu is used.
        Enemy foe = Drive.foe(agent.posX - 112, agent.posY, 6, -1);
        Drive.order(foe.posX, foe.posY);
        Drive.waitUntil(() -> agent.moving);
        // Two steps up in the equipment menu pick gunId 4 mid-walk. The counter passing 3 more
        // ticks shows the game thread still runs, and moving staying true shows the walk went on.
        press(48);
        press(UP);
        press(UP);
        press(FIRE);
        assertEquals(4, agent.gunId);
        int tick = GameRenderer.counter;
        Drive.waitUntil(() -> GameRenderer.counter > tick + 3);
        assertTrue(agent.moving);
    }

    @Test
    public void enemySeesAlongItsFacingUnlessAWallIsBetween() {
        Drive.play(0);
        Player2 agent = GameCanvas.player;
        int x = agent.posX;
        int y = agent.posY;
        // Positions are relative to the agent. Mode 0 sees it from 32 px above it but not from 32
        // px below. Mode 2 sees it from 80 px to its left but not from 32 px to its right. At 144
        // px (9 tiles) left, the wall 8 tiles left of the agent lies between them.
        assertTrue(sees(0, x - 16, y + 32));
        assertFalse(sees(0, x - 16, y - 32));
        assertTrue(sees(2, x - 80, y));
        assertFalse(sees(2, x + 32, y));
        assertFalse(sees(2, x - 144, y));
    }

    /** Does a fresh watching enemy (behaviour 1) facing mode at x, y spot the agent in one update? */
    private static boolean sees(int mode, int x, int y) {
        // The enemy's tile must be free (flag 0), the same check Drive.foe makes.
        assertEquals(0, GameCanvas.tileFlags[x >> 4][y >> 4]);
        Enemy e = new Enemy(StartGame.canvas);
        synchronized (StartGame.canvas) {
            e.setup(0, (byte) 0, (byte) -1, x, y, (byte) 1, mode, (byte) -1, 3, 0);
            // The static fired flag is reset so each call starts from the same state before its
            // single update.
            Player2.fired = false;
            e.update();
        }
        return e.label.isAlive();
    }
}
