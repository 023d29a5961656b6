/*
 * Runs the tutorial fishing session, which setUp reaches by pressing Play and then the third game
 * mode from the main menu. The tests check how each landed fish moves the tip flags on and changes
 * which menu rows are greyed and skipped by the cursor. They also check how ending the tutorial
 * asks first and then returns to the main menu, and that free fishing greys nothing. landAFish
 * closes the open menu through its Continue row and wins a fight, which is the step that moves the
 * tutorial on.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class TutorialTest {

    private CastingScreen fishing;

    @Before
    public void setUp() throws InterruptedException {
        Game.start();
        Game.keys(Game.FIRE, Game.DOWN, Game.DOWN, Game.FIRE);
        Game.ticks(2);
        fishing = (CastingScreen) Game.screen();
    }

    private MenuScreen open() {
        return Game.openMenu(fishing);
    }

    /**
     * Presses each key in turn and returns the id the cursor lands on, so a test can follow which
     * ids the greyed rows make it skip.
     */
    private int ids(MenuScreen menu, int... codes) {
        for (int code : codes) {
            Game.keys(code);
        }
        return menu.getSelectedId();
    }

    /** Continue (id 1) closes the menu, then a fish is landed. */
    private void landAFish() {
        // The menu must already be open as child "menu". The loop ends only once id 1 can be
        // selected, so it would not stop if that row were skipped.
        MenuScreen menu = (MenuScreen) fishing.findChild("menu");
        while (menu.getSelectedId() != 1) {
            Game.keys(Game.UP);
        }
        Game.keys(Game.FIRE);
        Game.hook(fishing);
        Game.fight(fishing, true);
    }

    @Test
    public void eachCatchMovesTheTipOnAndTheMenuSkipsWhatItGreys() {
        assertEquals(0, Fishing.gameMode);
        assertTrue(LakeFlags.visible && LakeFlags.active);
        MenuScreen menu = open();
        // With indices 0 and 2 greyed, the cursor moves between ids 1, 3 and 6 and never stops on
        // 0 or 2.
        assertArrayEquals(new int[] { 0, 2 }, menu.highlightIndices);
        assertEquals(1, ids(menu, Game.DOWN));
        assertEquals(3, ids(menu, Game.DOWN));
        assertEquals(1, ids(menu, Game.UP));
        assertEquals(6, ids(menu, Game.UP));
        assertEquals(1, ids(menu, Game.DOWN));

        landAFish();
        assertTrue(CastingScreen.tipTackleMenu);
        menu = open();
        assertArrayEquals(new int[] { 0 }, menu.highlightIndices);
        assertEquals(6, ids(menu, Game.UP));
        assertEquals(1, ids(menu, Game.DOWN));
        assertEquals(2, ids(menu, Game.DOWN));

        landAFish();
        assertTrue(CastingScreen.tipTackleChoice);
        menu = open();
        // After the second catch only index 1 is greyed. FIRE on id 0 opens the tackle state 7,
        // where the cursor also skips from 0 to 2, and FIRE on 2 returns to state 3.
        assertArrayEquals(new int[] { 1 }, menu.highlightIndices);
        assertEquals(0, ids(menu, Game.FIRE));
        assertEquals(7, menu.state);
        assertEquals(2, ids(menu, Game.DOWN));
        assertEquals(0, ids(menu, Game.UP));
        assertEquals(2, ids(menu, Game.DOWN));
        Game.keys(Game.FIRE);
        assertEquals(3, menu.state);

        landAFish();
        assertTrue(CastingScreen.tipsDone);
        assertFalse(CastingScreen.tipTackleChoice);
        menu = open();
        assertNull(menu.highlightIndices);
    }

    @Test
    public void endingTheTutorialAsksThenEndsTheSession() {
        MenuScreen menu = open();
        // Id 5 asks in state 10, and FIRE on the first row cancels back to state 3. The cursor
        // stays on id 5, so FIRE asks again, and DOWN plus FIRE then confirm.
        while (menu.getSelectedId() != 5) {
            Game.keys(Game.DOWN);
        }
        Game.keys(Game.FIRE);
        assertEquals(10, menu.state);
        Game.keys(Game.FIRE);
        assertEquals(3, menu.state);
        Game.keys(Game.FIRE, Game.DOWN, Game.FIRE);
        assertTrue(Game.screen() instanceof MainMenu);
        assertEquals(0, Fishing.state);
        assertFalse(GameFlags.paused);
    }

    @Test
    public void freeFishingGreysNothing() throws InterruptedException {
        Game.start();
        fishing = Game.freeFishing(0, 0);
        MenuScreen menu = open();
        assertNull(menu.highlightIndices);
        assertEquals(2, ids(menu, Game.DOWN, Game.DOWN));
        assertFalse(LakeFlags.active);
    }
}
