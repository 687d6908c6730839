/*
 * MIDlet entry point: the constructor creates the single GameCanvas and records the instance,
 * startApp shows that canvas only on its first call, pauseApp forwards to hideNotify, and quit
 * destroys and drops the instance.
 */
package wellarel;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class StartGame extends MIDlet {

    static StartGame instance = null;
    static GameCanvas canvas;
    private static Display display;

    public StartGame() {
        canvas = new GameCanvas();
        instance = this;
    }

    public void startApp() {
        if (display == null) {
            display = Display.getDisplay(this);
            display.setCurrent(canvas);
        }
    }

    public void pauseApp() {
        canvas.hideNotify();
    }

    public void destroyApp(boolean unconditional) {
    }

    public static void quit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
