public final class MathUtil {

    /** Adds delta to value and holds the sum within min..max. */
    public static int addClamped(int value, int delta, int min, int max) {
        value += delta;
        if (value < min) {
            value = min;
        }
        if (value > max) {
            value = max;
        }
        return value;
    }
}
