import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font of the device drawn in one colour, which leaves the colour of the Graphics as it was.
 * height is the capitals' height; y lies a third of the way down them.
 */
public final class FontLoader {

    public Font font;
    public Font boldFont;
    public int color;
    public int height;

    /**
     * "blackfont" draws black, any other white. All are the small size ("smallfont" too): the
     * layouts give a line 8 px.
     */
    public static FontLoader load(String name) {
        FontLoader loader = new FontLoader();
        loader.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        loader.boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        loader.color = name.equals("blackfont") ? 0 : 0xffffff;
        loader.height = loader.font.getBaselinePosition() * 3 / 4;
        return loader;
    }

    public void drawString(Graphics g, int x, int y, String s) {
        drawString(g, x, y, s, 0, 0);
    }

    public void drawString(Graphics g, int x, int y, String s, int align) {
        drawString(g, x, y, s, align, 0);
    }

    /** align 0 left, 1 centre, 2 right; style 1 bold. */
    public void drawString(Graphics g, int x, int y, String s, int align, int style) {
        int previous = g.getColor();
        g.setFont(style == 1 ? boldFont : font);
        g.setColor(color);
        int anchor = align == 1 ? Graphics.HCENTER : align == 2 ? Graphics.RIGHT : Graphics.LEFT;
        g.drawString(s, x, y + height * 2 / 3, Graphics.BASELINE | anchor);
        g.setColor(previous);
    }

    /** Breaks s at spaces into lines no wider than width. */
    public char[][] wrap(String s, int width) {
        java.util.Vector lines = new java.util.Vector();
        int start = 0;
        while (start < s.length()) {
            int end = start;
            int next = s.indexOf(' ', start);
            while (true) {
                int wordEnd = next < 0 ? s.length() : next;
                if (end > start && font.substringWidth(s, start, wordEnd - start) > width) {
                    break;
                }
                end = wordEnd;
                if (next < 0) {
                    break;
                }
                next = s.indexOf(' ', next + 1);
            }
            lines.addElement(s.substring(start, end).toCharArray());
            start = end + 1;
        }
        char[][] result = new char[lines.size()][];
        lines.copyInto(result);
        return result;
    }

    /** Draws the first count lines, 8 px apart. */
    public void drawLines(Graphics g, int x, int y, char[][] lines, int align, int style, int count) {
        for (int i = 0; i < count; i++) {
            drawString(g, x, y + 8 * i, new String(lines[i]), align, style);
        }
    }
}
