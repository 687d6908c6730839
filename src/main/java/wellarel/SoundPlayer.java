/*
 * Wraps one MIDI Player: loadMusic builds it from a resource, play and stop control it, and
 * release frees it and drops the reference so a later loadMusic builds a new one.
 */
package wellarel;

import java.io.DataInputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
    private Player player;

    public SoundPlayer() {
    }

    public final Player loadMusic(String name, int loop) {
        try {
            DataInputStream in = new DataInputStream("".getClass()
                .getResourceAsStream(new StringBuffer().append("/res/").append(name).toString() + ".mid"));
            // An existing player is kept, so loading another name while one is held returns the
            // old player; release first to switch tracks.
            if (player == null) {
                player = Manager.createPlayer(in, "audio/midi");
                // Follows MMAPI loop counts, where -1 loops without end.
                player.setLoopCount(loop);
                player.realize();
                // The volume control is shared through GameRenderer and started at
                // GameRenderer.volumeLevel.
                GameRenderer.volume = (VolumeControl) ((Controllable) player).getControl("VolumeControl");
                if (GameRenderer.volume != null) {
                    GameRenderer.volume.setLevel(GameRenderer.volumeLevel);
                }
                player.prefetch();
            }
            in.close();
        } catch (Exception e) {
            System.out.println("loadMusic error...");
            player = null;
        }
        return player;
    }

    public final void play() {
        try {
            if (player == null) return;
            // A realized or unrealized player gets its resources before start.
            if (player.getState() == Player.REALIZED || player.getState() == Player.UNREALIZED)
                player.prefetch();
            player.start();
        } catch (Exception e) {
            System.out.println("startMusic error...");
        }
    }

    public final void stop() {
        try {
            if (player == null) return;
            player.stop();
        } catch (Exception e) {
            System.out.println("stopMusic error...");
        }
    }

    public final Player release() {
        if (player != null) {
            stop();
            player.deallocate();
            player.close();
        }
        // Always returns null, so a caller can clear its own reference with the result.
        player = null;
        return player;
    }
}
