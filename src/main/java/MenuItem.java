/**
 * One entry of an ItemMenu. Type 1 entries have options, shown after the label and the separator.
 */
public final class MenuItem {

    public int id;
    public int type;
    public int labelId;
    public String separator;
    public int[] optionIds;
    public int value;
    public int optionCount;

    public MenuItem(int id, int type, int labelId, String separator, int[] optionIds) {
        this.id = id;
        this.type = type;
        this.labelId = labelId;
        this.separator = separator;
        this.optionIds = optionIds;
        optionCount = optionIds == null ? 0 : optionIds.length;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /** Moves to another option, going round at either end. */
    public void changeOption(int step) {
        value = (value + step + optionCount) % optionCount;
    }

    public String getLabel() {
        String label = MainCanvas.getString(labelId);
        if (type == 1) {
            label += separator + MainCanvas.getString(optionIds[value]);
        }
        return label;
    }
}
