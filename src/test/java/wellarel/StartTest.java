/*
 * Drives the emulated game from startup through its main menu, checking the logo screen, the help,
 * about and sound pages, and finally the exit. Both tests share the one MIDlet started in the
 * first, so name-ascending order matters: the second test relies on the menu already being shown,
 * and it ends the MIDlet. assertPage reads the canvas's private lines field to check how a page's
 * text was wrapped.
 */
package wellarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static wellarel.EmulatorHarness.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Start, logos and the main menu; exit comes last since it ends the MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @Test
    public void loadingShowsLogosThenMenu() {
        startMidlet("wellarel.StartGame");
        GameCanvas g = StartGame.canvas;
        Drive.waitUntil(() -> g.screen == GameCanvas.LOGO);
        for (Image sprite : GameRenderer.sprites) {
            assertNotNull(sprite);
        }
        // Index 20 * 240 + 20 is row 20, column 20 when rows are 240 pixels wide; seeing the
        // logo's pixel on screen shows the logo was drawn.
        int logo = pixels(GameRenderer.logoImages[0])[20 * 240 + 20];
        Drive.waitUntil(() -> pixels(screen())[20 * 240 + 20] == logo);
        Drive.waitUntil(() -> g.screen == GameCanvas.MENU);
        // Once the menu is reached, the logo images have been dropped and the game images loaded.
        assertNull(GameRenderer.logoImages[0]);
        assertNotNull(GameCanvas.images[0]);
    }

    @Test
    public void menuShowsHelpAboutSoundThenExits() {
        GameCanvas g = Drive.game();
        press(DOWN);
        press(FIRE);
        assertEquals(GameCanvas.HELP, g.screen);
        StringBuilder tips = new StringBuilder();
        // Messages 32 to 40 joined together must equal the help page's lines, which span at least
        // 10 lines.
        for (int i = 32; i <= 40; i++) {
            tips.append(g.renderer.messages[i]);
        }
        assertPage(g, tips.toString(), 10);
        press(FIRE);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertEquals(GameCanvas.ABOUT, g.screen);
        // Newlines are stripped because assertPage joins the wrapped lines with no separator.
        assertPage(g, g.renderer.messages[31].replace("\n", ""), 1);
        press(FIRE);
        for (int i = 0; i < 3; i++) {
            press(DOWN);
        }
        press(FIRE);
        assertEquals(GameCanvas.SOUND, g.screen);
        boolean on = GameRenderer.soundOn;
        press(FIRE);
        assertEquals(!on, GameRenderer.soundOn);
        press(FIRE);
        assertEquals(on, GameRenderer.soundOn);
        int volume = GameRenderer.volumeLevel;
        press(LEFT);
        // A single LEFT lowers the volume by 10, and RIGHT raises it back.
        assertEquals(volume - 10, GameRenderer.volumeLevel);
        press(RIGHT);
        assertEquals(volume, GameRenderer.volumeLevel);
        press(SOFT_RIGHT);
        assertEquals(GameCanvas.MENU, g.screen);
        press(DOWN);
        displayAccess().keyPressed(FIRE);
        // Exiting leaves StartGame.instance null, so the test waits for that.
        Drive.waitUntil(() -> StartGame.instance == null);
    }

    /** The page shows text wrapped into at least min lines, each fitting the screen. */
    private static void assertPage(GameCanvas g, String text, int min) {
        String[] lines = (String[]) Drive.get(g, "lines");
        assertEquals(text, String.join("", lines));
        assertTrue(lines.length >= min);
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        for (String line : lines) {
            // Each wrapped line, measured in the small plain system font, must fit within the
            // screen width minus 20.
            assertTrue(line, font.stringWidth(line) <= GameRenderer.screenWidth - 20);
        }
    }
}
