import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once in this JVM, stops its timer so that the tests give the ticks,
 * and presses keys on its canvas.
 */
final class Game {

    static final int FIRE = -5;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    /** A fresh game at the main menu: record stores deleted, settings back to their defaults. */
    static void start() throws InterruptedException {
        if (MainCanvas.instance == null) {
            Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Fishing",
                    "--propertiesjad", "target/classes/META-INF/MANIFEST.MF" });
            MainCanvas.running = false;
            Thread.sleep(300);
        }
        Fishing.nextScreen = 0;
        Fishing.state = 0;
        Fishing.lakeLocked = false;
        MenuScreen.applyMode(0);
        java.util.Arrays.fill(MenuScreen.savedSelections, 0);
        MainCanvas.restart();
        ticks(1);
    }

    static void keys(int... codes) {
        for (int code : codes) {
            MainCanvas.instance.keyPressed(code);
        }
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            MainCanvas.tick();
        }
    }

    static Message screen() {
        return MainCanvas.getCurrent();
    }

    /** The menu of the current screen. */
    static MenuScreen menu() {
        return (MenuScreen) screen().findChild("menu");
    }
}
