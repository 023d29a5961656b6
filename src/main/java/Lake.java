/**
 * A lake, or one of its fishing spots.
 */
public final class Lake {

    /** The string ids of the lakes' texts. */
    public static int[] textIds = { 110, 111 };

    public String name;
    public Lake[] spots;

    public Lake(String name) {
        this.name = name;
    }
}
