/**
 * The soft-key labels of the current screen.
 */
public final class CommandBar {

    public String leftLabel;
    public String rightLabel;

    public boolean isVisible() {
        return leftLabel != null || rightLabel != null;
    }
}
