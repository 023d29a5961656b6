/*
 * Runs one fishing session through handleEvent. A setup event builds the FishingScene. Each tick
 * then idles the scene, advances a cast or runs the fight, and key events move the selected spot
 * or start a cast. When a cast ends on the active spot holding a fish, bite opens a CastingView,
 * and each tick steers the float by a random fish way against the player's pull until the radius
 * reaches a bound. A result event records the outcome; the later param-32 event lands the fish,
 * tears the fight down and may show the score board.
 */
import javax.microedition.lcdui.Display;

/**
 * The fishing: the scene with its spots and the cast, then the fight in a CastingView until the
 * fish is landed or lost. The right soft key opens the in-game menu.
 */
public final class CastingScreen extends Message {

    /** The fish's ways: bits 1 left, 2 right, 4 up, 8 down. */
    private static final int[] DIRECTIONS = { 1, 2, 4, 8, 5, 6, 9, 10 };

    public static int startIndex;
    /** A fish has bitten and the fight is not over. */
    public static boolean pending;
    /**
     * Tutorial tip chain: in mode 0 each landed fish moves it one step, from tipTackleOrLake to
     * tipTackleMenu to tipTackleChoice to tipsDone.
     */
    public static boolean tipTackleOrLake;
    public static boolean tipWaiting;
    public static boolean tipTackleOrLakeAgain;
    public static boolean tipsDone;
    public static boolean tipTackleMenu;
    public static boolean tipTackleChoice;
    public static boolean tipHidden;
    public static boolean tipFollowUp;
    public static boolean tipClosing;

    public FishingScene scene;
    /**
     * Non-null only during a fight; choosing, openMenu and the tick branch all test it.
     */
    public CastingView view;
    /**
     * Counts every tick event, paused or not, and paces the spot pick (every 30) and the fish's
     * turns (every 10).
     */
    public int tick;
    public int direction;
    /** How the fight ended: 0 landed, 1 lost; -1 while it goes on. */
    public int result;

    public final boolean handleEvent(int what, int param, Object obj) {
        switch (what) {
            case 4096:
                setSize(MainCanvas.screenWidth(), MainCanvas.screenHeight());
                scene = new FishingScene();
                addScreen(scene, "scene", true);
                // The start index goes through addClamped with bounds 0 and the scene's last slot
                // before it becomes the selected spot.
                FishingScene.selectedSlot = MathUtil.addClamped(startIndex, 0, 0, scene.slotX.length - 1);
                Fishing.state = 2;
                if (Fishing.gameMode == 2) {
                    Fishing.lakeLocked = true;
                }
                leftLabel = MainCanvas.getString(210);
                rightLabel = MainCanvas.getString(211);
                GameFlags.paused = false;
                // Cleared before openMenu, so the requested menu opens only once.
                if (Fishing.nextScreen == 3) {
                    Fishing.nextScreen = 0;
                    openMenu();
                }
                return true;
            case 1024:
                tick++;
                // With a menu open, the tick is counted but nothing moves.
                if (GameFlags.paused) {
                    return true;
                }
                if (view != null) {
                    fight();
                } else if (scene.casting) {
                    scene.scrollHeader();
                    if (scene.advanceCast()) {
                        bite();
                    }
                } else {
                    scene.updateScroll();
                    scene.scroll(-1);
                    // Ticks 30, 60, 90 and so on re-pick which spot is active.
                    if (tick % 30 == 0) {
                        scene.pickActiveSlot();
                    }
                }
                return true;
            case 2048:
                // 32 is no key: the view posts it once the reeled-out float has left the screen.
                if (param == 32) {
                    reeledOut();
                } else if (choosing()) {
                    // Keys 8 and 16 step the selection by -1 and +1; key 1 casts.
                    if (param == 8 || param == 16) {
                        scene.moveSelection(param == 8 ? -1 : 1);
                    } else if (param == 1) {
                        scene.startCast();
                    }
                }
                return true;
            case 2051:
                if (choosing()) {
                    scene.startCast();
                }
                return true;
            case 2050:
                if (!GameFlags.paused) {
                    openMenu();
                }
                return true;
            case 0x40000004:
                // A menu result with param -1 resumes the game; any other result leaves it paused.
                if (param == -1) {
                    GameFlags.paused = false;
                }
                return true;
            case 0x40000001:
                // The float is kept in thousandths of a pixel, so floatX 64500 puts the cursor at
                // x 64. Input stays locked until stop runs.
                result = param;
                CastingView.cursorX = HeaderImages.floatX / 1000;
                CastingView.cursorY = HeaderImages.floatY / 1000;
                GameFlags.inputLocked = true;
                return true;
            case 4100:
                stop();
                removeScreen(scene);
                return true;
            default:
                return false;
        }
    }

    /** No menu open, no cast and no fight: the player picks a spot. */
    private boolean choosing() {
        return !GameFlags.paused && view == null && !scene.casting;
    }

    /** The cast is in: a fish bites when the spot is the active one and holds a fish. */
    private void bite() {
        int slot = FishingScene.selectedSlot;
        // The spot must be the active one and hold a fish. With activeSlotMask 4 and slot 2 the
        // shift gives 1 and the fish bites; slot 1 gives 2, and the cast just ends.
        if (((scene.activeSlotMask & 255) >> slot) != 1 || Fishing.slotFish[slot] == -1) {
            scene.casting = false;
            return;
        }
        if (Fishing.vibrate) {
            Display.getDisplay(Fishing.instance).vibrate(300);
        }
        pending = true;
        view = new CastingView();
        addScreen(view, "view", true);
        // The fight starts halfway between its bounds: castRadius 10 and radiusBase 50 give 30.
        HeaderImages.targetRadius = (view.castRadius + view.radiusBase) / 2;
        HeaderImages.currentRadius = HeaderImages.targetRadius;
        // 180 is the middle of the 0..360 depth range.
        HeaderImages.lineDepth = 180;
        CatchStats.getInstance().reset();
        // -1 keeps fight steering the fish until a result event arrives.
        result = -1;
        turn();
    }

    /**
     * Picks one of the eight ways at random and sets the key the player must hold. Direction 5
     * (left and up) has a side bit, so the key is 16; direction 4 (up only) gives key 4.
     */
    private void turn() {
        direction = DIRECTIONS[Fishing.random(DIRECTIONS.length)];
        view.direction = direction;
        view.keyHeld = true;
        // The key against the fish's main way: across for any way with a side in it.
        if ((direction & 3) != 0) {
            view.heldKey = (direction & 1) != 0 ? 16 : 8;
        } else {
            view.heldKey = (direction & 4) != 0 ? 4 : 2;
        }
    }

    private void fight() {
        if (result < 0) {
            if (tick % 10 == 0) {
                turn();
            }
            // Mirrors each bit to its opposite way: direction 5 (left, up) becomes 2 | 8 = 10
            // (right, down).
            int against = (direction & 1) << 1 | (direction & 2) >> 1 | (direction & 4) << 1 | (direction & 8) >> 1;
            // Any pull against the fish brings it in by 2 a tick; otherwise it runs out by the
            // level, which starts at 1.
            if ((CatchStats.getInstance().pull & against) != 0) {
                HeaderImages.targetRadius -= 2;
            } else {
                HeaderImages.targetRadius += CatchStats.getInstance().level;
            }
            // Up and down also move the line depth by 4 a tick within 0..360: up adds, down takes
            // away.
            if ((direction & 4) != 0) {
                view.adjustDepth(4, -1);
                HeaderImages.lineDepth = MathUtil.addClamped(HeaderImages.lineDepth, 4, 0, 360);
            }
            if ((direction & 8) != 0) {
                view.adjustDepth(8, 1);
                HeaderImages.lineDepth = MathUtil.addClamped(HeaderImages.lineDepth, -4, 0, 360);
            }
            int dx = (direction & 1) != 0 ? -1 : (direction & 2) >> 1;
            int dy = (direction & 4) != 0 ? -1 : (direction & 8) >> 3;
            // 707/1000 is about 1/√2, so a diagonal fish keeps the same distance. Radius 30 gives
            // 21210, about 21 px on each axis.
            int r = HeaderImages.targetRadius * (dx != 0 && dy != 0 ? 707 : 1000);
            HeaderImages.floatX = view.centerX * 1000 + dx * r;
            HeaderImages.floatY = view.centerY * 1000 + dy * r;
            // The codes match result: 0 is landed at castRadius, 1 is lost at radiusBase.
            if (HeaderImages.targetRadius <= view.castRadius) {
                view.setFinished(0);
            } else if (HeaderImages.targetRadius >= view.radiusBase) {
                view.setFinished(1);
            }
        } else {
            // Reeled out, the float moves off to the side.
            HeaderImages.floatX += 8000;
        }
        // tick & 1 alternates two arrow frames for the fish's way.
        view.arrow = view.arrowFrames[CastingView.mapKeyToIndex(direction)][tick & 1];
    }

    private void reeledOut() {
        // A param-32 event with no fight open does nothing.
        if (view == null) {
            return;
        }
        // Only a landed fight (result 0) records the fish.
        if (result == 0) {
            land();
        }
        stop();
        // When no targets remain or every spot is empty, the score board is shown and the spots
        // are shuffled.
        if (scene.noTargetsLeft() || scene.countFilledSlots() == 0) {
            MainCanvas.addScreen("scoreBoard", new ScoreBoard());
            MainCanvas.showScreen("scoreBoard", null);
            scene.shuffleSlots();
        }
    }

    /** The fish of the spot goes into the log and, when it is one of the five best, the stats. */
    private void land() {
        int slot = FishingScene.selectedSlot;
        int fish = Fishing.slotFish[slot];
        // Pounds run from 1 to the fish's top weight and ounces from 0 to 15. Fish 3 has a top of
        // 9, so 5 lb 3 oz packs to 5 << 4 | 3 = 83.
        int weight = (1 + Fishing.random(Fishing.getFishFlags(fish, 0xff))) << 4 | Fishing.random(16);
        if (Fishing.gameMode == 2) {
            CatchLog log = CatchLog.getInstance();
            // The entry number is the log's new size and the name id is 400 plus the fish index;
            // current then points at this entry, one-based.
            log.catches.addElement(new CatchEntry(log.catches.size() + 1, 400 + fish, weight));
            CatchLog.current = log.catches.size();
        }
        CatchStats stats = CatchStats.getInstance();
        // Finds the smallest of the five scores. Empty entries hold -1, so they fill first, and on
        // a tie the lowest index wins.
        int lightest = 0;
        for (int i = 1; i < 5; i++) {
            if (stats.scores[i] < stats.scores[lightest]) {
                lightest = i;
            }
        }
        if (weight > stats.scores[lightest]) {
            stats.scores[lightest] = weight;
            // The fish's class bits (mask 0xF000) are stored beside its weight.
            stats.flags[lightest] = Fishing.getFishFlags(fish, 0xf000);
        }
        // The spot is emptied, so a second cast there finds -1 and gets no bite.
        Fishing.slotFish[slot] = -1;
        // The else-if chain is checked from the last step back, so each catch moves the tip chain
        // only one step and a flag set here is not advanced again at once.
        if (Fishing.gameMode == 0) {
            if (tipTackleChoice) {
                tipTackleChoice = false;
                tipsDone = true;
            } else if (tipTackleMenu) {
                tipTackleMenu = false;
                tipTackleChoice = true;
            } else if (tipTackleOrLake) {
                tipTackleOrLake = false;
                tipTackleMenu = true;
            }
        }
    }

    private void openMenu() {
        MenuScreen menu = new MenuScreen(false);
        // State 2 inside a fight, 3 outside; the options return to it.
        HeaderImages.menuState = view == null ? 3 : 2;
        menu.setState(HeaderImages.menuState);
        addScreen(menu, "menu", true);
        // Paused stops ticks and key handling until the menu returns param -1.
        GameFlags.paused = true;
        if (Fishing.gameMode == 0) {
            menu.updateHighlights();
        }
    }

    /** Ends a cast or a fight in progress. */
    public void stop() {
        // Works with or without a fight open: the view is removed only if present, and the cast,
        // the pending bite and the input lock are cleared either way.
        if (view != null) {
            removeScreen(view);
            view = null;
        }
        scene.casting = false;
        pending = false;
        GameFlags.inputLocked = false;
    }

    /** Ends the session. */
    public void finish() {
        // Returns Fishing to state 0 and clears all three GameFlags.
        Fishing.state = 0;
        GameFlags.paused = false;
        GameFlags.loading = false;
        GameFlags.inputLocked = false;
    }
}
