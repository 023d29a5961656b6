/*
 * Exercises the main menu through key presses and Game.choose: cursor wrapping, Play with and
 * without stored settings, the text entries, options, reset, and the cursor position each state
 * keeps. Every test starts from a fresh Game.start(), and the menu field holds the MenuScreen of
 * that start. Its state number shows which sub-menu the tests are in. The tests also check stored
 * side effects such as MainCanvas.hasSave() and the MusicSettings flags.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MainMenuTest {

    private MenuScreen menu;

    @Before
    public void setUp() throws InterruptedException {
        Game.start();
        menu = Game.menu();
    }

    private void choose(int row) {
        Game.choose(menu, row);
    }

    @Test
    public void startShowsTheMainMenuAndItsCursorWraps() {
        assertTrue(Game.screen() instanceof MainMenu);
        assertEquals(0, menu.state);
        Game.keys(Game.DOWN);
        assertEquals(1, menu.selectedIndex);
        Game.keys(Game.UP, Game.UP);
        assertEquals(6, menu.selectedIndex);
        assertEquals(7, menu.getSelectedId());
        Game.keys(Game.DOWN);
        assertEquals(0, menu.selectedIndex);
    }

    @Test
    public void playWithoutASaveOpensTheGameModes() {
        choose(0);
        assertEquals(4, menu.state);
        choose(3);
        assertEquals(0, menu.state);
    }

    @Test
    public void playWithASaveStartsTheTutorial() {
        // With these settings applied, Play skips the game modes and loads straight into tutorial
        // fishing, which is game mode 0.
        Fishing.applySettings(true, false, false);
        choose(0);
        assertTrue(Game.screen() instanceof LoadScreen);
        Game.ticks(2);
        assertTrue(Game.screen() instanceof CastingScreen);
        assertEquals(0, Fishing.gameMode);
        assertTrue(CastingScreen.tipTackleOrLake);
    }

    @Test
    public void textEntriesShowTheirTextsAndGoBackToTheSameMenu() {
        // These two arrays are read in pairs. Row 1 shows text 3, row 3 shows text 0, row 4 shows
        // text 2 and row 5 shows text 1, each held in string 300 plus its number.
        int[] rows = { 1, 3, 4, 5 };
        int[] texts = { 3, 0, 2, 1 };
        Message mainMenu = Game.screen();
        for (int i = 0; i < rows.length; i++) {
            choose(rows[i]);
            TextScreen text = (TextScreen) Game.screen();
            assertEquals(texts[i], ((Integer) text.titleObject).intValue());
            assertEquals(MainCanvas.getString(300 + texts[i]).length(), lengthOf(text.lines));
            // Returning must bring back the same MainMenu object with the cursor still on the row
            // that was chosen.
            Game.keys(Game.RIGHT_SOFT);
            assertSame(mainMenu, Game.screen());
            assertEquals(rows[i], menu.selectedIndex);
        }
        choose(3);
        TextScreen help = (TextScreen) Game.screen();
        assertTrue(help.lines.length > help.visible);
        // The help text is longer than the visible lines. Two DOWN presses and one UP leave the
        // top line at 1, and FIRE also returns.
        Game.keys(Game.DOWN, Game.DOWN, Game.UP);
        assertEquals(1, help.top);
        Game.keys(Game.FIRE);
        assertSame(mainMenu, Game.screen());
    }

    /**
     * Adds up the wrapped line lengths plus one for each break between lines. For example, "ab"
     * and "cde" give 2 + 3 + 1 = 6, which is the length of "ab cde".
     */
    private static int lengthOf(char[][] lines) {
        int n = lines.length - 1;
        for (int i = 0; i < lines.length; i++) {
            n += lines[i].length;
        }
        return n;
    }

    @Test
    public void optionsTakeEffectAndAreStored() {
        choose(2);
        assertEquals(1, menu.state);
        choose(0);
        assertFalse(MusicSettings.isMusicOn());
        // In the options rows, RIGHT and LEFT both switch a setting off here. The change is
        // written at once, so a save exists afterwards.
        Game.keys(Game.DOWN, Game.RIGHT);
        assertFalse(MusicSettings.isSfxOn());
        Game.keys(Game.DOWN, Game.LEFT);
        assertFalse(Fishing.vibrate);
        assertTrue(MainCanvas.hasSave());
        // Sound and vibration are switched on directly, yet applySettings(false, true, false)
        // leaves all three off. This matches what the options screen stored.
        Fishing.setSound(true);
        Fishing.vibrate = true;
        Fishing.applySettings(false, true, false);
        assertFalse(MusicSettings.isMusicOn());
        assertFalse(MusicSettings.isSfxOn());
        assertFalse(Fishing.vibrate);

        // Row 3 opens state 11 with a message. Its row 1 goes back to options with music and
        // effects both on.
        choose(3);
        assertEquals(11, menu.state);
        assertNotNull(menu.messageLines);
        choose(1);
        assertEquals(1, menu.state);
        assertTrue(MusicSettings.isMusicOn());
        assertTrue(MusicSettings.isSfxOn());
        choose(4);
        assertEquals(0, menu.state);
    }

    @Test
    public void resetAsksThenDeletesTheStoresAndShowsAFreshMenu() {
        MusicSettings.setMusic(false);
        Fishing.applySettings(true, false, false);
        Message mainMenu = Game.screen();
        choose(4);
        assertEquals(13, menu.state);
        choose(0);
        assertEquals(0, menu.state);
        choose(4);
        choose(1);
        assertNotSame(mainMenu, Game.screen());
        assertTrue(Game.screen() instanceof MainMenu);
        assertFalse(MainCanvas.hasSave());
        assertTrue(MusicSettings.isMusicOn());
    }

    @Test
    public void theCursorKeepsItsPlaceInEachState() {
        // Each state keeps its own cursor: after returning from options, state 0 is still on row
        // 2, and options reopens on row 4.
        choose(2);
        choose(4);
        assertEquals(0, menu.state);
        assertEquals(2, menu.selectedIndex);
        Game.keys(Game.FIRE);
        assertEquals(1, menu.state);
        assertEquals(4, menu.selectedIndex);
    }
}
