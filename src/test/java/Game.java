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

    /** A fresh game at the main menu: record stores deleted, settings back to their defaults, no catches logged. */
    static void start() throws InterruptedException {
        if (MainCanvas.instance == null) {
            Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Fishing",
                    "--propertiesjad", "target/classes/META-INF/MANIFEST.MF" });
            MainCanvas.running = false;
            Thread.sleep(300);
        }
        Fishing.nextScreen = 0;
        Fishing.resetGame();
        CatchLog.getInstance().catches.removeAllElements();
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
        return MainCanvas.current;
    }

    /** The menu of the current screen. */
    static MenuScreen menu() {
        return (MenuScreen) screen().findChild("menu");
    }

    /** Moves the cursor down to the row and presses fire. */
    static void choose(MenuScreen menu, int row) {
        while (menu.selectedIndex != row) {
            keys(DOWN);
        }
        keys(FIRE);
    }

    /** The right soft key opens the in-game menu. */
    static MenuScreen openMenu(CastingScreen fishing) {
        keys(RIGHT_SOFT);
        return (MenuScreen) fishing.findChild("menu");
    }

    /** From the main menu to the casting screen of free fishing on that lake and spot. */
    static CastingScreen freeFishing(int lake, int spot) {
        Game.keys(FIRE);
        Game.keys(FIRE);
        for (int i = 0; i < lake; i++) {
            keys(RIGHT);
        }
        keys(FIRE);
        for (int i = 0; i < spot; i++) {
            keys(RIGHT);
        }
        keys(FIRE);
        ticks(2);
        // A spot picked on the map opens the fishing with the in-game menu: Continue closes it.
        keys(DOWN, FIRE);
        return (CastingScreen) screen();
    }

    /** Waits for the bite marker, moves to its spot and casts until a fish bites. */
    static void hook(CastingScreen fishing) {
        while (fishing.view == null) {
            do {
                ticks(1);
            } while (fishing.tick % 30 != 0);
            int target = 0;
            while ((fishing.scene.activeSlotMask & 255) >> target != 1) {
                target++;
            }
            while (FishingScene.selectedSlot != target || fishing.scene.scrolling) {
                keys(FishingScene.selectedSlot < target ? RIGHT : LEFT);
                ticks(1);
            }
            keys(FIRE);
            ticks(10);
        }
    }

    /** Fights until the view is gone, pulling against the fish or not at all. */
    static void fight(CastingScreen fishing, boolean pull) {
        while (fishing.view != null) {
            int d = fishing.direction;
            if (pull && fishing.result < 0) {
                keys((d & 1) != 0 ? RIGHT : (d & 2) != 0 ? LEFT : (d & 4) != 0 ? DOWN : UP);
            }
            ticks(1);
        }
    }
}
