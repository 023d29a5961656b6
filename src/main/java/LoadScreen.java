/**
 * Shows the backdrop while the fishing art loads, then the screen named by titleObject.
 */
public final class LoadScreen extends Message {

    public int ticks;

    public final boolean handleEvent(int what, int param, Object obj) {
        switch (what) {
            case 4096:
                buffer = FishingScene.createBackgroundImage();
                GameFlags.loading = true;
                ticks = 0;
                return true;
            case 1024:
                // The backdrop is shown for one tick before the loading starts.
                if (ticks++ > 0) {
                    HeaderImages.load();
                    GameFlags.loading = false;
                    MainCanvas.showScreen((String) titleObject, null);
                }
                return true;
            default:
                return false;
        }
    }
}
