/*
 * Holds a screen's widgets in parallel vectors: children and names share indexes, and focus lists
 * the widgets offered keys. addScreen sends the child 8194 and then 8192, and removeScreen sends
 * 8193 before taking it out. findChild looks a widget up by its name.
 */
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * A whole screen: an optional background buffer, the soft-key labels and its child widgets,
 * painted in the order they were added.
 */
public abstract class Message extends BaseScreen {

    public String leftLabel;
    public String rightLabel;
    public Image buffer;
    public Object titleObject;
    /**
     * Painting order is the order of addition.
     */
    public Vector children = new Vector();
    public Vector names = new Vector();
    public Vector focus = new Vector();

    public void initBuffer() {
        buffer = Image.createImage(width, height);
        // A new Graphics draws in black, so the buffer starts black.
        buffer.getGraphics().fillRect(0, 0, width, height);
    }

    public void addScreen(BaseScreen child, String name, boolean takesKeys) {
        child.parent = this;
        children.addElement(child);
        names.addElement(name);
        if (takesKeys) {
            focus.addElement(child);
        }
        child.handleEvent(8194, 0, null);
        child.handleEvent(8192, 0, null);
        refresh();
    }

    public void removeScreen(BaseScreen child) {
        // Sent even when the child is not in this screen.
        child.handleEvent(8193, 0, null);
        int i = children.indexOf(child);
        if (i >= 0) {
            children.removeElementAt(i);
            names.removeElementAt(i);
        }
        focus.removeElement(child);
        refresh();
    }

    public BaseScreen findChild(String name) {
        // With duplicate names the first one added is found.
        int i = names.indexOf(name);
        return i < 0 ? null : (BaseScreen) children.elementAt(i);
    }
}
