/*
 * Keeps the music and sound switches and a volume in static fields, and at most one Player. play
 * closes any current player before opening a MIDI resource and gives the new player the stored
 * volume; any failure leaves no player. setVolume applies at once to a live player and is also
 * kept for later ones.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Music and sound switches, and the one player that plays a MIDI resource.
 */
public final class MusicSettings {

    private static boolean music = true;
    private static boolean sfx = true;
    /**
     * VolumeControl levels run 0..100.
     */
    private static int volume = 100;
    private static Player player;

    public static boolean isMusicOn() {
        return music;
    }

    public static boolean isSfxOn() {
        return sfx;
    }

    public static void setMusic(boolean on) {
        music = on;
    }

    public static void setSfx(boolean on) {
        sfx = on;
    }

    public static void setVolume(int level) {
        volume = level;
        if (player != null) {
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }
        }
    }

    /** Plays /name.mid; without an audio device nothing is heard. */
    public static void play(String name) {
        stopSounds();
        try {
            // A name such as "theme" opens /theme.mid from the classpath.
            player = Manager.createPlayer(MusicSettings.class.getResourceAsStream("/" + name + ".mid"), "audio/midi");
            player.realize();
            setVolume(volume);
            player.start();
        } catch (Exception e) {
            // Covers failures in creating, realizing or starting the player.
            player = null;
        }
    }

    public static void stopSounds() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
