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

    private GameScreen lakes() {
        return (GameScreen) Game.screen();
    }

    @Test
    public void freeFishingBrowsesTheLakesThenFishesTheSpotPicked() {
        Game.keys(Game.FIRE, Game.FIRE);
        GameScreen selection = lakes();
        assertEquals(0, GameScreen.mode);
        assertEquals(1, Fishing.gameMode);
        assertEquals(MainCanvas.getString(197), selection.hint);
        assertEquals(MainCanvas.getString(178), selection.label);
        Game.keys(Game.RIGHT, Game.RIGHT);
        assertEquals(1, MapView.lakeIndex);
        assertEquals(Fishing.lakes[1].name, selection.lakeInfo.lake);
        assertTrue(selection.needsRedraw);
        Game.ticks(1);
        assertFalse(selection.needsRedraw);
        Game.keys(Game.LEFT_SOFT);
        assertEquals(1, GameScreen.mode);
        assertEquals(StatusBar.stateFor(1), selection.status.stringId);
        Game.keys(Game.RIGHT, Game.RIGHT);
        assertEquals(2, selection.maps.slot);
        assertEquals(Fishing.lakes[1].lakes[2].name, selection.lakeInfo.lake);
        Game.keys(Game.FIRE);
        assertTrue(Game.screen() instanceof LoadScreen);
        Game.ticks(2);
        assertTrue(Game.screen() instanceof CastingScreen);
        assertEquals(1, Fishing.mode);
        assertEquals(2, Fishing.level);
        assertSame(Assets.mapB2, FishingScene.levelData);
    }

    @Test
    public void theRightSoftKeyGoesBackASpotThenToTheGameModes() {
        Game.keys(Game.FIRE, Game.FIRE, Game.FIRE);
        assertEquals(1, GameScreen.mode);
        Game.keys(Game.RIGHT_SOFT);
        assertEquals(0, GameScreen.mode);
        Game.keys(Game.RIGHT_SOFT);
        assertTrue(Game.screen() instanceof MainMenu);
        assertEquals(4, Game.menu().state);
    }

    @Test
    public void aNewTournamentOpensTheSpotsOfTheFirstLake() {
        CatchLog.current = 5;
        MapView.lakeIndex = 1;
        Game.keys(Game.FIRE, Game.DOWN, Game.FIRE);
        assertEquals(1, GameScreen.mode);
        assertEquals(0, MapView.lakeIndex);
        assertEquals(0, CatchLog.current);
        assertEquals(2, Fishing.gameMode);
        Game.keys(Game.FIRE);
        Game.ticks(2);
        assertTrue(Game.screen() instanceof CastingScreen);
        assertEquals(0, Fishing.mode);
        assertTrue(Fishing.lakeLocked);
    }

    @Test
    public void aTournamentUnderWayAsksToGoOnOrStartAgain() throws InterruptedException {
        Fishing.lakeLocked = true;
        Fishing.setup(1, 4);
        Game.keys(Game.FIRE, Game.DOWN, Game.FIRE);
        MenuScreen menu = Game.menu();
        assertEquals(12, menu.state);
        Game.keys(Game.DOWN, Game.FIRE);
        Game.ticks(2);
        assertTrue(Game.screen() instanceof CastingScreen);
        assertEquals(0, FishingScene.selectedSlot);
        assertSame(Assets.mapB4, FishingScene.levelData);
        assertTrue(GameScreen.newGame);

        Game.start();
        Fishing.lakeLocked = true;
        Game.keys(Game.FIRE, Game.DOWN, Game.FIRE);
        menu = Game.menu();
        Game.keys(Game.FIRE);
        assertEquals(9, menu.state);
        Game.keys(Game.DOWN, Game.FIRE);
        assertEquals(1, GameScreen.mode);
        assertEquals(0, MapView.lakeIndex);
    }

    @Test
    public void ticksUpdateTheMapAndStatusEvery500Ms() {
        Game.keys(Game.FIRE, Game.FIRE, Game.FIRE);
        GameScreen selection = lakes();
        boolean shown = selection.status.shown;
        boolean blink = selection.maps.blink;
        Game.ticks(1);
        assertEquals(shown, selection.status.shown);
        Fishing.startTime -= 500;
        Game.ticks(1);
        assertNotEquals(shown, selection.status.shown);
        assertNotEquals(blink, selection.maps.blink);
    }
}
