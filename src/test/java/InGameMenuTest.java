/*
 * Drives the in-game menu that opens over a fishing screen, using the Game helpers to press keys,
 * pick rows and run ticks, then checks the shared static state that these steps leave behind.
 * Before each test the game is restarted and a free-fishing session is opened with the arguments 0
 * and 2, and every test builds on that session. The tests cover pausing and resuming, tackle
 * choice and its storage, changing lake, options and help, quitting, the menu during a fight, and
 * the catch-log pages.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class InGameMenuTest {

    private CastingScreen fishing;

    @Before
    public void setUp() throws InterruptedException {
        Game.start();
        fishing = Game.freeFishing(0, 2);
    }

    /**
     * Each call asks Game for a new menu over the same fishing screen, so a test can reopen it
     * after a choice has closed it.
     */
    private MenuScreen open() {
        return Game.openMenu(fishing);
    }

    /**
     * Fills the shared log with 19 entries numbered 1 to 19. The log is cleared first because
     * CatchLog is a singleton that keeps its entries between tests.
     */
    private static void logOf19() {
        CatchLog log = CatchLog.getInstance();
        log.catches.removeAllElements();
        for (int i = 1; i <= 19; i++) {
            log.catches.addElement(new CatchEntry(i, 400, 1 << 4));
        }
    }

    /**
     * While the game is paused, a LEFT press and five ticks must change neither the selected slot
     * nor the header offset. Once row 1 closes the menu and clears the pause, a single tick is
     * enough to move the offset.
     */
    @Test
    public void theMenuPausesTheGameUntilContinue() {
        MenuScreen menu = open();
        assertEquals(3, menu.state);
        assertTrue(GameFlags.paused);
        int slot = FishingScene.selectedSlot;
        int offset = fishing.scene.headerOffset;
        Game.keys(Game.LEFT);
        Game.ticks(5);
        assertEquals(slot, FishingScene.selectedSlot);
        assertEquals(offset, fishing.scene.headerOffset);
        Game.choose(menu, 1);
        assertNull(fishing.findChild("menu"));
        assertFalse(GameFlags.paused);
        Game.ticks(1);
        assertTrue(offset != fishing.scene.headerOffset);
    }

    /**
     * The tackle row opens state 7, and its row 1 opens a TackleScreen of kind 1. DOWN and FIRE
     * then store flag 2 and write a save before returning to fishing. Opening the same row again
     * starts that screen on choice 1, and row 2 of state 7 goes back to state 3.
     */
    @Test
    public void tackleIsChosenStoredAndShownNextTime() {
        MenuScreen menu = open();
        Game.choose(menu, 0);
        assertEquals(7, menu.state);
        Game.choose(menu, 1);
        TackleScreen tackle = (TackleScreen) Game.screen();
        assertEquals(1, tackle.kind);
        Game.keys(Game.DOWN, Game.FIRE);
        assertTrue(Settings.getInstance().getFlag(2));
        assertTrue(MainCanvas.hasSave());
        assertSame(fishing, Game.screen());
        Game.choose(menu, 1);
        assertEquals(1, ((TackleScreen) Game.screen()).choice);
        Game.keys(Game.RIGHT_SOFT);
        assertSame(fishing, Game.screen());
        Game.choose(menu, 2);
        assertEquals(3, menu.state);
    }

    @Test
    public void changeLakeGoesBackToFishingWithTheMenuOpen() {
        // Setting this before the choice is what makes the lake screen open on lake 1, even though
        // setUp fished lake 0.
        Fishing.savedIndex = 1;
        Game.choose(open(), 2);
        GameScreen selection = (GameScreen) Game.screen();
        assertEquals(1, GameScreen.mode);
        assertEquals(1, MapView.lakeIndex);
        assertEquals(StatusBar.stateForLake(1), selection.status.stringId);
        // RIGHT and FIRE pick a spot, and the two ticks let the load finish. The new casting
        // screen then opens with its menu already up in state 3 and the game paused.
        Game.keys(Game.RIGHT, Game.FIRE);
        Game.ticks(2);
        CastingScreen again = (CastingScreen) Game.screen();
        assertSame(Assets.mapB1, FishingScene.levelData);
        assertEquals(3, ((MenuScreen) again.findChild("menu")).state);
        assertTrue(GameFlags.paused);
    }

    /**
     * Row 3 opens options in state 1, and row 4 there returns to state 3. Row 4 of state 3 then
     * opens a text screen whose title object is 0, and the right soft key closes it back to
     * fishing.
     */
    @Test
    public void optionsAndHelpComeBackToTheMenu() {
        MenuScreen menu = open();
        Game.choose(menu, 3);
        assertEquals(1, menu.state);
        Game.choose(menu, 4);
        assertEquals(3, menu.state);
        Game.choose(menu, 4);
        assertEquals(0, ((Integer) Game.screen().titleObject).intValue());
        Game.keys(Game.RIGHT_SOFT);
        assertSame(fishing, Game.screen());
    }

    /**
     * Row 5 asks first in state 5. Row 0 of that prompt cancels back to state 3, and row 1
     * confirms and leaves for the main menu.
     */
    @Test
    public void quitAsksThenGoesToTheMainMenu() {
        MenuScreen menu = open();
        Game.choose(menu, 5);
        assertEquals(5, menu.state);
        Game.choose(menu, 0);
        assertEquals(3, menu.state);
        Game.choose(menu, 5);
        Game.choose(menu, 1);
        assertTrue(Game.screen() instanceof MainMenu);
    }

    /**
     * With a fish hooked, the menu opens in state 2 instead of 3. Row 2 closes it without clearing
     * the view, and the next tick changes the target radius, so the fight keeps running.
     */
    @Test
    public void duringAFightContinueLetsItGoOn() {
        Game.hook(fishing);
        MenuScreen menu = open();
        assertEquals(2, menu.state);
        Game.choose(menu, 2);
        assertNull(fishing.findChild("menu"));
        assertNotNull(fishing.view);
        int radius = HeaderImages.targetRadius;
        Game.ticks(1);
        assertTrue(radius != HeaderImages.targetRadius);
    }

    @Test
    public void theTournamentScoresTurnTheLogPages() throws InterruptedException {
        // The test restarts the game and starts a tournament from the main menu; the two ticks let
        // the load reach a casting screen whose menu is already open.
        Game.start();
        Game.keys(Game.FIRE, Game.DOWN, Game.FIRE, Game.FIRE);
        Game.ticks(2);
        fishing = (CastingScreen) Game.screen();
        MenuScreen menu = (MenuScreen) fishing.findChild("menu");
        logOf19();
        CatchLog.current = 19;
        // In a tournament, row 5 leads to state 8 rather than the quit prompt, and row 1 of state
        // 8 opens the score board.
        Game.choose(menu, 5);
        assertEquals(8, menu.state);
        Game.choose(menu, 1);
        ScoreBoard board = (ScoreBoard) Game.screen();
        // With the newest catch at 19 the board opens on page 3. Two RIGHT presses end on page 4,
        // and one LEFT returns to page 3.
        assertEquals(3, board.list.page);
        Game.keys(Game.RIGHT, Game.RIGHT);
        assertEquals(4, board.list.page);
        Game.keys(Game.LEFT);
        assertEquals(3, board.list.page);
        Game.ticks(1);
        Game.keys(Game.RIGHT_SOFT);
        assertSame(fishing, Game.screen());
    }

    @Test
    public void theLogOpensOnThePageOfTheNewestCatch() {
        Fishing.gameMode = 2;
        logOf19();
        // Newest catch 8 gives page 1, 9 gives page 2 and 19 gives page 3, which fits eight
        // entries a page. Newest 0 falls back to page 1.
        int[] newest = { 8, 9, 19, 0 };
        int[] pages = { 1, 2, 3, 1 };
        for (int i = 0; i < newest.length; i++) {
            CatchLog.current = newest[i];
            assertEquals(pages[i], new CatchListScreen().page);
        }
    }

    @Test
    public void theSummaryShowsTheBestCatchesAndTheirTotal() {
        CatchStats stats = CatchStats.getInstance();
        // Each score keeps pounds above the low four bits and ounces in them: 1<<4|3 is 1 lb 3 oz
        // and 2<<4|9 is 2 lbs 9 oz. The total adds pounds and ounces apart, so 3 lb plus 12 oz
        // gives "3 lbs 12 oz".
        stats.scores[0] = 1 << 4 | 3;
        stats.flags[0] = 0x1000;
        stats.scores[1] = 2 << 4 | 9;
        stats.flags[1] = 0x3000;
        CatchListScreen list = new CatchListScreen();
        assertEquals(1, list.pageCount);
        assertEquals(2, list.entryCount);
        assertEquals("1 lb 3 oz", list.values[0]);
        assertEquals("2 lbs 9 oz", list.values[1]);
        assertEquals(MainCanvas.getString(62), list.labels[0]);
        assertEquals(MainCanvas.getString(83), list.labels[1]);
        assertEquals("3 lbs 12 oz", list.totalText);
    }
}
