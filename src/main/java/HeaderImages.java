import javax.microedition.lcdui.Image;

/**
 * The images and values shared by the fishing screens: the score header, the depth gauge, the
 * float (in thousandths of a pixel), the rings and the depth of the line.
 */
public final class HeaderImages {

    public static Image header;
    public static Image gaugeFrame;
    public static Image gaugeMarker;
    public static int floatX;
    public static int floatY;
    public static int targetRadius;
    public static int currentRadius;
    /** 0..360 */
    public static int lineDepth;
    /** The menu state the options go back to. */
    public static int menuState;

    public static void load() {
        header = Assets.blank(MainCanvas.screenWidth(), 28, 0xff0b2a4a);
        gaugeFrame = Assets.blank(12, 12, 0xff7f7f7f);
        gaugeMarker = Assets.blank(7, 3, 0xffff0000);
    }

    public static void release() {
        header = null;
        gaugeFrame = null;
        gaugeMarker = null;
    }
}
