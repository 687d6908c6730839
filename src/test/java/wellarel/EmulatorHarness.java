package wellarel;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;

/**
 * Runs MIDP code headless inside the test JVM with MicroEmulator 2.0.4: a 240x320 device,
 * MIDlets loaded by the test's own class loader (so tests can read the game's static fields),
 * key presses and screen grabs. Surefire gives each test class a fresh JVM (reuseForks=false).
 */
public final class EmulatorHarness {

    /**
     * These are key codes for the arrows, fire and the soft keys. Digit keys use their character
     * codes, e.g. 48 for 0 and 53 for 5.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /**
     * This flag guards against starting the headless device twice in one JVM.
     */
    private static boolean deviceReady;

    private EmulatorHarness() {
    }

    /** Makes a headless 240x320 device so Image, Font and Graphics work; starts no game. */
    public static synchronized void initDevice() {
        if (!deviceReady) {
            // Using the system class loader puts the game's classes in the test's loader, so tests
            // read the same static fields the game writes.
            Headless.main(new String[] {"--usesystemclassloader", "--logCallLocation", "false",
                    "--resizableDevice", "240", "320"});
            deviceReady = true;
        }
    }

    /**
     * Starts a MIDlet by class name (e.g. "wellarel.StartGame"): its constructor and startApp
     * run in this thread; returns once the Displayable it set with setCurrent is shown.
     */
    public static synchronized MIDlet startMidlet(String className) {
        Headless.main(new String[] {"--usesystemclassloader", "--logCallLocation", "false",
                "--resizableDevice", "240", "320", className});
        // Starting a MIDlet also makes the device, so a later initDevice does nothing.
        deviceReady = true;
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        // If the current MIDlet is missing or is another class, startup failed.
        if (midlet == null || !midlet.getClass().getName().equals(className)) {
            throw new IllegalStateException("MIDlet " + className + " did not start");
        }
        // Returns only after the events queued by startup, including the first setCurrent, have
        // been handled.
        waitForEvents();
        return midlet;
    }

    /** The Display access of the current MIDlet. */
    public static DisplayAccess displayAccess() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** The Displayable the current MIDlet shows. */
    public static Displayable current() {
        return displayAccess().getCurrent();
    }

    /** Sends keyPressed to the current Displayable and waits until it has been handled. */
    public static void keyPressed(int keyCode) {
        displayAccess().keyPressed(keyCode);
        // Waiting here makes each key synchronous for the test: its handler has run before the
        // next line.
        waitForEvents();
    }

    /** Sends keyReleased to the current Displayable and waits until it has been handled. */
    public static void keyReleased(int keyCode) {
        displayAccess().keyReleased(keyCode);
        waitForEvents();
    }

    /** keyPressed then keyReleased. */
    public static void press(int keyCode) {
        keyPressed(keyCode);
        keyReleased(keyCode);
    }

    /** Waits until the event thread has handled everything queued before (keys, repaints). */
    public static void waitForEvents() {
        // callSerially queues the empty task behind the events already pending, so its completion
        // marks them all handled.
        runOnEventThread(() -> { });
    }

    /** Runs the task on the event thread, where keys and paint are handled, and waits for it. */
    public static void runOnEventThread(Runnable task) {
        CountDownLatch done = new CountDownLatch(1);
        displayAccess().getDisplay().callSerially(() -> {
            try {
                task.run();
            } finally {
                done.countDown();
            }
        });
        try {
            // A handler that blocks for more than 10 s fails the call instead of hanging the test.
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("event thread stuck");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of the emulated 240x320 screen as the last repaint left it; null before any. */
    public static Image screen() {
        Image[] copy = new Image[1];
        runOnEventThread(() -> {
            DeviceDisplayImpl display = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
            Image shown = (Image) display.getDisplayImage();
            if (shown != null) {
                // The copy is drawn on the event thread, so a later repaint cannot change it while
                // the test reads it.
                copy[0] = Image.createImage(shown.getWidth(), shown.getHeight());
                copy[0].getGraphics().drawImage(shown, 0, 0, 0);
            }
        });
        return copy[0];
    }

    /** ARGB pixels of an image, row by row. */
    public static int[] pixels(Image image) {
        // There is one int per pixel, e.g. 240 x 320 = 76800 for the screen.
        int[] argb = new int[image.getWidth() * image.getHeight()];
        // The scan length equals the width, so rows are packed with no gap.
        image.getRGB(argb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return argb;
    }

    /** Writes an image as a PNG file, to look at what a test saw. */
    public static void savePng(Image image, File file) throws IOException {
        int w = image.getWidth();
        int h = image.getHeight();
        // TYPE_INT_ARGB takes getRGB's format as it is, with no conversion.
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        out.setRGB(0, 0, w, h, pixels(image), 0, w);
        ImageIO.write(out, "png", file);
    }
}
