/*
 * Drives the main menu with keys: UP and FIRE open a message (state 6 with lines), FIRE alone
 * returns to state 0, and FIRE, DOWN, FIRE end the MIDlet. The end is checked through the
 * emulator's current MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Ends the MIDlet, so it has a JVM of its own. */
public class ExitTest {

    @Test
    public void exitAsksThenEndsTheMidlet() throws InterruptedException {
        Game.start();
        MenuScreen menu = Game.menu();
        Game.keys(Game.UP, Game.FIRE);
        assertEquals(6, menu.state);
        assertNotNull(menu.messageLines);
        Game.keys(Game.FIRE);
        assertEquals(0, menu.state);
        Game.keys(Game.FIRE, Game.DOWN, Game.FIRE);
        assertNotSame(Fishing.instance, MIDletBridge.getCurrentMIDlet());
    }
}
