package wellarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Drives the running game for the tests: starts the MIDlet once per JVM, enters a mission through
 * its briefing, sets up actors while holding the canvas lock (the game thread ticks under it) and
 * waits, bounded, for what the ticks bring.
 */
final class Drive {

    private Drive() {
    }

    /** The canvas of the running game; starts the MIDlet and skips the logos on first use. */
    static GameCanvas game() {
        // instance stays null until the MIDlet has started. Each test class gets a fresh JVM, so
        // this runs once per class.
        if (StartGame.instance == null) {
            EmulatorHarness.startMidlet("wellarel.StartGame");
            waitUntil(() -> StartGame.canvas.screen == GameCanvas.LOGO);
            // FIRE on the logo screen skips the logos.
            EmulatorHarness.press(EmulatorHarness.FIRE);
        }
        return StartGame.canvas;
    }

    /** Starts mission m from its briefing and closes the opening dialogue. */
    static GameCanvas play(int m) {
        GameCanvas g = game();
        // Mission and screen change together under the lock so that no tick sees one without the
        // other.
        synchronized (g) {
            GameCanvas.levelIndex = m;
            g.screen = GameCanvas.BRIEF;
        }
        // The first FIRE leaves the briefing for play. The second closes the opening dialogue,
        // after which dialogue is -1.
        EmulatorHarness.press(EmulatorHarness.FIRE);
        assertEquals(GameCanvas.PLAY, g.screen);
        EmulatorHarness.press(EmulatorHarness.FIRE);
        assertEquals(-1, num(g, "dialogue"));
        return g;
    }

    /** Loads scene id of the current mission as an exit would and closes its opening dialogue. */
    static void scene(int id) {
        GameCanvas g = StartGame.canvas;
        synchronized (g) {
            g.loadScene(id, 0);
        }
        EmulatorHarness.press(EmulatorHarness.FIRE);
        assertEquals(-1, num(g, "dialogue"));
    }

    /** Makes the scene's only enemy a 50-HP one at x, y facing mode, set up as loadScene does. */
    static Enemy foe(int x, int y, int mode, int drop) {
        assertEquals(0, GameCanvas.tileFlags[x >> 4][y >> 4]);
        synchronized (StartGame.canvas) {
            // Every other unit is killed so that the returned foe is the scene's only enemy.
            for (Enemy e : GameCanvas.units) {
                e.alive = 0;
            }
            Enemy e = GameCanvas.units[0];
            e.setup(0, (byte) 0, (byte) drop, x, y, (byte) 0, mode, (byte) -1, 3, 0);
            // alive is set after setup, so a tick in between cannot see a half-set enemy.
            e.alive = 1;
            return e;
        }
    }

    /**
     * Points the cursor at x, y once the camera has settled, lets a tick pick the cursor state,
     * then presses 5 (act), as a player would.
     */
    static void order(int x, int y) {
        GameCanvas g = StartGame.canvas;
        Actor cursor = (Actor) get(g, "cursor");
        // The cursor is moved only after the camera has stopped recentering.
        waitUntil(() -> !MapCursor.recentering);
        int tick;
        synchronized (g) {
            cursor.posX = x;
            cursor.posY = y;
            // The tick count is read in the same lock as the cursor move, so the wait below needs
            // a tick that has seen the new position.
            tick = GameRenderer.counter;
        }
        waitUntil(() -> GameRenderer.counter != tick);
        // 53 is the key code of the 5 key.
        EmulatorHarness.press(53);
    }

    /** Waits (up to 15 s) until the condition holds. */
    static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            // A condition that never holds fails as an assertion after 15 s.
            assertTrue("not reached in 15 s", System.currentTimeMillis() < end);
            try {
                // The condition is polled every 5 ms without the lock. Callers take it themselves
                // where several fields must agree.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A private int field of the game, read by reflection. */
    static int num(Object owner, String name) {
        return ((Number) get(owner, name)).intValue();
    }

    /** A private field of the game, read by reflection. */
    static Object get(Object owner, String name) {
        try {
            // Passing a Class reads a static field, and then get receives null as its owner.
            Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
