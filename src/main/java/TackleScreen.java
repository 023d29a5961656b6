/*
 * The screen chooses one of two options for the rod (kind 0) or the bait (kind 1), taking the kind
 * from the Integer passed to showScreen. The current choice is read from Settings flag kind + 1.
 * Any direction key flips between the two rows; FIRE stores the choice in that flag, applies the
 * settings and returns to the parent, while the right soft key returns without storing. The
 * overlay draws the title and both rows, with the chosen one highlighted.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Picks the rod (titleObject 0, Settings flag 1) or the bait (1, flag 2: on is the lure).
 */
public final class TackleScreen extends Message {

    public int kind;
    public int choice;

    public final boolean handleEvent(int what, int param, Object obj) {
        switch (what) {
            case 4096:
                setSize(MainCanvas.screenWidth(), MainCanvas.screenHeight());
                kind = ((Integer) obj).intValue();
                // Kind 0 reads flag 1 and kind 1 reads flag 2.
                choice = Settings.getInstance().getFlag(kind + 1) ? 1 : 0;
                rightLabel = MainCanvas.getString(61);
                return true;
            case 2048:
                if (param == 1) {
                    Settings.getInstance().setFlag(kind + 1, choice == 1);
                    Fishing.applySettings(true, false, false);
                    MainCanvas.setScreen(parent);
                } else if (param == 2 || param == 4 || param == 8 || param == 16) {
                    // Flips between 0 and 1.
                    choice = 1 - choice;
                    refresh();
                }
                return true;
            case 2050:
                MainCanvas.setScreen(parent);
                return true;
            case 4103:
                Graphics g = (Graphics) obj;
                Fishing.font.drawString(g, width >> 1, 16, MainCanvas.getString(75 + kind), 1, 1);
                for (int i = 0; i < 2; i++) {
                    if (i == choice) {
                        g.setColor(0x860000);
                        // The 16-row box at 40 + 20 * i is centred on the text at 48 + 20 * i.
                        g.fillRect(20, 40 + 20 * i, width - 40, 16);
                    }
                    // Row strings: 180 and 181 for kind 0, 182 and 183 for kind 1.
                    Fishing.font.drawString(g, width >> 1, 48 + 20 * i, MainCanvas.getString(180 + 2 * kind + i), 1);
                }
                return true;
            default:
                return false;
        }
    }
}
