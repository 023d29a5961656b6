/**
 * One logged catch: its one-based place, name string id and packed weight.
 */
public final class CatchEntry {

    public int number;
    public int nameId;
    /** pounds << 4 | ounces */
    public int weight;

    public CatchEntry(int number, int nameId, int weight) {
        this.number = number;
        this.nameId = nameId;
        this.weight = weight;
    }
}
