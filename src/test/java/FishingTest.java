/*
 * Each test starts a fresh game and enters free fishing on lake 0, spot 3, then works the casting
 * screen with keys and ticks, or calls its scene's methods directly. The tests cover landing and
 * losing a fish, the rings' colours, a cast without a bite, restocking after the last fish of the
 * bait, shuffling, counting targets, picking the active slot, rod frames on every map, and
 * scrolling.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class FishingTest {

    /**
     * The MIDlet and its static state stay alive across tests; Game.start resets them before each
     * one.
     */
    private CastingScreen fishing;

    @Before
    public void setUp() throws InterruptedException {
        Game.start();
        fishing = Game.freeFishing(0, 3);
    }

    @Test
    public void aFishLandedOutsideTheTournamentGoesIntoTheStatsOnly() {
        // Returns once a view exists, that is once a fish has bitten.
        Game.hook(fishing);
        int slot = FishingScene.selectedSlot;
        int fish = Fishing.slotFish[slot];
        assertTrue(CastingScreen.pending);
        Game.fight(fishing, true);
        // Result 0 with the tournament not running: nothing is logged, a score and the fish's
        // class flags go into the stats, and the slot empties to -1.
        assertEquals(0, fishing.result);
        assertEquals(0, CatchLog.getInstance().catches.size());
        assertTrue(CatchStats.getInstance().scores[0] > 0);
        assertEquals(Fishing.getFishFlags(fish, 0xf000), CatchStats.getInstance().flags[0]);
        assertEquals(-1, Fishing.slotFish[slot]);
        assertFalse(GameFlags.inputLocked);
        assertFalse(fishing.scene.casting);
        assertSame(fishing, Game.screen());
    }

    @Test
    public void aFishLeftToSwimGetsAway() {
        Game.hook(fishing);
        int fish = Fishing.slotFish[FishingScene.selectedSlot];
        Game.fight(fishing, false);
        // Result 1: the stats score is -1, the fish stays in its slot and the view is dropped.
        assertEquals(1, fishing.result);
        assertEquals(-1, CatchStats.getInstance().scores[0]);
        assertEquals(fish, Fishing.slotFish[FishingScene.selectedSlot]);
        assertNull(fishing.view);
    }

    @Test
    public void theRingsStepFromTheCurrentRadiusTowardTheTarget() {
        Game.hook(fishing);
        CastingView view = fishing.view;
        // The radii are set by hand, so the colours read back depend only on these numbers.
        HeaderImages.targetRadius = 20;
        HeaderImages.currentRadius = 28;
        HeaderImages.floatX = 0;
        HeaderImages.floatY = 0;
        Image image = Image.createImage(view.width, view.height);
        view.paintCast(image.getGraphics());
        int[] row = new int[view.width];
        // Reads the one row through the view's centre.
        image.getRGB(row, 0, view.width, 0, view.centerY, view.width, 1);
        assertEquals(0x552288, row[view.centerX + 25] & 0xffffff);
        assertEquals(0x441177, row[view.centerX + 22] & 0xffffff);
    }

    @Test
    public void aCastWithoutABiteGoesBackToChoosing() {
        // Steps to the next multiple of 30: at tick 47 it gives 13 ticks, reaching 60.
        Game.ticks(30 - fishing.tick % 30);
        int active = 0;
        // Shifts until one bit is left; with a single marked slot this is its index: mask 8 gives
        // 3.
        while ((fishing.scene.activeSlotMask & 255) >> active != 1) {
            active++;
        }
        // Waits out scrolling so the selection has settled on a slot that is not marked.
        while (FishingScene.selectedSlot == active || fishing.scene.scrolling) {
            Game.keys(active == 0 ? Game.RIGHT : Game.LEFT);
            Game.ticks(1);
        }
        Game.keys(Game.FIRE);
        assertTrue(fishing.scene.casting);
        Game.ticks(10);
        assertFalse(fishing.scene.casting);
        assertNull(fishing.view);
    }

    @Test
    public void theLastFishOfTheBaitShowsTheScoresAndRestocks() {
        // Math.max reads fish 0 for an empty slot (-1) instead of indexing with -1; such slots are
        // set to -1 either way.
        for (int slot = 0; slot < 8; slot++) {
            if (Fishing.getFishFlags(Math.max(0, Fishing.slotFish[slot]), 0xf0000) != 0) {
                Fishing.slotFish[slot] = -1;
            }
        }
        // Flag 2 off: the bait that is not the lure.
        Settings.getInstance().setFlag(2, false);
        while (!(Game.screen() instanceof ScoreBoard)) {
            // Hooks and lands until the catch list opens.
            Game.hook(fishing);
            Game.fight(fishing, true);
        }
        assertTrue(fishing.scene.countFilledSlots() > 0);
        assertFalse(fishing.scene.noTargetsLeft());
        // The right soft key leaves the catch list through setScreen back to the same casting
        // screen.
        Game.keys(Game.RIGHT_SOFT);
        assertSame(fishing, Game.screen());
    }

    @Test
    public void shuffleSlotsStocksEachFishOnceButNeverClass2000() {
        // All eight slots hold distinct fish, none of class 0x2000 in bits 0xf000.
        fishing.scene.shuffleSlots();
        boolean[] seen = new boolean[Fishing.fishCount];
        for (int slot = 0; slot < 8; slot++) {
            int fish = Fishing.slotFish[slot];
            assertTrue(fish >= 0);
            assertFalse(seen[fish]);
            seen[fish] = true;
            assertNotEquals(0x2000, Fishing.getFishFlags(fish, 0xf000));
        }
    }

    @Test
    public void noTargetsLeftCountsOnlyTheFishOfTheBait() {
        FishingScene scene = fishing.scene;
        // Which fish count as targets depends on flag 2: with flag 2 on, fish 1 counts; with it
        // off, fish 0 does and fish 1 and fish 4 do not.
        java.util.Arrays.fill(Fishing.slotFish, -1);
        Fishing.slotFish[3] = 1;
        Settings.getInstance().setFlag(2, true);
        assertFalse(scene.noTargetsLeft());
        Settings.getInstance().setFlag(2, false);
        assertTrue(scene.noTargetsLeft());
        Fishing.slotFish[5] = 0;
        assertFalse(scene.noTargetsLeft());
        Fishing.slotFish[5] = 4;
        Fishing.slotFish[3] = -1;
        assertTrue(scene.noTargetsLeft());
    }

    @Test
    public void pickActiveSlotMarksAFilledSlot() {
        FishingScene scene = fishing.scene;
        java.util.Arrays.fill(Fishing.slotFish, -1);
        Fishing.slotFish[7] = 2;
        scene.pickActiveSlot();
        // Slot 7 alone: bit 7 reads back as -128, 0x80 sign-extended, and its timer is 50.
        assertEquals(-128, scene.activeSlotMask);
        assertEquals(50, scene.slotTimers[7]);
        Fishing.slotFish[2] = 2;
        // With slots 2 and 7 filled, every pick marks exactly one of them.
        for (int i = 0; i < 20; i++) {
            scene.pickActiveSlot();
            assertTrue(scene.activeSlotMask == 4 || scene.activeSlotMask == -128);
        }
    }

    @Test
    public void everySlotOfEveryMapCastsWithARodFrame() {
        FishingScene scene = fishing.scene;
        // Six maps per lake: m / 6 is the lake and m % 6 the spot, so m = 7 is lake 1, spot 1,
        // mapB1.
        int[][] maps = { Assets.mapA0, Assets.mapA1, Assets.mapA2, Assets.mapA3, Assets.mapA4, Assets.mapA5,
                Assets.mapB0, Assets.mapB1, Assets.mapB2, Assets.mapB3, Assets.mapB4, Assets.mapB5 };
        for (int m = 0; m < maps.length; m++) {
            Fishing.setup(m / 6, m % 6);
            scene.loadLevel();
            assertSame(maps[m], FishingScene.levelData);
            // Scroll 0 and 32, the two ends that the scrolling test reaches.
            for (int scroll = 0; scroll <= 32; scroll += 32) {
                scene.scrollX = scroll;
                for (int slot = 0; slot < scene.slotX.length; slot++) {
                    FishingScene.selectedSlot = slot;
                    scene.startCast();
                    for (int step = 0; step < 4; step++) {
                        assertTrue(scene.castFrames[step] >= 0 && scene.castFrames[step] <= 5);
                    }
                    // The last of the four frames, each within 0..5, is the rod frame the cast
                    // ends on.
                    assertEquals(scene.rodFrame, scene.castFrames[3]);
                }
            }
        }
    }

    @Test
    public void moveSelectionScrollsNearTheEdgesAndHoldsWithinTheSlots() {
        FishingScene scene = fishing.scene;
        while (FishingScene.selectedSlot > 0) {
            Game.keys(Game.LEFT);
            Game.ticks(1);
        }
        // Three ticks let any scrolling finish before the check.
        Game.ticks(3);
        assertEquals(0, scene.scrollX);
        while (FishingScene.selectedSlot < scene.slotX.length - 1) {
            Game.keys(Game.RIGHT);
            Game.ticks(1);
        }
        Game.ticks(3);
        assertEquals(32, scene.scrollX);
        assertFalse(scene.scrolling);
        // At the last slot RIGHT keeps the selection where it is.
        Game.keys(Game.RIGHT);
        assertEquals(scene.slotX.length - 1, FishingScene.selectedSlot);
        while (FishingScene.selectedSlot > 0) {
            Game.keys(Game.LEFT);
            Game.ticks(1);
        }
        Game.ticks(3);
        assertEquals(0, scene.scrollX);
    }
}
