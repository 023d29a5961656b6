/**
 * The fishing session's level.
 */
public final class Session {

    /** The type of the level map being fished, its first value. */
    public static int levelType;

    /** The string ids of the spots' texts, by lake and spot. */
    public static int[][] resourceIds = {
        { 140, 141, 142, 143, 144, 145 },
        { 150, 151, 152, 153, 154, 155 }
    };
}
