/*
 * Starts the game once. It reads strings.txt into MainCanvas's table, loads two fonts and the
 * saved settings, builds two lakes with six named spots each and shows the main menu. Static
 * fields hold the state the screens share, such as the game mode, the fish in each of the eight
 * spots and the timer read by isExpired. A packed table gives each fish its class, lure bits and
 * top weight, read through getFishFlags. applySettings keeps sound, vibration and the settings
 * flags in one record of a record store.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet: starts the game and holds its state.
 */
public class Fishing extends MIDlet {

    /**
     * Set on the first startApp; a later call, such as after a pause, returns at once and keeps
     * the state.
     */
    public static Fishing instance;
    public static FontLoader font;
    public static FontLoader smallFont;
    /** 0 tutorial, 1 free fishing, 2 tournament. */
    public static int gameMode;
    /** Lake and spot of the level map. */
    public static int levelLake;
    public static int level;
    /** 2 while fishing. */
    public static int state;
    public static int savedIndex;
    public static Lake[] lakes;
    /**
     * Fish index for each spot, -1 when empty; there are eight entries, as each map has eight
     * slots.
     */
    public static int[] slotFish = new int[8];
    public static boolean vibrate = true;
    public static boolean lakeLocked;
    public static boolean showHint = true;
    public static int lastValue;
    public static int nextScreen;
    public static long startTime;
    public static long elapsed;

    /** Each fish: its class under 0xF000 (0x2000 is never stocked), lure bits under 0xF0000 and its top weight in pounds. */
    private static final int[] FISH = {
        0x1000 | 4, 0x11000 | 6, 0x3000 | 3, 0x13000 | 9, 0x2000 | 2, 0x1000 | 2, 0x13000 | 12, 0x3000 | 5, 0x11000 | 8
    };
    /**
     * Nine fish, with indexes 0..8.
     */
    public static int fishCount = FISH.length;
    private static int flags;
    private static Random random = new Random();

    protected void startApp() {
        if (instance != null) {
            return;
        }
        instance = this;
        try {
            String text = new String(ImageLoader.read("strings.txt"), "UTF-8");
            // Each line is id=text, split at the first '=': "5=Hello" maps 5 to "Hello". Lines
            // with no '=' or starting with one are skipped; an id that is not a number throws and
            // stops start-up.
            for (int start = 0, end; start < text.length(); start = end + 1) {
                end = text.indexOf('\n', start);
                if (end < 0) {
                    end = text.length();
                }
                String line = text.substring(start, end);
                int eq = line.indexOf('=');
                if (eq > 0) {
                    MainCanvas.strings.put(new Integer(Integer.parseInt(line.substring(0, eq))), line.substring(eq + 1));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("strings: " + e);
        }
        font = FontLoader.load("font");
        smallFont = FontLoader.load("smallfont");
        applySettings(false, true, false);
        lakes = new Lake[2];
        for (int i = 0; i < lakes.length; i++) {
            // Lake names use ids 100 and 101; spot names use 120 + 10 × lake + spot, so lake 1
            // spot 3 is 133.
            lakes[i] = new Lake(MainCanvas.getString(100 + i));
            lakes[i].spots = new Lake[6];
            for (int spot = 0; spot < 6; spot++) {
                lakes[i].spots[spot] = new Lake(MainCanvas.getString(120 + 10 * i + spot));
            }
        }
        Display.getDisplay(this).setCurrent(new MainCanvas());
        MainCanvas.addScreen("mainMenu", new MainMenu());
        MainCanvas.showScreen("mainMenu", null);
    }

    protected void pauseApp() {
        MusicSettings.stopSounds();
    }

    protected void destroyApp(boolean unconditional) {
        MusicSettings.stopSounds();
    }

    /** Sets the game's flag mask and returns the one before. */
    public static int applyFlags(int mask) {
        int before = flags;
        flags = mask;
        return before;
    }

    public static void setup(int levelLake, int level) {
        Fishing.levelLake = levelLake;
        Fishing.level = level;
    }

    public static void resetGame() {
        // Empties all eight spots and all five best catches, unlocks the lake and marks a new
        // game.
        for (int i = 0; i < 8; i++) {
            slotFish[i] = -1;
        }
        CatchStats stats = CatchStats.getInstance();
        for (int i = 0; i < 5; i++) {
            stats.flags[i] = -1;
            stats.scores[i] = -1;
        }
        lakeLocked = false;
        GameScreen.newGame = true;
    }

    public static int random(int n) {
        // Returns 0..n-1; n must be positive, or Random.nextInt throws.
        return random.nextInt(n);
    }

    public static int getFishFlags(int fish, int mask) {
        // Fish 6 is 0x13000 | 12: mask 0xff gives 12 pounds, 0xF000 gives class 0x3000 and 0xF0000
        // gives 0x10000.
        return FISH[fish] & mask;
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** True once 500 ms have passed since startTime, which then starts again. */
    public static boolean isExpired(long time) {
        // elapsed is updated on every call. With startTime 1000, time 1400 gives false; time 1500
        // gives true, and the next period counts from 1500.
        elapsed = time - startTime;
        if (elapsed >= 500) {
            startTime = time;
            return true;
        }
        return false;
    }

    public static void drawHeader(Graphics g, int width, Object title) {
        g.setColor(0x0b2a4a);
        // Fills the whole clip height with the backdrop, then draws a 10 px black title bar with
        // the title centred in bold at y 2.
        g.fillRect(0, 0, width, g.getClipHeight());
        g.setColor(0);
        g.fillRect(0, 0, width, 10);
        if (title != null) {
            font.drawString(g, width >> 1, 2, title.toString(), 1, 1);
        }
    }

    public static void drawHeaderBg(Graphics g, int w, int h) {
        // Anchor 20 is TOP | LEFT.
        g.drawImage(MainCanvas.createGradient(w, h, 0x0b2a4a, 0x2f7fbf, false), 0, 0, 20);
    }

    /** Draws text wrapped in the band under the lake panel, after an icon if one is given. */
    public static void drawText(Graphics g, String text, Image icon) {
        int top = 114;
        int left = 4;
        g.setColor(0x0b2a4a);
        // The band runs from y 114 to 7 px above the bottom, so it is 55 px tall on a 176 px
        // screen.
        g.fillRect(0, top, MainCanvas.screenWidth(), MainCanvas.screenHeight() - 7 - top);
        if (icon != null) {
            g.drawImage(icon, left, top, 20);
            left += icon.getWidth() + 2;
        }
        char[][] lines = smallFont.wrap(text, MainCanvas.screenWidth() - left - 4);
        // Every line is drawn; lines that run past the band are not cut off here.
        smallFont.drawLines(g, left, top + 4, lines, 0, 0, lines.length);
    }

    /**
     * Keeps the settings in the record store "settings": saves them, loads them or deletes the
     * store and puts the defaults back.
     */
    public static void applySettings(boolean save, boolean load, boolean reset) {
        try {
            // Reset runs first, so a save in the same call stores the defaults.
            if (reset) {
                if (MainCanvas.hasSave()) {
                    RecordStore.deleteRecordStore("settings");
                }
                MusicSettings.setMusic(true);
                MusicSettings.setSfx(true);
                vibrate = true;
                Settings.getInstance().flags = 0;
            }
            if (load && MainCanvas.hasSave()) {
                RecordStore store = RecordStore.openRecordStore("settings", false);
                // Reads in the order save writes: music, sfx, vibrate, then the flags int.
                // Changing one order without the other breaks loading.
                DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(store.getRecord(1)));
                MusicSettings.setMusic(in.readBoolean());
                MusicSettings.setSfx(in.readBoolean());
                vibrate = in.readBoolean();
                Settings.getInstance().flags = in.readInt();
                store.closeRecordStore();
            }
            if (save) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeBoolean(MusicSettings.isMusicOn());
                out.writeBoolean(MusicSettings.isSfxOn());
                out.writeBoolean(vibrate);
                out.writeInt(Settings.getInstance().flags);
                byte[] data = bytes.toByteArray();
                RecordStore store = RecordStore.openRecordStore("settings", true);
                // In a new store the added record becomes id 1; later saves overwrite record 1.
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
                store.closeRecordStore();
            }
        } catch (Exception e) {
            // Any store or stream failure stops the game with a RuntimeException.
            throw new RuntimeException("settings: " + e);
        }
    }

    /**
     * One switch sets music and effects together.
     */
    public static void setSound(boolean on) {
        MusicSettings.setMusic(on);
        MusicSettings.setSfx(on);
    }
}
