import java.util.Vector;

/**
 * The tournament's catches, oldest first.
 */
public final class CatchLog {

    private static CatchLog instance;

    /** One-based index of the newest entry, 0 none. */
    public static int current;

    public Vector catches = new Vector();
    public int mode = 0;

    public static CatchLog getInstance() {
        if (instance == null) {
            instance = new CatchLog();
        }
        return instance;
    }

    /** Called with 0 where a new tournament begins: the log starts over. */
    public void setPage(int page) {
        catches.removeAllElements();
        current = page * 8;
    }

    public static CatchEntry[] toEntries(Vector catches) {
        CatchEntry[] entries = new CatchEntry[catches.size()];
        catches.copyInto(entries);
        return entries;
    }
}
