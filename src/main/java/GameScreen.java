/*
 * Hosts the map, status bar and lake information panel as child screens and switches between two
 * modes: mode 0 picks a lake and mode 1 picks a spot within currentLake. initScreen (event 4096)
 * creates the children, and refreshLake fills the status state, hint, panel text and labels for
 * the current mode. handleEvent routes events and moves on to the main menu or to the loading and
 * casting screens. paintArrows draws the lake arrows over the map only after needsRedraw is set.
 * mode, newGame, currentLake and both pending flags are static, so they outlive each instance.
 */
import javax.microedition.lcdui.Graphics;

public final class GameScreen extends Message {

    public MapView maps;
    public StatusBar status;
    public LakeInfoPanel lakeInfo;
    public String hint;
    public int iconY;
    public int arrowOffset;
    public boolean needsRedraw;
    public int iconSize;
    /**
     * 0 selects a lake and 1 a spot; events 0x40000007 and 0x40000008 set it.
     */
    public static int mode;
    public static boolean newGame;
    public static Lake currentLake;
    /**
     * When set, event 2050 in mode 1 opens the load and casting screens; initScreen clears it on
     * entering mode 0.
     */
    public static boolean loadPending = false;
    public static boolean castPending = false;

    @Override
    public final boolean handleEvent(int what, int index, Object obj) {
        switch (what) {
            case 4103:
                // the arrows are painted only once after each redraw request
                if (needsRedraw) {
                    paintArrows((Graphics) obj);
                    needsRedraw = false;
                }
                break;
            case 1024:
                // The map and status are updated only when Fishing.isExpired returns true for the
                // current time.
                if (Fishing.isExpired(Fishing.currentTime())) {
                    maps.update();
                    status.update();
                }
                break;
            case 2050:
                // Mode 0 leaves for the main menu, mode 1 with a load pending opens loading and
                // then casting, and otherwise the screen drops back to mode 0 through the
                // 0x40000007 case.
                if (mode == 0) {
                    Fishing.nextScreen = 4;
                    MainCanvas.addScreen("mainMenu", new MainMenu());
                    MainCanvas.showScreen("mainMenu", null);
                } else if (loadPending) {
                    Fishing.nextScreen = 3;
                    MainCanvas.addScreen("casting", new CastingScreen());
                    MainCanvas.addScreen("load", new LoadScreen());
                    MainCanvas.showScreen("load", "casting");
                    loadPending = false;
                    castPending = false;
                } else {
                    handleEvent(0x40000007, 0, null);
                }
                return true;
            case 0x40000008:
                mode = 1;
                refreshLake();
                return true;
            case 0x40000007:
                mode = 0;
                refreshLake();
                needsRedraw = true;
                refresh();
                return true;
            case 4096 /*init screen*/:
                initScreen();
                return true;
            case 4097 /*refresh*/:
                refreshLake();
                return true;
            case 4098:
                Fishing.startTime = System.currentTimeMillis();
                Fishing.elapsed = 0;
                needsRedraw = true;
                refresh();
                return true;
            case 4100 /*close screen*/:
                // References to the children are dropped before control returns to the parent
                // screen.
                hint = null;
                maps = null;
                status = null;
                lakeInfo = null;
                MainCanvas.setScreen(parent);
                return true;
            case 2051:
            case 8215:
                maps.handleEvent(0x800, 1, null);
                return true;
            case 2048:
                if (mode == 0) {
                    // Mode 0 takes the lake from MapView.lakeIndex, here as in refreshLake.
                    lakeInfo.lake = Fishing.lakes[MapView.lakeIndex].name;
                    lakeInfo.setText(MainCanvas.getString(Lake.textIds[MapView.lakeIndex]));
                    lakeInfo.refresh();
                    needsRedraw = true;
                    refresh();
                } else {
                    // Mode 1 shows the selected spot, with its name from currentLake.spots and its
                    // text from Session.resourceIds indexed by lake and maps.slot.
                    lakeInfo.lake = currentLake.spots[maps.slot].name;
                    lakeInfo.setText(MainCanvas.getString(Session.resourceIds[MapView.lakeIndex][maps.slot]));
                    lakeInfo.refresh();
                    needsRedraw = true;
                    refresh();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Draws nothing in mode 1 or while Fishing.state is 2. The left arrow shows for lakeIndex
     * above 0 and the right for lakeIndex below 1, so at index 0 only the right one appears. Each
     * is clipped to an iconSize square; the right one is drawn iconSize to the left of its clip,
     * so only image columns iconSize to 2 * iconSize are visible.
     */
    public final void paintArrows(Graphics g) {
        if (mode == 0 && Fishing.state != 2) {
            int mid = width >> 1;
            long save = BaseScreen.saveClip(g);
            if (MapView.lakeIndex > 0) {
                g.setClip(mid - (iconSize + arrowOffset), iconY, iconSize, iconSize);
                g.drawImage(Assets.arrowImage, mid - (iconSize + arrowOffset), iconY, 20);
            }
            if (MapView.lakeIndex < 1) {
                g.setClip(mid + arrowOffset, iconY, iconSize, iconSize);
                g.drawImage(Assets.arrowImage, mid + arrowOffset - iconSize, iconY, 20);
            }
            BaseScreen.restoreClip(g, save);
        }
    }

    private void refreshLake() {
        if (mode == 0) {
            status.setState(StatusBar.stateFor(-1));
            hint = MainCanvas.getString(197);
            lakeInfo.lake = Fishing.lakes[MapView.lakeIndex].name;
            lakeInfo.setText(MainCanvas.getString(Lake.textIds[MapView.lakeIndex]));
            lakeInfo.refresh();
        } else {
            // With Fishing.state 2, the saved lake index replaces the map's before currentLake is
            // read, and the status uses stateForLake instead of stateFor.
            if (Fishing.state == 2) {
                MapView.lakeIndex = Fishing.savedIndex;
            }
            currentLake = Fishing.lakes[MapView.lakeIndex];
            hint = MainCanvas.getString(200);
            if (Fishing.state == 2) {
                status.setState(StatusBar.stateForLake(MapView.lakeIndex));
            } else {
                status.setState(StatusBar.stateFor(MapView.lakeIndex));
            }
            lakeInfo.lake = currentLake.spots[maps.slot].name;
            lakeInfo.setText(MainCanvas.getString(Session.resourceIds[MapView.lakeIndex][maps.slot]));
            lakeInfo.refresh();
        }
        leftLabel = MainCanvas.getString(178);
        // A new game gets no right label.
        if (newGame) {
            rightLabel = null;
        } else {
            rightLabel = MainCanvas.getString(208);
        }
        // The hint is drawn into the off-screen buffer only after leftLabel and rightLabel are set.
        Fishing.drawText(buffer.getGraphics(), hint, null);
    }

    /**
     * initBuffer runs before drawHeader writes into the buffer. Example: maps.width 120 gives
     * arrowOffset 70, so with the map centred the arrows sit 10 pixels beyond each of its sides.
     */
    private void initScreen() {
        setSize(MainCanvas.screenWidth(), MainCanvas.screenHeight() - 7);
        initBuffer();
        Fishing.drawHeader(buffer.getGraphics(), width, titleObject);
        maps = new MapView();
        addScreen(maps, "maps", true);
        status = new StatusBar();
        addScreen(status, "status", true);
        lakeInfo = new LakeInfoPanel(0, 68, MainCanvas.screenWidth() - 2, 30);
        addScreen(lakeInfo, "lakeInfo", true);
        arrowOffset = (maps.width >> 1) + 10;
        // arrows are centred vertically on the map view
        iconY = maps.y + (maps.height - Assets.arrowImage.getHeight() >> 1);
        iconSize = Assets.arrowImage.getHeight();
        needsRedraw = true;
        // Entering in mode 0 clears newGame and any pending load.
        if (mode == 0) {
            GameScreen.newGame = false;
            loadPending = false;
        }
    }
}
