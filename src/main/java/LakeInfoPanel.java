/*
 * Draws a lake or spot panel when handed event 8196 and a Graphics: a dark fill, the bold name,
 * then as many wrapped text lines as fit.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The name of a lake or spot over its text.
 */
public final class LakeInfoPanel extends BaseScreen {

    public String lake;
    public char[][] lines;

    public LakeInfoPanel(int x, int y, int w, int h) {
        setPosition(x, y);
        setSize(w, h);
    }

    public void setText(String text) {
        lines = Fishing.smallFont.wrap(text, width - 4);
        refresh();
    }

    public final boolean handleEvent(int what, int param, Object obj) {
        if (what != 8196) {
            return false;
        }
        Graphics g = (Graphics) obj;
        g.setColor(0x0b2a4a);
        g.fillRect(0, 0, width, height);
        Fishing.font.drawString(g, 2, 5, lake, 0, 1);
        // Lines start 15 px down and run 8 px apart: a height of 60 shows at most 6.
        Fishing.smallFont.drawLines(g, 2, 15, lines, 0, 0, Math.min(lines.length, (height - 10) / 8));
        return true;
    }
}
