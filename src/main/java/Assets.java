/*
 * Holds the game's images and the twelve level maps as packed int arrays that other classes read
 * by field. Each image is built by blank as a one-colour block of its size. The maps come in two
 * rows of six: A with type 0 and B with type 1.
 */
import javax.microedition.lcdui.Image;

/**
 * The game's art and level maps. The art is missing: each image is a blank placeholder of its
 * size, plain colour or clear.
 */
public final class Assets {

    /**
     * An argb of 0 has alpha 0, so with alpha processing on, this image and the two row images are
     * fully transparent.
     */
    public static Image corner = blank(47, 20, 0);
    public static Image barLeft = blank(8, 9, 0xff860000);
    public static Image barRight = blank(8, 9, 0xff860000);
    public static Image barBox = blank(9, 9, 0xff860000);
    /** Two squares side by side: the left arrow, then the right one. */
    public static Image arrowImage = blank(32, 16, 0xffffffff);
    public static Image rowBackground = blank(12, 12, 0);
    public static Image selectedRowImage = blank(12, 12, 0);
    public static Image groundImage = blank(192, 40, 0xff5a7a2a);
    public static Image previewGroundImage = blank(16, 40, 0xff5a7a2a);
    public static Image cloudImage = blank(30, 8, 0xffffffff);
    public static Image markerImage = blank(8, 8, 0xffffff00);
    public static Image gaugeIcon = blank(8, 8, 0xffbfbfbf);
    public static Image gaugeTop = blank(7, 3, 0xff7babff);
    public static Image gaugeBottom = blank(7, 3, 0xff07b9e9);

    /**
     * Level maps: { type, slot count, slots (y << 16 | x), props (3 ints each) }. The slots lie
     * where a cast keeps its rod frame within 0..5 at either scroll.
     */
    public static int[] mapA0 = { 0, 8, 50 << 16 | 36, 87 << 16 | 50, 124 << 16 | 64, 71 << 16 | 78, 108 << 16 | 100, 55 << 16 | 130, 92 << 16 | 146, 129 << 16 | 162,
        1, 10, 200, 65536 | 8, 100, 34 };
    /**
     * Each slot packs y in the high half and x in the low one. 73 << 16 | 36 is 4784164; v >> 16
     * gives 73 and v & 0xffff gives 36. Every map uses the same eight x columns, 36 to 162, and
     * only the y values differ.
     */
    public static int[] mapA1 = { 0, 8, 73 << 16 | 36, 110 << 16 | 50, 57 << 16 | 64, 94 << 16 | 78, 131 << 16 | 100, 78 << 16 | 130, 115 << 16 | 146, 62 << 16 | 162,
        2 | 1 << 24, 30, 200, 65536 | 11, 112, 34 };
    /**
     * Type, count and eight slots take indexes 0..9, so the two three-int props start at index 10.
     * Through a row, the second int of the first prop steps by 20 (10 to 110) and the second int
     * of the second prop by 12 (100 to 160).
     */
    public static int[] mapA2 = { 0, 8, 96 << 16 | 36, 133 << 16 | 50, 80 << 16 | 64, 117 << 16 | 78, 64 << 16 | 100, 101 << 16 | 130, 138 << 16 | 146, 85 << 16 | 162,
        7, 50, 200, 65536 | 12, 124, 34 };
    /**
     * Odd-numbered maps set bit 24 on the first prop's first int, and the low byte keeps its
     * value: 8 | 1 << 24 still has 8 there.
     */
    public static int[] mapA3 = { 0, 8, 119 << 16 | 36, 66 << 16 | 50, 103 << 16 | 64, 50 << 16 | 78, 87 << 16 | 100, 124 << 16 | 130, 71 << 16 | 146, 108 << 16 | 162,
        8 | 1 << 24, 70, 200, 65536 | 13, 136, 34 };
    public static int[] mapA4 = { 0, 8, 52 << 16 | 36, 89 << 16 | 50, 126 << 16 | 64, 73 << 16 | 78, 110 << 16 | 100, 57 << 16 | 130, 94 << 16 | 146, 131 << 16 | 162,
        11, 90, 200, 65536 | 1, 148, 34 };
    public static int[] mapA5 = { 0, 8, 75 << 16 | 36, 112 << 16 | 50, 59 << 16 | 64, 96 << 16 | 78, 133 << 16 | 100, 80 << 16 | 130, 117 << 16 | 146, 64 << 16 | 162,
        12 | 1 << 24, 110, 200, 65536 | 2, 160, 34 };
    public static int[] mapB0 = { 1, 8, 61 << 16 | 36, 98 << 16 | 50, 135 << 16 | 64, 82 << 16 | 78, 119 << 16 | 100, 66 << 16 | 130, 103 << 16 | 146, 50 << 16 | 162,
        0, 10, 200, 65536 | 5, 100, 34 };
    public static int[] mapB1 = { 1, 8, 84 << 16 | 36, 121 << 16 | 50, 68 << 16 | 64, 105 << 16 | 78, 52 << 16 | 100, 89 << 16 | 130, 126 << 16 | 146, 73 << 16 | 162,
        1 | 1 << 24, 30, 200, 65536 | 6, 112, 34 };
    public static int[] mapB2 = { 1, 8, 107 << 16 | 36, 54 << 16 | 50, 91 << 16 | 64, 128 << 16 | 78, 75 << 16 | 100, 112 << 16 | 130, 59 << 16 | 146, 96 << 16 | 162,
        2, 50, 200, 65536 | 9, 124, 34 };
    public static int[] mapB3 = { 1, 8, 130 << 16 | 36, 77 << 16 | 50, 114 << 16 | 64, 61 << 16 | 78, 98 << 16 | 100, 135 << 16 | 130, 82 << 16 | 146, 119 << 16 | 162,
        5 | 1 << 24, 70, 200, 65536 | 0, 136, 34 };
    public static int[] mapB4 = { 1, 8, 63 << 16 | 36, 100 << 16 | 50, 137 << 16 | 64, 84 << 16 | 78, 121 << 16 | 100, 68 << 16 | 130, 105 << 16 | 146, 52 << 16 | 162,
        6, 90, 200, 65536 | 1, 148, 34 };
    public static int[] mapB5 = { 1, 8, 86 << 16 | 36, 123 << 16 | 50, 70 << 16 | 64, 107 << 16 | 78, 54 << 16 | 100, 91 << 16 | 130, 128 << 16 | 146, 75 << 16 | 162,
        9 | 1 << 24, 110, 200, 65536 | 2, 160, 34 };

    /**
     * Fills a w by h array with the one argb value and builds the image with alpha processing on,
     * so the top byte sets opacity: 0xff is solid, 0 is clear.
     */
    public static Image blank(int w, int h, int argb) {
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = argb;
        }
        return Image.createRGBImage(pixels, w, h, true);
    }
}
