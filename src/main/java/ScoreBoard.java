/**
 * The catch list: the tournament's log page by page, or the session's best catches.
 */
public final class ScoreBoard extends Message {

    public CatchListScreen list;

    public final boolean handleEvent(int what, int param, Object obj) {
        switch (what) {
            case 4096:
                list = new CatchListScreen();
                addScreen(list, "list", false);
                rightLabel = MainCanvas.getString(61);
                return true;
            case 2048:
                if (param == 8 || param == 16) {
                    // Pages count from 1: on page 3 of 3, RIGHT stays on 3.
                    list.page = MathUtil.addClamped(list.page, param == 8 ? -1 : 1, 1, list.pageCount);
                    refresh();
                }
                return true;
            case 2050:
                // setScreen sends the parent no 4096, so it comes back with its state as it was
                // left.
                MainCanvas.setScreen(parent);
                return true;
            default:
                return false;
        }
    }
}
