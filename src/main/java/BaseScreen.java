import javax.microedition.lcdui.Graphics;

/**
 * A widget of the frame: a rectangle at x, y inside its parent screen that takes events. The
 * keys whose bits are in keyMask reach it when it was added with focus.
 */
public abstract class BaseScreen implements EventSink {

    public int x;
    public int y;
    public int width;
    public int height;
    public int keyMask;
    public Message parent;
    /** 0: repainted on every tick, 1: only after refresh(). */
    public int mode;
    public boolean dirty = true;

    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setup(int mode, Object data) {
        this.mode = mode;
        dirty = true;
    }

    public void refresh() {
        dirty = true;
    }

    public void postEvent(int what, int param, Object obj) {
        parent.handleEvent(what, param, obj);
    }

    public void postResult(int result, Object obj) {
        postEvent(0x40000000 | result, 0, obj);
    }

    public void leave() {
        parent.removeScreen(this);
    }

    /** Packs the clip rectangle, 16 bits a value, in the order x, y, width, height. */
    public static long saveClip(Graphics g) {
        return ((long) (g.getClipX() & 0xffff) << 48) | ((long) (g.getClipY() & 0xffff) << 32)
                | ((long) (g.getClipWidth() & 0xffff) << 16) | (g.getClipHeight() & 0xffff);
    }

    public static void restoreClip(Graphics g, long clip) {
        g.setClip((short) (clip >> 48), (short) (clip >> 32), (short) (clip >> 16), (short) clip);
    }
}
