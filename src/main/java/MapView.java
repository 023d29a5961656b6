/*
 * Paints a green field with an ellipse for the browsed lake and, in spot mode, the six spots with
 * a ring on the chosen one that appears on every other update call. FIRE in lake mode posts
 * 0x40000008; in spot mode it records the lake, sets up the fishing for that lake and spot, marks
 * a load as pending and posts 2050. LEFT and RIGHT move the lake or the spot, held within their
 * ranges.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The map of the lake selection: the browsed lake (GameScreen mode 0) or its spots with a
 * blinking cursor (mode 1).
 */
public final class MapView extends BaseScreen {

    /**
     * Spot centres in widget coordinates, indexed by slot; six, like each row of
     * Session.resourceIds.
     */
    private static final int[] SPOT_X = { 18, 40, 64, 84, 66, 30 };
    private static final int[] SPOT_Y = { 16, 8, 9, 22, 42, 40 };

    /** The lake browsed, 0..lakes - 1. */
    public static int lakeIndex;
    /**
     * Index into SPOT_X and SPOT_Y, held within 0..5 by handleEvent.
     */
    public int slot;
    public boolean blink;

    public MapView() {
        setSize(100, 52);
        // Centred across the screen: on a 128-pixel screen x is 14.
        setPosition((MainCanvas.screenWidth() - width) >> 1, 12);
        // FIRE, LEFT and RIGHT only; up and down are not offered to this widget.
        keyMask = 1 | 8 | 16;
    }

    public void update() {
        blink = !blink;
        refresh();
    }

    public final boolean handleEvent(int what, int param, Object obj) {
        switch (what) {
            case 8196:
                Graphics g = (Graphics) obj;
                g.setColor(0x2f6f2f);
                g.fillRect(0, 0, width, height);
                g.setColor(lakeIndex == 0 ? 0x3f8fdf : 0x2f5fbf);
                // The ellipse shrinks by 8 pixels at each side per lake: lake 1 draws at x 12 with
                // width 76 and height 44.
                g.fillArc(4 + 8 * lakeIndex, 4, width - 8 - 16 * lakeIndex, height - 8, 0, 360);
                if (GameScreen.mode == 1) {
                    for (int i = 0; i < SPOT_X.length; i++) {
                        g.setColor(0xffffff);
                        g.fillRect(SPOT_X[i] - 1, SPOT_Y[i] - 1, 3, 3);
                    }
                    if (blink) {
                        g.setColor(0xffff00);
                        g.drawArc(SPOT_X[slot] - 4, SPOT_Y[slot] - 4, 8, 8, 0, 360);
                    }
                }
                return true;
            case 2048:
                if (param == 1) {
                    if (GameScreen.mode == 0) {
                        postEvent(0x40000008, 0, null);
                    } else {
                        // Recorded before setup is called with the same lake.
                        Fishing.savedIndex = lakeIndex;
                        Fishing.setup(lakeIndex, slot);
                        GameScreen.loadPending = true;
                        postEvent(2050, 0, null);
                    }
                    return true;
                }
                // Within the key mask only LEFT (8) steps back; RIGHT steps forward.
                int step = param == 8 ? -1 : 1;
                if (GameScreen.mode == 0) {
                    // The lake stops at either end instead of going round: at lake 0, LEFT keeps
                    // 0.
                    lakeIndex = MathUtil.addClamped(lakeIndex, step, 0, Fishing.lakes.length - 1);
                } else {
                    slot = MathUtil.addClamped(slot, step, 0, SPOT_X.length - 1);
                }
                refresh();
                return true;
            default:
                return false;
        }
    }
}
