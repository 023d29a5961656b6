/**
 * Flags of the player's choices, stored by Fishing.applySettings: 1 the rod, 2 the bait (on: lure).
 */
public final class Settings {

    private static Settings instance;

    public int flags;

    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    public boolean getFlag(int n) {
        return (flags & (1 << n)) != 0;
    }

    public void setFlag(int n, boolean on) {
        if (on) {
            flags |= 1 << n;
        } else {
            flags &= ~(1 << n);
        }
    }
}
