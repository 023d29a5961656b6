/*
 * Shows string 300 + n, wrapped to the screen width less 8 pixels, as a window of whole lines
 * starting at top. UP or digit 2 (256) scrolls up and DOWN or digit 8 (16384) scrolls down, held
 * so the last page is never passed. FIRE or the right soft key returns to the parent. The overlay
 * draws only the lines that fit above the bottom rows.
 */
import javax.microedition.lcdui.Graphics;

/**
 * One of the game's texts (strings 300 + n), wrapped; up and down scroll it.
 */
public final class TextScreen extends Message {

    public char[][] lines;
    public int top;
    public int visible;
    public int lineHeight;

    public final boolean handleEvent(int what, int param, Object obj) {
        switch (what) {
            case 4096:
                setSize(MainCanvas.screenWidth(), MainCanvas.screenHeight());
                lines = Fishing.font.wrap(MainCanvas.getString(300 + ((Integer) obj).intValue()), width - 8);
                lineHeight = Fishing.font.font.getHeight();
                // 14 rows are kept free: a 160-row screen with 12-row lines shows (160 - 14) / 12
                // = 12 lines.
                visible = (height - 14) / lineHeight;
                top = 0;
                rightLabel = MainCanvas.getString(61);
                return true;
            case 2048:
                if (param == 2 || param == 256) {
                    // Math.max keeps the upper bound at 0 for text shorter than the window, so top
                    // then stays 0.
                    top = MathUtil.addClamped(top, -1, 0, Math.max(0, lines.length - visible));
                } else if (param == 4 || param == 16384) {
                    top = MathUtil.addClamped(top, 1, 0, Math.max(0, lines.length - visible));
                } else if (param == 1) {
                    MainCanvas.setScreen(parent);
                }
                // Refreshes after any key, including ones that change nothing.
                refresh();
                return true;
            case 2050:
                MainCanvas.setScreen(parent);
                return true;
            case 4103:
                Graphics g = (Graphics) obj;
                // Stops at the window's size or at the end of the text, whichever comes first.
                for (int i = 0; i < visible && top + i < lines.length; i++) {
                    // Places each line by its vertical middle.
                    Fishing.font.drawString(g, 4, 4 + lineHeight / 2 + i * lineHeight, new String(lines[top + i]));
                }
                return true;
            default:
                return false;
        }
    }
}
