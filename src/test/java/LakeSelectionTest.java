/*
 * Walks the lake and spot selection screen through key presses. GameScreen.mode 0 browses lakes
 * and mode 1 browses the spots of one lake. The tests check the static indices, labels and status
 * ids that the screen sets, and that the right soft key goes back one level at a time. They also
 * check the load into a casting screen, the tournament reset of the catch log, the prompt for a
 * tournament already under way, and the 500 ms timing of the status and map blink.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class LakeSelectionTest {

    @Before
    public void setUp() throws InterruptedException {
        Game.start();
    }

    /**
     * Casts whatever screen is current, so it must only be called while the lake screen is
     * showing.
     */
    private GameScreen lakes() {
        return (GameScreen) Game.screen();
    }

    @Test
    public void freeFishingBrowsesTheLakesThenFishesTheSpotPicked() {
        // From the main menu these two FIRE presses choose free fishing, which is game mode 1, and
        // open lake browsing in mode 0.
        Game.keys(Game.FIRE, Game.FIRE);
        GameScreen selection = lakes();
        assertEquals(0, GameScreen.mode);
        assertEquals(1, Fishing.gameMode);
        assertEquals(MainCanvas.getString(197), selection.hint);
        assertEquals(MainCanvas.getString(178), selection.leftLabel);
        Game.keys(Game.RIGHT, Game.RIGHT);
        assertEquals(1, MapView.lakeIndex);
        assertEquals(Fishing.lakes[1].name, selection.lakeInfo.lake);
        // A key press marks the screen for redraw, and the next tick clears the mark.
        assertTrue(selection.needsRedraw);
        Game.ticks(1);
        assertFalse(selection.needsRedraw);
        // The left soft key switches to mode 1, so RIGHT now moves the spot slot instead of the
        // lake, and the info panel names the chosen spot.
        Game.keys(Game.LEFT_SOFT);
        assertEquals(1, GameScreen.mode);
        assertEquals(StatusBar.stateFor(1), selection.status.stringId);
        Game.keys(Game.RIGHT, Game.RIGHT);
        assertEquals(2, selection.maps.slot);
        assertEquals(Fishing.lakes[1].spots[2].name, selection.lakeInfo.lake);
        // FIRE first shows a load screen. Two ticks later the casting screen is up, using lake 1
        // and level 2 from the choices above.
        Game.keys(Game.FIRE);
        assertTrue(Game.screen() instanceof LoadScreen);
        Game.ticks(2);
        assertTrue(Game.screen() instanceof CastingScreen);
        assertEquals(1, Fishing.levelLake);
        assertEquals(2, Fishing.level);
        assertSame(Assets.mapB2, FishingScene.levelData);
    }

    @Test
    public void theRightSoftKeyGoesBackASpotThenToTheGameModes() {
        // Here FIRE in mode 0 also opens the spots. The first right soft key returns to lake
        // browsing on the same lake, and the second leaves for the main menu in state 4.
        Game.keys(Game.FIRE, Game.FIRE, Game.RIGHT, Game.FIRE);
        assertEquals(1, GameScreen.mode);
        Game.keys(Game.RIGHT_SOFT);
        assertEquals(0, GameScreen.mode);
        assertEquals(Fishing.lakes[1].name, lakes().lakeInfo.lake);
        Game.keys(Game.RIGHT_SOFT);
        assertTrue(Game.screen() instanceof MainMenu);
        assertEquals(4, Game.menu().state);
    }

    @Test
    public void aNewTournamentOpensTheSpotsOfTheFirstLakeWithAnEmptyLog() {
        // The log, the newest catch and the lake index are all given stale values first, so that
        // starting a new tournament can be seen resetting all three.
        CatchLog log = CatchLog.getInstance();
        log.catches.addElement(new CatchEntry(1, 400, 1 << 4));
        CatchLog.current = 1;
        MapView.lakeIndex = 1;
        Game.keys(Game.FIRE, Game.DOWN, Game.FIRE);
        assertEquals(1, GameScreen.mode);
        assertEquals(0, MapView.lakeIndex);
        assertEquals(0, log.catches.size());
        assertEquals(0, CatchLog.current);
        assertEquals(2, Fishing.gameMode);
        Game.keys(Game.FIRE);
        Game.ticks(2);
        CastingScreen fishing = (CastingScreen) Game.screen();
        assertEquals(0, Fishing.levelLake);
        assertTrue(Fishing.lakeLocked);
        // DOWN and FIRE act on the menu that opens over the new casting screen before a fish is
        // hooked.
        Game.keys(Game.DOWN, Game.FIRE);
        Game.hook(fishing);
        int fish = Fishing.slotFish[FishingScene.selectedSlot];
        // A won fight adds exactly one entry. Its number is 1 and its name id is 400 plus the fish
        // in the selected slot, and the newest catch moves to 1.
        Game.fight(fishing, true);
        assertEquals(1, log.catches.size());
        CatchEntry entry = (CatchEntry) log.catches.firstElement();
        assertEquals(1, entry.number);
        assertEquals(400 + fish, entry.nameId);
        assertEquals(1, CatchLog.current);
    }

    @Test
    public void afterQuitTheMapChoosesALakeAgain() {
        CastingScreen fishing = Game.freeFishing(1, 0);
        Game.choose(Game.openMenu(fishing), 5);
        // DOWN and FIRE confirm the quit prompt. The next keys reopen free fishing, move LEFT
        // twice to lake 0 and enter its spots.
        Game.keys(Game.DOWN, Game.FIRE);
        Game.keys(Game.FIRE, Game.FIRE, Game.LEFT, Game.LEFT, Game.FIRE);
        GameScreen selection = lakes();
        assertEquals(1, GameScreen.mode);
        assertEquals(StatusBar.stateFor(0), selection.status.stringId);
        assertEquals(Fishing.lakes[0].spots[selection.maps.slot].name, selection.lakeInfo.lake);
    }

    @Test
    public void backFromTheSpotsOfANewTournamentBrowsesTheLakesEvenAfterFishing() {
        CastingScreen fishing = Game.freeFishing(0, 0);
        Game.choose(Game.openMenu(fishing), 5);
        Game.keys(Game.DOWN, Game.FIRE);
        // After quitting a free-fishing session, FIRE, DOWN and FIRE start a new tournament. Back
        // from its spots, the screen stays a lake selection in mode 0 rather than leaving for the
        // main menu.
        Game.keys(Game.FIRE, Game.DOWN, Game.FIRE);
        assertEquals(1, GameScreen.mode);
        Game.keys(Game.RIGHT_SOFT);
        assertEquals(0, GameScreen.mode);
        assertTrue(Game.screen() instanceof GameScreen);
    }

    @Test
    public void aTournamentUnderWayAsksToGoOnOrStartAgain() throws InterruptedException {
        // A locked lake together with a saved catch makes starting a tournament ask first, in
        // state 12. DOWN and FIRE go on with the stored lake and level: level 4 loads mapB4, the
        // log keeps its entry and newGame is set.
        Fishing.lakeLocked = true;
        Fishing.setup(1, 4);
        CatchLog log = CatchLog.getInstance();
        log.catches.addElement(new CatchEntry(1, 400, 1 << 4));
        Game.keys(Game.FIRE, Game.DOWN, Game.FIRE);
        MenuScreen menu = Game.menu();
        assertEquals(12, menu.state);
        Game.keys(Game.DOWN, Game.FIRE);
        Game.ticks(2);
        assertTrue(Game.screen() instanceof CastingScreen);
        assertEquals(1, log.catches.size());
        assertEquals(0, FishingScene.selectedSlot);
        assertSame(Assets.mapB4, FishingScene.levelData);
        assertTrue(GameScreen.newGame);

        Game.start();
        // The lock is set again after the restart. This time FIRE leads to state 9, and DOWN and
        // FIRE there start over on lake 0 with an empty log.
        Fishing.lakeLocked = true;
        Game.keys(Game.FIRE, Game.DOWN, Game.FIRE);
        menu = Game.menu();
        Game.keys(Game.FIRE);
        assertEquals(9, menu.state);
        Game.keys(Game.DOWN, Game.FIRE);
        assertEquals(1, GameScreen.mode);
        assertEquals(0, MapView.lakeIndex);
        assertEquals(0, log.catches.size());
    }

    @Test
    public void ticksUpdateTheMapAndStatusEvery500Ms() {
        Game.keys(Game.FIRE, Game.FIRE, Game.FIRE);
        GameScreen selection = lakes();
        boolean shown = selection.status.shown;
        boolean blink = selection.maps.blink;
        Game.ticks(1);
        assertEquals(shown, selection.status.shown);
        // Moving the start time back by 500 ms makes the next tick count as half a second later.
        // That tick flips both the status visibility and the map blink, which the single tick
        // before it did not do.
        Fishing.startTime -= 500;
        Game.ticks(1);
        assertNotEquals(shown, selection.status.shown);
        assertNotEquals(blink, selection.maps.blink);
    }
}
