/**
 * The session's five best catches and the fight: the level and the way the player pulls
 * (bits 1 left, 2 right, 4 up, 8 down; 0 none).
 */
public final class CatchStats {

    private static CatchStats instance;

    public int level = 1;
    public int pull;
    /** Fish class of each best catch, -1 empty. */
    public int[] flags = { -1, -1, -1, -1, -1 };
    /** Weight of each best catch, pounds << 4 | ounces, -1 empty. */
    public int[] scores = { -1, -1, -1, -1, -1 };

    public static CatchStats getInstance() {
        if (instance == null) {
            instance = new CatchStats();
        }
        return instance;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPull(int direction) {
        pull = direction;
    }

    public void reset() {
        pull = 0;
    }
}
