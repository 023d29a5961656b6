public final class GameFlags {

    /** An in-game menu is open. */
    public static boolean paused;
    /** The load screen is at work. */
    public static boolean loading;
    /** The line is reeled out after a fight. */
    public static boolean inputLocked;
}
