import javax.microedition.lcdui.Graphics;

/**
 * A blinking line that tells what to do: choose a lake, choose a spot or change the spot.
 */
public final class StatusBar extends BaseScreen {

    public int stringId;
    public boolean shown = true;

    public StatusBar() {
        setPosition(0, 100);
        setSize(MainCanvas.screenWidth(), 12);
    }

    public static int stateFor(int lake) {
        return lake < 0 ? 90 : 91 + lake;
    }

    /** While fishing: the spot of that lake is changed. */
    public static int stateForLake(int lake) {
        return 93 + lake;
    }

    public void setState(int stringId) {
        this.stringId = stringId;
        shown = true;
        refresh();
    }

    public void update() {
        shown = !shown;
        refresh();
    }

    public final boolean handleEvent(int what, int param, Object obj) {
        if (what != 8196) {
            return false;
        }
        Graphics g = (Graphics) obj;
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        if (shown) {
            Fishing.smallFont.drawString(g, width >> 1, height >> 1, MainCanvas.getString(stringId), 1);
        }
        return true;
    }
}
