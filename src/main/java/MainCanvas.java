/*
 * Keeps named screens in a table and shows one of them as current. A timer thread sends the
 * current screen the tick event 1024 about every 100 ms and paints it into an off-screen frame,
 * which paint then copies to the display. showScreen sends a screen 4096, 4097 and 4098 in that
 * order, while setScreen only switches back to a screen. Ticks, screen changes and key presses all
 * lock on the class, so a key is never handled halfway through a frame. Widgets are painted only
 * when needed, and the screen's own overlay and soft-key labels only on a full repaint.
 */
import java.util.Hashtable;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The game's one canvas: keeps the named screens, shows one of them, sends it ticks and keys,
 * and paints it into an off-screen frame every 100 ms.
 */
public final class MainCanvas extends Canvas implements Runnable {

    /**
     * Set by the constructor; screenWidth and screenHeight read it, so they need the canvas to
     * exist first.
     */
    public static MainCanvas instance;
    public static boolean swapSoftKeys = false;
    public static Image softKeyImage;
    public static Hashtable strings = new Hashtable();
    /**
     * The loop in run continues while this is true; quit clears it, and once it is false tick can
     * still be called directly.
     */
    static boolean running;

    /**
     * Screen name to Message; a second addScreen under the same name replaces the entry.
     */
    private static Hashtable screens = new Hashtable();
    /**
     * Null until the first screen is shown or set; tick does nothing while it is null.
     */
    static Message current;
    private static CommandBar commandBar = new CommandBar();
    /**
     * Sized to the canvas at construction; render draws into it and paint only copies it out.
     */
    private static Image frame;

    public MainCanvas() {
        setFullScreenMode(true);
        instance = this;
        softKeyImage = Assets.blank(40, 10, 0);
        frame = Image.createImage(getWidth(), getHeight());
        running = true;
        // The thread starts last, after instance and frame are set, because its first tick uses
        // both.
        new Thread(this).start();
    }

    public static int screenWidth() {
        return instance.getWidth();
    }

    public static int screenHeight() {
        return instance.getHeight();
    }

    public static synchronized void addScreen(String name, Message screen) {
        Message old = (Message) screens.put(name, screen);
        // Only a different screen put under an existing name gets 4100; putting the same object
        // again sends nothing.
        if (old != null && old != screen) {
            old.handleEvent(4100, 0, null);
        }
    }

    public static Message getScreen(String name) {
        return (Message) screens.get(name);
    }

    public static boolean hasScreen(String name) {
        return screens.containsKey(name);
    }

    /**
     * The name must already have been registered with addScreen, since the result of getScreen is
     * used without a null check.
     */
    public static synchronized void showScreen(String name, Object arg) {
        Message screen = getScreen(name);
        // Showing the current screen again keeps its parent, so it never becomes its own parent.
        if (screen != current) {
            screen.parent = current;
        }
        screen.titleObject = arg;
        current = screen;
        // 4096 receives arg as obj; 4097 and 4098 follow in this order before the first refresh.
        screen.handleEvent(4096, 0, arg);
        screen.handleEvent(4097, 0, null);
        screen.handleEvent(4098, 0, null);
        screen.refresh();
    }

    /** Makes a screen current again without the events of showScreen, as going back does. */
    public static synchronized void setScreen(Message screen) {
        current = screen;
        screen.refresh();
    }

    public static BaseScreen findListener(String name) {
        return current.findChild(name);
    }

    public static CommandBar getCommandBar() {
        // The shared bar takes the labels of whichever screen is current at the time of the call.
        commandBar.leftLabel = current.leftLabel;
        commandBar.rightLabel = current.rightLabel;
        return commandBar;
    }

    public static String getString(int id) {
        // Keys are Integer ids; an id that was never stored gives null.
        return (String) strings.get(new Integer(id));
    }

    /** Colours (low 24 bits) blended from one edge to the other, across rows or columns. */
    public static Image createGradient(int w, int h, int from, int to, boolean horizontal) {
        Image image = Image.createImage(w, h);
        Graphics g = image.getGraphics();
        int steps = horizontal ? w : h;
        for (int i = 0; i < steps; i++) {
            int colour = 0;
            for (int shift = 0; shift < 24; shift += 8) {
                int a = (from >> shift) & 0xff;
                int b = (to >> shift) & 0xff;
                // Each of the three low bytes is blended separately and the top byte is ignored.
                // Example: from 0x000000 to 0x0000ff over 5 rows gives blue 0, 63, 127, 191, 255.
                // Math.max keeps a single row or column from dividing by zero, and that one line
                // gets the from colour.
                colour |= (a + (b - a) * i / Math.max(1, steps - 1)) << shift;
            }
            g.setColor(colour);
            if (horizontal) {
                g.drawLine(i, 0, i, h);
            } else {
                g.drawLine(0, i, w, i);
            }
        }
        return image;
    }

    public static boolean hasResetItem() {
        // Only the exact value "true" counts; a missing property gives false.
        return "true".equals(Fishing.instance.getAppProperty("Reset-Item"));
    }

    public static boolean hasSave() {
        // listRecordStores returns null when the MIDlet has no record stores, so any store at all
        // counts as a save.
        String[] stores = RecordStore.listRecordStores();
        return stores != null && stores.length > 0;
    }

    public static void restart() {
        Fishing.applySettings(false, false, true);
        // A new MainMenu is built every time, and addScreen sends the one it replaces 4100.
        addScreen("mainMenu", new MainMenu());
        showScreen("mainMenu", null);
    }

    public static void quit() {
        // Cleared first so the timer loop stops before the MIDlet is destroyed.
        running = false;
        Fishing.instance.destroyApp(true);
        Fishing.instance.notifyDestroyed();
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            tick();
            // Keeps a period of about 100 ms: a tick taking 30 ms leaves 70 ms of sleep, and one
            // taking over 100 ms still sleeps 1 ms.
            long rest = 100 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 0 ? rest : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    /** One step of the loop: the tick event, then the frame is painted and shown. */
    static void tick() {
        // Same lock as the synchronized static methods and keyPressed, so a screen cannot change
        // during a tick.
        synchronized (MainCanvas.class) {
            if (current == null) {
                return;
            }
            current.handleEvent(1024, 0, null);
            render();
        }
        // Outside the lock: repaint only schedules paint, which copies the finished frame.
        instance.repaint();
    }

    private static void render() {
        Message screen = current;
        Graphics g = frame.getGraphics();
        int w = frame.getWidth();
        int h = frame.getHeight();
        // A copied array, so the loop walks a fixed list even if a widget adds or removes children
        // while it is being painted.
        BaseScreen[] widgets = new BaseScreen[screen.children.size()];
        screen.children.copyInto(widgets);
        boolean whole = screen.dirty;
        // Cleared before painting, so a refresh made during painting is kept for the next frame.
        screen.dirty = false;
        if (whole) {
            if (screen.buffer != null) {
                // Anchor 20 is TOP | LEFT.
                g.drawImage(screen.buffer, 0, 0, 20);
            } else {
                g.setColor(0);
                g.fillRect(0, 0, w, h);
            }
        }
        // Once one widget is painted, those above it are painted again too.
        boolean above = whole;
        for (int i = 0; i < widgets.length; i++) {
            BaseScreen widget = widgets[i];
            // Example: with widgets A, B and C, the screen not dirty and only B dirty, A is
            // skipped and B and C are painted. A widget of mode 0 starts this cascade on every
            // frame.
            above |= widget.dirty || widget.mode == 0;
            if (above) {
                widget.dirty = false;
                // Moves the origin to the widget's corner by the difference from the current
                // translation.
                g.translate(widget.x - g.getTranslateX(), widget.y - g.getTranslateY());
                // In widget coordinates this clip covers the whole frame, not just the widget's
                // bounds.
                g.setClip(-widget.x, -widget.y, w, h);
                widget.handleEvent(8196, 0, g);
            }
        }
        // Origin and clip are reset so the overlay and the labels draw in frame coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, w, h);
        if (whole) {
            // The overlay comes after the widgets, so it draws on top of them, and only on a full
            // repaint.
            screen.handleEvent(4103, 0, g);
            CommandBar bar = getCommandBar();
            g.setColor(0);
            // The bottom 7 rows are blacked out under the labels.
            g.fillRect(0, h - 7, w, 7);
            int labelY = h - Fishing.font.height - 1;
            if (bar.leftLabel != null) {
                // Each label is placed half the soft-key image's width from its edge: with the
                // 40-pixel image, at x 20 and at w - 20.
                Fishing.font.drawString(g, softKeyImage.getWidth() / 2, labelY, bar.leftLabel, 1, 1);
            }
            if (bar.rightLabel != null) {
                Fishing.font.drawString(g, w - softKeyImage.getWidth() / 2, labelY, bar.rightLabel, 1, 1);
            }
        }
    }

    protected void paint(Graphics g) {
        g.drawImage(frame, 0, 0, 20);
    }

    protected void keyPressed(int keyCode) {
        synchronized (MainCanvas.class) {
            Message screen = current;
            // The soft keys go straight to the screen as 2051 (left) and 2050 (right) and are
            // never offered to widgets.
            if (keyCode == -6) {
                screen.handleEvent(2051, 0, null);
                return;
            }
            if (keyCode == -7) {
                screen.handleEvent(2050, 0, null);
                return;
            }
            int bit = keyBit(keyCode);
            if (bit == 0) {
                // Keys that keyBit does not map are dropped; neither widgets nor the screen see
                // them.
                return;
            }
            // Widgets are tried from the last added to the first; the first whose mask has the bit
            // and that returns true ends the walk.
            for (int i = screen.focus.size() - 1; i >= 0; i--) {
                BaseScreen widget = (BaseScreen) screen.focus.elementAt(i);
                if ((widget.keyMask & bit) != 0 && widget.handleEvent(2048, bit, null)) {
                    break;
                }
            }
            // The screen always gets the key afterwards, whether or not a widget took it.
            screen.handleEvent(2048, bit, null);
        }
    }

    /** FIRE 1, UP 2, DOWN 4, LEFT 8, RIGHT 16, digit d 1 << (6 + d); 0 for any other key. */
    private int keyBit(int keyCode) {
        // Digits are checked before game actions, so a digit key that also maps to UP gives its
        // digit bit: KEY_NUM2 gives 256 and KEY_NUM8 gives 16384.
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            return 1 << (6 + keyCode - KEY_NUM0);
        }
        switch (getGameAction(keyCode)) {
            case FIRE:
                return 1;
            case UP:
                return 2;
            case DOWN:
                return 4;
            case LEFT:
                return 8;
            case RIGHT:
                return 16;
            default:
                return 0;
        }
    }
}
