/**
 * Set for the tutorial by MenuScreen.applyMode.
 */
public final class LakeFlags {

    public static boolean visible;
    public static boolean active;
}
