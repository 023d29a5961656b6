import javax.microedition.lcdui.Image;

/**
 * The main menu: a MenuScreen with its title image at the left.
 */
public final class MainMenu extends Message {

    public final boolean handleEvent(int what, int param, Object obj) {
        switch (what) {
            case 4096:
                setSize(MainCanvas.screenWidth(), MainCanvas.screenHeight());
                initBuffer();
                // Whenever the main menu opens, nobody is fishing.
                Fishing.state = 0;
                MenuScreen menu = new MenuScreen(true);
                menu.setState(Fishing.nextScreen);
                Fishing.nextScreen = 0;
                HeaderImages.menuState = 0;
                addScreen(menu, "menu", true);
                if (MusicSettings.isMusicOn()) {
                    MusicSettings.play("theme");
                }
                return true;
            case 0x40000003:
                buffer.getGraphics().drawImage((Image) obj, 0, 0, 20);
                refresh();
                return true;
            default:
                return false;
        }
    }
}
