/*
 * Runs a menu system inside one ItemMenu that rebuilds its items for one of fourteen numbered
 * states. setState fills items by id, adds the entries that apply, lays them out and restores the
 * cursor remembered in savedSelections. Choosing an entry arrives through handleEvent as events
 * 8213 to 8215, and performAction then either opens another screen through MainCanvas or sets
 * nextState and transitionPending; it then saves the cursor, switches state or calls leave(),
 * posts event 0x40000004 and refreshes. While CastingScreen tip flags are set in game mode 0,
 * updateHighlights, handleKey and drawItem steer the cursor and darken the highlighted entries,
 * and applyMode resets those flags.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends ItemMenu {
    /**
     * Cursor position remembered for each state, indexed by state number (0 to 13); performAction
     * writes it before leaving a state and setState reads it back. Being static, it survives
     * across MenuScreen instances.
     */
    public static final int[] savedSelections = new int[14];

    /**
     * Current state number, or -1 before the first setState; it indexes savedSelections and
     * stateTitleIds, so any built state must lie in 0 to 13.
     */
    public int state;

    /**
     * Chooses in event 8194 whether a header background image is built and posted with result code
     * 3, or no image with code 0.
     */
    private boolean showTitle;

    /**
     * Font for highlighted entries in drawItem; loaded on event 8194 and set to null on events
     * 8193 and 8195.
     */
    public FontLoader blackFont;
    /**
     * Item ids the current tip points at, set by updateHighlights; null means no tip steering, so
     * handleKey returns false and drawItem uses the normal font.
     */
    public int[] highlightIndices;
    /**
     * Screen height less 7, used for the menu size, the item layout and the header image height; a
     * 128-pixel screen gives 121.
     */
    public int menuHeight;
    /**
     * Header background built on event 8194 when showTitle is set, and dropped on events 8193 and
     * 8195.
     */
    public Image titleImage;

    /**
     * String id of the title for each state, read by paintHeader as stateTitleIds[state]; for
     * example, state 3 shows string 38.
     */
    public int[] stateTitleIds;
    /**
     * Target state chosen by performAction; -1 means leave this menu instead of switching state.
     */
    public int nextState;
    /**
     * Set by performAction when an entry asks for a state change; cleared at the start of each
     * performAction call.
     */
    public boolean transitionPending;
    /**
     * Wrapped message text for the confirmation states, or null; when null, paintHeader draws the
     * corner image in its place.
     */
    public char[][] messageLines;

    /**
     * Entries of the current state, indexed by item id so that items[id] matches the id passed to
     * drawItem and performAction. An entry may exist in the array without being added to the menu.
     */
    public MenuItem items[];

    /**
     * Starts at state -1 so that the first setState call with any real state always builds its
     * items instead of returning early.
     */
    public MenuScreen(boolean showTitle) {
        stateTitleIds = new int[] { 37, 47, 38, 38, 39, 40, 52, 41, 42, 43, 66, 44, 70, 49 };
        menuHeight = MainCanvas.screenHeight() - 7;
        setSize(MainCanvas.screenWidth(), menuHeight);
        setPosition(0, 0);
        state = -1;
        this.showTitle = showTitle;
    }

    /**
     * Does nothing if the state is unchanged, so a repeated call keeps the current cursor.
     * Otherwise it clears the menu, builds the entries for the new state, lays them out and
     * restores the cursor saved for that state.
     */
    public final void setState(int nextState) {
        if(state == nextState) {
            return;
        }
        state = nextState;
        // Removes the previous state's entries before the new ones are added, so entries do not
        // pile up across states.
        reset();
        // Cleared before the switch because only the confirmation states set a message again,
        // through setStateMessage; every other state shows no message.
        messageLines = null;
        switch(nextState) {
            default:
                break;

            // Main menu: ids 0 to 5 and 7 are added in order.
            case 0: // '\0'
                boolean showReset = MainCanvas.hasResetItem();
                items = new MenuItem[8];
                items[0] = new MenuItem(0, 0, 45, null, null);
                items[1] = new MenuItem(1, 0, 46, null, null);
                items[2] = new MenuItem(2, 0, 47, null, null);
                items[3] = new MenuItem(3, 0, 48, null, null);
                items[4] = new MenuItem(4, 0, 49, null, null);
                items[5] = new MenuItem(5, 0, 50, null, null);
                items[6] = new MenuItem(6, 0, 51, null, null);
                items[7] = new MenuItem(7, 0, 52, null, null);
                addItem(items[0]);
                addItem(items[1]);
                addItem(items[2]);
                addItem(items[3]);
                // Item 4 is shown only when MainCanvas.hasResetItem() is true; the later items keep
                // their ids either way.
                if(showReset) {
                    addItem(items[4]);
                }
                addItem(items[5]);
                addItem(items[7]);
                break;

            // Entries 0 to 3; performAction handles them with applyMode and then starts a game
            // mode or returns to state 0.
            case 4: // '\004'
                items = new MenuItem[5];
                items[0] = new MenuItem(0, 0, 68, null, null);
                items[1] = new MenuItem(1, 0, 70, null, null);
                items[2] = new MenuItem(2, 0, 71, null, null);
                items[3] = new MenuItem(3, 0, 61, null, null);
                addItem(items[0]);
                addItem(items[1]);
                addItem(items[2]);
                addItem(items[3]);
                break;

            // Two-entry confirmation states. In performAction, id 0 always switches back to
            // another state, and id 1 carries out the action; in state 11, id 1 also returns to
            // state 1 after turning sound on.
            case 5: // '\005'
            case 6: // '\006'
            case 8: // '\b'
            case 9: // '\t'
            case 10: // '\n'
            case 11: // '\013'
            case 12: // '\f'
            case 13: // '\r'
                items = new MenuItem[2];
                items[0] = new MenuItem(0, 0, 73, null, null);
                items[1] = new MenuItem(1, 0, 74, null, null);
                addItem(items[0]);
                addItem(items[1]);
                setStateMessage(nextState, 0);
                break;

            // Settings: three toggles share the offOn label pair. Each value is 1 when its setting
            // is on and 0 when off, and performAction reads it back as value != 0.
            case 1: // '\001'
                items = new MenuItem[5];
                int offOn[] = {
                        54, 53
                };
                items[0] = new MenuItem(0, 1, 55, " ", offOn);
                items[0].setValue(MusicSettings.isMusicOn() ? 1 : 0);
                items[1] = new MenuItem(1, 1, 56, " ", offOn);
                items[1].setValue(MusicSettings.isSfxOn() ? 1 : 0);
                items[2] = new MenuItem(2, 1, 57, " ", offOn);
                items[2].setValue(Fishing.vibrate ? 1 : 0);
                items[3] = new MenuItem(3, 0, 44, null, null);
                items[4] = new MenuItem(4, 0, 61, null, null);
                addItem(items[0]);
                addItem(items[1]);
                addItem(items[2]);
                addItem(items[3]);
                addItem(items[4]);
                break;

            case 2: // '\002'
                items = new MenuItem[4];
                items[0] = new MenuItem(0, 0, 48, null, null);
                items[1] = new MenuItem(1, 0, 47, null, null);
                items[2] = new MenuItem(2, 0, 64, null, null);
                items[3] = new MenuItem(3, 0, 67, null, null);
                addItem(items[0]);
                addItem(items[1]);
                addItem(items[2]);
                addItem(items[3]);
                break;

            // In-game menu. Ids 0 to 4 always appear; id 7 appears only in game mode 2 and id 5
            // only in game mode 0; id 6 always comes last.
            case 3: // '\003'
                items = new MenuItem[8];
                items[0] = new MenuItem(0, 0, 41, null, null);
                items[2] = new MenuItem(2, 0, 63, null, null);
                items[4] = new MenuItem(4, 0, 48, null, null);
                items[3] = new MenuItem(3, 0, 47, null, null);
                items[1] = new MenuItem(1, 0, 64, null, null);
                items[7] = new MenuItem(7, 0, 65, null, null);
                items[5] = new MenuItem(5, 0, 66, null, null);
                items[6] = new MenuItem(6, 0, 67, null, null);
                for(int i = 0; i < 5; i++) {
                    addItem(items[i]);
                }

                if(Fishing.gameMode == 2) {
                    addItem(items[7]);
                }
                if(Fishing.gameMode == 0) {
                    addItem(items[5]);
                }
                addItem(items[6]);
                break;

            case 7: // '\007'
                items = new MenuItem[3];
                items[0] = new MenuItem(0, 0, 75, null, null);
                items[1] = new MenuItem(1, 0, 76, null, null);
                items[2] = new MenuItem(2, 0, 61, null, null);
                addItem(items[0]);
                addItem(items[1]);
                addItem(items[2]);
                break;
        }
        // Layout runs after all entries are added so it measures the final count within
        // menuHeight.
        setLayout(49, 9, 9);
        itemGap = 1;
        layoutItems(menuHeight);
        // Restores the cursor left in this state; a state never visited starts at 0 because static
        // int arrays begin zeroed.
        selectedIndex = savedSelections[state];
    }

    /**
     * Only states 5, 6 and 8 to 13 have a message; any other state leaves messageLines untouched,
     * and selectedId is not read.
     */
    public final void setStateMessage(int forState, int selectedId) {
        switch(forState) {
            case 5: // '\005'
                setMessage(MainCanvas.getString(77));
                return;

            case 6: // '\006'
                setMessage(MainCanvas.getString(78));
                return;

            case 8: // '\b'
                setMessage(MainCanvas.getString(79));
                return;

            case 9: // '\t'
                setMessage(MainCanvas.getString(80));
                return;

            case 10: // '\n'
                setMessage(MainCanvas.getString(81));
                return;

            case 11: // '\013'
                setMessage(MainCanvas.getString(82));
                return;
                
            case 12:
                setMessage(MainCanvas.getString(280));
                return;
                
            case 13:
                setMessage(MainCanvas.getString(6));
                return;
        }
    }

    /**
     * Wraps the text to the screen width less 9, so paintHeader can draw one line per array entry
     * with 8 pixels per line.
     */
    public final void setMessage(String s) {
        messageLines = Fishing.font.wrap(s, MainCanvas.screenWidth() - 9);
    }

    /**
     * Dispatches menu events by type. Each branch returns true when it consumes the event or falls
     * through to false. Types 8192 and 8196 also pass the event on to ItemMenu.
     */
    public final boolean handleEvent(int type, int key, Object value) {
        switch(type) {
            case 8192: 
                super.handleEvent(type, key, value);
                break;

            // Drops the header image and the black font; event 8194 reloads them.
            case 8193:
            case 8195:
                titleImage = null;
                blackFont = null;
                return true;

            // Loads the highlight font and posts the header result: code 3 with the image when
            // showTitle is set, or code 0 with null otherwise.
            case 8194:
                try {
                    blackFont = FontLoader.load("blackfont");
                    if(showTitle) {
                        titleImage = Image.createImage(49, menuHeight);
                        Fishing.drawHeaderBg(titleImage.getGraphics(), 49, menuHeight);
                        postResult(3, titleImage);
                    } else {
                        titleImage = null;
                        postResult(0, null);
                    }
                }
                catch(Exception exception) {
                }
                return true;

            // Draws the title strip and message first, so ItemMenu paints its entries over them.
            case 8196:
                paintHeader((Graphics)value);
                super.handleEvent(type, key, value);
                break;

            // An activated entry: the key carries the item id that performAction switches on.
            case 8213:
            case 8214:
            case 8215:
                performAction(key);
                break;

            // In game mode 0, handleKey gets the first chance at the key so tip steering can
            // override normal cursor movement. Only if it declines does ItemMenu move the cursor.
            case 2048:
                if(Fishing.gameMode == 0 && handleKey(key)) {
                    return true;
                }
                boolean handled = super.handleEvent(type, key, value);
                // Keys 2, 4, 256 and 16384 are the keys handleKey treats as moves; in state 4 the
                // screen is refreshed after each one.
                if((key == 256 || key == 2 
                        || key == 4 || key == 16384) && state == 4) {
                    setStateMessage(4, getSelectedId());
                    refresh();
                }
                return handled;
        }
        return false;
    }

    /**
     * Acts on item keyID within the current state, either opening another screen at once or
     * setting nextState for the shared transition at the end. Its effects depend on the static
     * game state in Fishing, CastingScreen and MainCanvas.
     */
    public final void performAction(int keyID) {
        transitionPending = false;
        switch(state) {
            // Game-mode choice: id 0 sets game mode 1, id 1 sets game mode 2 (or goes to
            // confirmation state 12 when the lake is locked), id 2 starts game mode 0 through
            // startGame, and id 3 returns to the main menu.
            case 4: // '\004'
                // Runs for every entry here, so only id 2 turns the tutorial tips on and every
                // other choice turns them off.
                applyMode(keyID);
                switch(keyID) {
                    default:
                        break;

                    case 0: // '\0'
                        GameScreen.mode = 0;
                        MainCanvas.addScreen("lakeSelection", new GameScreen());
                        Fishing.gameMode = 1;
                        HeaderImages.release();
                        CastingScreen.startIndex = 7;
                        Fishing.applyFlags(0x7ffffff);
                        Fishing.setup(1, 3);
                        Fishing.lastValue = Fishing.applyFlags(4);
                        CatchStats.getInstance().setLevel(1);
                        MainCanvas.showScreen("lakeSelection", null);
                        break;

                    // Id 1 opens the same lake selection in game mode 2 that state 9 reaches from
                    // its id 1.
                    case 1: 
                        if(Fishing.lakeLocked) {
                            nextState = 12; 
                            transitionPending = true;
                        } else {
                            GameScreen.mode = 1;
                            CatchLog.getInstance().setPage(0);
                            MainCanvas.addScreen("lakeSelection", new GameScreen());
                            Fishing.gameMode = 2;
                            CastingScreen.startIndex = 7;
                            HeaderImages.release();
                            MapView.lakeIndex = 0;
                            MainCanvas.showScreen("lakeSelection", null);
                        }
                        break;

                    case 2: 
                        CatchStats.getInstance().setLevel(1);
                        startGame();
                        HeaderImages.release();
                        break;

                    case 3:
                        nextState = 0; 
                        transitionPending = true;
                        break;
                }
                break;

            // Confirmation: id 0 returns to the main menu, id 1 calls MainCanvas.restart().
            case 13: 
                switch(keyID) {
                    default:
                        break;

                    case 0: 
                        nextState = 0;
                        transitionPending = true;
                        break;

                    case 1: 
                        MainCanvas.restart();
                    break;
                }
                break;

            // Main menu: each id either opens a screen or moves to a submenu state.
            case 0: // '\0'
                switch(keyID) {
                    default:
                        break;

                    case 7: 
                        nextState = 6;
                        transitionPending = true;
                        break;

                    // With a save present, the game starts at once in game mode 0 with tips turned
                    // on through applyMode(2); without one, the player first picks a mode in state
                    // 4.
                    case 0: 
                        if(MainCanvas.hasSave()) {
                            applyMode(2);
                            CatchStats.getInstance().setLevel(1);
                            startGame();
                            HeaderImages.release();
                        } else {
                            nextState = 4;
                            transitionPending = true;
                        }
                        break;

                    case 1: 
                        // The text screen is registered first, then shown with the number of its
                        // text; the four text entries differ only in that number.
                        MainCanvas.addScreen("text", new TextScreen());
                        MainCanvas.showScreen("text", new Integer(3));
                        break;

                    case 2: 
                        nextState = 1;
                        transitionPending = true;
                        break;

                    case 3: // '\003'
                        MainCanvas.addScreen("text", new TextScreen());
                        MainCanvas.showScreen("text", new Integer(0));
                        break;

                    case 5: 
                        MainCanvas.addScreen("text", new TextScreen());
                        MainCanvas.showScreen("text", new Integer(1));
                        break;

                    // With a save present, id 4 asks for confirmation in state 13; without one, it
                    // shows text 2.
                    case 4: // '\004'
                        if(MainCanvas.hasSave()) {
                            nextState = 13;
                            transitionPending = true;
                        } else {
                            MainCanvas.addScreen("text", new TextScreen());
                            MainCanvas.showScreen("text", new Integer(2));
                        }
                        break;
                }
                break;

            // Confirmation: id 0 returns to the in-game menu; id 1 finishes the casting screen and
            // opens the main menu screen.
            case 10: // '\n'
                switch(keyID) {
                    default:
                        break;

                    case 0: // '\0'
                        nextState = 3;
                        transitionPending = true;
                        break;

                    case 1: // '\001'
                        ((CastingScreen)MainCanvas.getScreen("casting")).finish();
                        MainCanvas.addScreen("mainMenu", new MainMenu());
                        MainCanvas.showScreen("mainMenu", null);
                        break;
                }
                break;

            case 11: // '\013'
                switch(keyID) {
                    default:
                        break;

                    case 0: // '\0'
                        nextState = 1;
                        transitionPending = true;
                        break;

                    case 1: // '\001'
                        Fishing.setSound(true);
                        nextState = 1;
                        transitionPending = true;
                        break;
                }
                break;

            // Settings: the toggles copy their new values into MusicSettings or Fishing, and ids 3
            // and 4 change state.
            case 1: // '\001'
                switch(keyID) {
                    default:
                        break;

                    case 0: // '\0'
                        // When music is switched on, the theme plays if a main menu screen is
                        // registered, otherwise the toggle sound plays; switching it off stops all
                        // sounds.
                        MusicSettings.setMusic(items[0].value != 0);
                        if(MusicSettings.isMusicOn()) {
                            if(MainCanvas.hasScreen("mainMenu")) {
                                MusicSettings.play("theme");
                            }
                            else {
                                MusicSettings.play("togglesound");
                            }
                        } else {
                            MusicSettings.stopSounds();
                        }
                        break;

                    case 1: // '\001'
                        MusicSettings.setSfx(items[1].value != 0);
                        // Each change to the effects toggle also sets the volume to 150.
                        MusicSettings.setVolume(150);
                        break;

                    case 2: // '\002'
                        Fishing.vibrate = items[2].value != 0;
                        break;

                    case 3: // '\003'
                        nextState = 11;
                        transitionPending = true;
                        break;

                    // Goes back to whichever state HeaderImages.menuState holds, which lets the
                    // settings menu return to its caller.
                    case 4: // '\004'
                        nextState = HeaderImages.menuState;
                        transitionPending = true;
                        break;
                }
                // Runs after every settings entry, including the ones that only change state.
                Fishing.applySettings(true, false, false);
                break;

            case 2: // '\002'
                switch(keyID) {
                    default:
                        break;

                    case 0: // '\0'
                        MainCanvas.addScreen("text", new TextScreen());
                        MainCanvas.showScreen("text", new Integer(0));
                        break;

                    case 1: // '\001'
                        nextState = 1;
                        transitionPending = true;
                        break;

                    // Sets nextState to -1, so the shared transition calls leave() rather than
                    // setState.
                    case 2: // '\002'
                        transitionPending = true;
                        nextState = -1;
                        break;

                    case 3: // '\003'
                        nextState = 5;
                        transitionPending = true;
                        break;
                }
                break;

            // Confirmation: id 0 goes back to HeaderImages.menuState, id 1 opens the main menu
            // screen.
            case 5: // '\005'
                switch(keyID) {
                    default:
                        break;

                    case 0: // '\0'
                        nextState = HeaderImages.menuState;
                        transitionPending = true;
                        break;

                    case 1: // '\001'
                        MainCanvas.addScreen("mainMenu", new MainMenu());
                        MainCanvas.showScreen("mainMenu", null);
                        break;
                }
                break;

            case 6: // '\006'
                switch(keyID) {
                    default:
                        break;

                    case 0: // '\0'
                        nextState = 0;
                        transitionPending = true;
                        break;

                    case 1: // '\001'
                        MainCanvas.quit();
                        break;
                }
                break;

            case 9: // '\t'
                switch(keyID) {
                    default:
                        break;

                    case 0: // '\0'
                        nextState = 12;
                        transitionPending = true;
                        break;

                    case 1: // '\001'
                        GameScreen.mode = 1;
                        CatchLog.getInstance().setPage(0);
                        MainCanvas.addScreen("lakeSelection", new GameScreen());
                        Fishing.gameMode = 2;
                        HeaderImages.release();
                        MapView.lakeIndex = 0;
                        CastingScreen.startIndex = 7;
                        MainCanvas.showScreen("lakeSelection", null);
                        break;
                }
                break;

            // Confirmation reached from state 4 when the lake is locked: id 0 goes on to state 9,
            // and id 1 starts game mode 2 from index 0 after Fishing.resetGame().
            case 12: // '\f'
                switch(keyID) {
                    default:
                        break;

                    case 0: // '\0'
                        nextState = 9;
                        transitionPending = true;
                        break;

                    // Like startGame but in game mode 2 with start index 0, and with the game
                    // reset instead of the flags reapplied.
                    case 1: // '\001'
                        Fishing.gameMode = 2;
                        CastingScreen.startIndex = 0;
                        Fishing.resetGame();
                        MainCanvas.addScreen("casting", new CastingScreen());
                        MainCanvas.addScreen("load", new LoadScreen());
                        // Both screens must be registered before showScreen names them.
                        MainCanvas.showScreen("load", "casting");
                        break;

                    case 2: // '\002'
                        nextState = 4;
                        transitionPending = true;
                        break;
                }
                break;

            case 8: // '\b'
                switch(keyID) {
                    default:
                        break;

                    case 0: // '\0'
                        nextState = 3;
                        transitionPending = true;
                        break;

                    case 1: // '\001'
                        MainCanvas.addScreen("scoreBoard", new ScoreBoard());
                        MainCanvas.showScreen("scoreBoard", null);
                        break;
                }
                break;

            case 7: // '\007'
                switch(keyID) {
                    default:
                        break;

                    case 0: // '\0'
                        MainCanvas.addScreen("tackleSelection", new TackleScreen());
                        MainCanvas.showScreen("tackleSelection", new Integer(0));
                        break;

                    case 1: // '\001'
                        MainCanvas.addScreen("tackleSelection", new TackleScreen());
                        MainCanvas.showScreen("tackleSelection", new Integer(1));
                        break;

                    case 2: // '\002'
                        transitionPending = true;
                        nextState = 3;
                        break;
                }
                break;

            // In-game menu: the ids match the entries built in setState case 3.
            case 3: // '\003'
                switch(keyID) {
                    default:
                        break;

                    case 0: // '\0'
                        nextState = 7;
                        transitionPending = true;
                        break;

                    // Reopens lake selection at the saved lake with both load and cast marked
                    // pending, for GameScreen to act on.
                    case 2: // '\002'
                        MapView.lakeIndex = Fishing.savedIndex;
                        GameScreen.mode = 1;
                        MainCanvas.addScreen("lakeSelection", new GameScreen());
                        GameScreen.loadPending = true;
                        GameScreen.castPending = true;
                        MainCanvas.showScreen("lakeSelection", null);
                        break;

                    case 3: // '\003'
                        nextState = 1;
                        transitionPending = true;
                        break;

                    case 4: // '\004'
                        MainCanvas.addScreen("text", new TextScreen());
                        MainCanvas.showScreen("text", new Integer(0));
                        break;

                    // Stops the casting screen, then leaves this menu through the nextState -1
                    // path.
                    case 1: // '\001'
                        ((CastingScreen)MainCanvas.getScreen("casting")).stop();
                        transitionPending = true;
                        nextState = -1;
                        break;

                    case 5: // '\005'
                        nextState = 10;
                        transitionPending = true;
                        break;

                    case 6: // '\006'
                        nextState = 5;
                        transitionPending = true;
                        if(CastingScreen.pending) {
                            CastingScreen.pending = false;
                        }
                        break;

                    case 7: // '\007'
                        nextState = 8;
                        transitionPending = true;
                        break;
                }
                break;
        }
        // Saved under the old state before setState changes state, so returning to this state
        // later restores this cursor.
        savedSelections[state] = selectedIndex;
        if(transitionPending) {
            // Value -1 is never passed to setState here; it calls leave() instead, so
            // savedSelections is never indexed with -1 on this path.
            if(nextState == -1) {
                leave();
            } else {
                setState(nextState);
                enter();
            }
            // Posted for both branches with the target state, including -1.
            postEvent(0x40000004, nextState, null);
        }
        refresh();
    }

    /**
     * Starts game mode 0: it registers the casting and load screens and then shows the load screen
     * with "casting" as its argument, so both names must exist before showScreen runs.
     */
    private void startGame() {
        Fishing.gameMode = 0;
        Fishing.applyFlags(0x7ffffff);
        Fishing.setup(0, 1);
        Fishing.lastValue = 0;
        MainCanvas.addScreen("casting", new CastingScreen());
        MainCanvas.addScreen("load", new LoadScreen());
        MainCanvas.showScreen("load", "casting");
    }

    // Picks the menu entries the current tutorial tip points at.
    public final void updateHighlights() {
        // Checks run in order and later matches override earlier ones. For example, with
        // tipTackleOrLake and tipTackleMenu both set, the result is {0}, and tipsDone clears it
        // last whatever else is set.
        if(CastingScreen.tipTackleOrLake 
                || CastingScreen.tipTackleOrLakeAgain) {
            highlightIndices = new int[2];
            highlightIndices[0] = 0;
            highlightIndices[1] = 2;
        }
        if(CastingScreen.tipTackleMenu) {
            highlightIndices = new int[1];
            highlightIndices[0] = 0;
        }
        if(CastingScreen.tipTackleChoice) {
            highlightIndices = new int[1];
            highlightIndices[0] = 1;
        }
        if(CastingScreen.tipsDone) {
            highlightIndices = null;
        }
    }

    // Moves the cursor between the highlighted entries while a tip is shown.
    private boolean handleKey(int key) {
        // Returns true only when it moved the cursor itself; false lets ItemMenu handle the key
        // normally.
        if(highlightIndices == null) {
            return false;
        }
        int id = getSelectedId();
        // With two highlights in state 3, keys 2 and 256 take id 1 to selectItem(6) and id 3 to
        // selectItem(1), while keys 4 and 16384 take id 1 to selectItem(3) and id 6 to
        // selectItem(1). Any other selected id falls through to the later checks.
        if(state == 3 && highlightIndices.length == 2) {
            switch(key) {
                default:
                    break;

                case 2: // '\002'
                case 256: // '\u0100'
                    if(id == 1) {
                        selectItem(6);
                        return true;
                    }
                    if(id == 3) {
                        selectItem(1);
                        return true;
                    }
                    break;

                case 4: // '\004'
                case 16384:
                    if(id == 1) {
                        selectItem(3);
                        return true;
                    }
                    if(id == 6) {
                        selectItem(1);
                        return true;
                    }
                    break;
            }
        }
        // With the single highlight 0 in state 3, only the moves between id 1 and selectItem(6)
        // are steered.
        if(state == 3 && highlightIndices.length == 1 
                && highlightIndices[0] == 0) {
            switch(key) {
                default:
                    break;

                case 2: // '\002'
                case 256: // '\u0100'
                    if(id == 1) {
                        selectItem(6);
                        return true;
                    }
                    break;

                case 4: // '\004'
                case 16384:
                    if(id == 6) {
                        selectItem(1);
                        return true;
                    }
                    break;
            }
        }
        // During the tackle-choice tip in state 7, each of the four move keys flips the cursor: id
        // 2 goes to selectItem(0), and any other id goes to selectItem(2).
        if(state == 7 && CastingScreen.tipTackleChoice) {
            switch(key) {
                case 2: // '\002'
                case 4: // '\004'
                case 256: // '\u0100'
                case 16384:
                    if(id == 2) {
                        selectItem(0);
                    } else {
                        selectItem(2);
                    }
                    return true;
            }
        }
        return false;
    }

    
    /**
     * Paints a black title strip and the state's title, then either the message box or the corner
     * image. The state must be in 0 to 13, since it indexes stateTitleIds.
     */
    public final void paintHeader(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(49, 10, MainCanvas.screenWidth(), 7);
        Fishing.font.drawString(graphics, MainCanvas.screenWidth() - 8, 10, MainCanvas.getString(stateTitleIds[state]), 2, 1);
        if(messageLines != null) {
            // The black box starts at y 22 and is 8 pixels tall per line; three lines cover y 22
            // to 45, with the text starting at y 23.
            graphics.fillRect(0, 22, MainCanvas.screenWidth(), 8 * messageLines.length);
            Fishing.font.drawLines(graphics, MainCanvas.screenWidth() - 5, 23, messageLines, 2, 0, messageLines.length);
        } 
        else {
            // Anchor 20 is Graphics.TOP | LEFT (16 + 4), so the image's top-left corner sits at
            // (1, 1).
            graphics.drawImage(Assets.corner, 1 , 1, 20);
        }
    }

    /**
     * Static, so it resets the CastingScreen tip flags and LakeFlags no matter which menu is
     * showing. Id 2 sets only tipTackleOrLake and both LakeFlags to true; every other id sets all
     * of them to false.
     */
    public static final void applyMode(int keyID) {
        if(keyID == 2) { 
            CastingScreen.tipTackleOrLake = true;
            CastingScreen.tipWaiting = false;
            CastingScreen.tipTackleOrLakeAgain = false;
            CastingScreen.tipsDone = false;
            CastingScreen.tipTackleMenu = false;
            CastingScreen.tipTackleChoice = false;
            CastingScreen.tipHidden = false;
            CastingScreen.tipFollowUp = false;
            CastingScreen.tipClosing = false;
            LakeFlags.visible = true;
            LakeFlags.active = true;
        } else {
            CastingScreen.tipTackleOrLake = false;
            CastingScreen.tipWaiting = false;
            CastingScreen.tipTackleOrLakeAgain = false;
            CastingScreen.tipsDone = false;
            CastingScreen.tipTackleMenu = false;
            CastingScreen.tipTackleChoice = false;
            CastingScreen.tipHidden = false;
            CastingScreen.tipFollowUp = false;
            CastingScreen.tipClosing = false;
            LakeFlags.visible = false;
            LakeFlags.active = false;
        }
    }

    /**
     * The item id indexes items and is compared with highlightIndices.
     */
    public final void drawItem(int id, Graphics graphics) {
        // Draws an unselected entry as a dark red bar with a white edge and the two end caps, the
        // right cap ending at x 66.
        graphics.setColor(0xffffff);
        graphics.fillRect(Assets.barLeft.getWidth(), 41, 51, 9);
        graphics.setColor(0x860000);
        graphics.fillRect(Assets.barLeft.getWidth(), 42, 51, 7);
        graphics.drawImage(Assets.barLeft, 0, 41, 20);
        graphics.drawImage(Assets.barRight, 66 - Assets.barRight.getWidth(), 41, 20);
        FontLoader f = Fishing.font;
        // The black font is used only in game mode 0 with highlights set: in state 3 while neither
        // tipTackleChoice nor tipHidden is set, or in state 7 while tipTackleChoice is set, and
        // only for ids listed in highlightIndices.
        if(Fishing.gameMode == 0 && highlightIndices != null) {
            if(state == 3 && !CastingScreen.tipTackleChoice 
                    && !CastingScreen.tipHidden) {
                for(int i1 = 0; i1 < highlightIndices.length; i1++) {
                    if(id == highlightIndices[i1]) {
                        f = blackFont;
                    }
                }

            }
            
            if(state == 7 && CastingScreen.tipTackleChoice) {
                for(int i1 = 0; i1 < highlightIndices.length; i1++) {
                    if(id == highlightIndices[i1]) {
                        f = blackFont;
                    }
                }

            }
            
        }
        f.drawString(graphics, 62, 47, items[id].getLabel(), 2, 0);
    }

    /**
     * Draws the selected entry as a black bar 92 pixels wide with a white outline and the barBox
     * image at its right end; the label always uses the normal font, so highlighting never applies
     * to the selected entry.
     */
    public final void drawSelectedItem(int id, Graphics graphics) {
        graphics.setColor(0xffffff);
        graphics.drawRect(-1, 41, 92, Assets.barBox.getHeight() - 1);
        graphics.setColor(0);
        graphics.fillRect(0, 42, 92, Assets.barBox.getHeight() - 2);
        graphics.drawImage(Assets.barBox, 92, 41, 20);
        Fishing.font.drawString(graphics, 92, 47, items[id].getLabel(), 2, 0);
    }

    /**
     * Refreshes the parent container before this menu; performAction and the state 4 key path call
     * this after changes.
     */
    public final void refresh() {
        parent.refresh();
        super.refresh();
    }
    
}
