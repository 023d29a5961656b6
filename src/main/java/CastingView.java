/*
 * Draws and drives the casting view: a scrollable gradient-and-ground backdrop, the float with a
 * line up to bobberX at the backdrop's top edge, a vertical depth gauge, target and approach
 * rings, and a blinking direction hint. handleEvent is the entry point. Event 8194 loads the arrow
 * frames, font and backdrop, and 8193 or 8195 releases them. Event 8196 paints through paintCast,
 * and key events move bobberX and set CatchStats. The float position, line depth and both radii
 * are read from static HeaderImages fields, and paintCast writes currentRadius back. setFinished
 * switches painting to a reeling branch, which posts a key event once the float has left the
 * screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CastingView extends BaseScreen {

    public Image arrow;
    public boolean reeling;
    public int radiusBase;
    public int castRadius;
    /**
     * Vertical offset of the 140-pixel backdrop. paintCast draws it at y = -scroll, and
     * adjustDepth keeps it between 0 and 140 - height.
     */
    public static int scroll;
    public int bobberX;
    public int centerY;
    public int centerX;
    public int direction;
    public Image[][] arrowFrames;
    public FontLoader font;
    public Image background;
    /**
     * keyHeld and heldKey decide whether a hint is shown and for which key; a key event equal to
     * heldKey clears both.
     */
    public boolean keyHeld = false;
    /**
     * Cycles 0 to 3 once per unpaused paint while the hint is shown. 0 draws nothing, 1 draws the
     * letter, and 2 and 3 add one and two chevrons.
     */
    public int hintStep = 0;
    public int heldKey;
    /**
     * Start of the line drawn while reeling; paintCast moves it on each frame.
     */
    public static int cursorX;
    public static int cursorY;
    public static int leftBound;
    public static int rightBound;
    public static int highlightColor;
    /**
     * Passed with "res5" to ImageLoader.load; loadImages reads entries 0 to 17 of the returned
     * array.
     */
    public static final long[] resourceIds = {
            178L,
            764504178872L,
            1554778161349L,
            2400886718663L,
            3255585210552L,
            4045859193008L,
            4801773437152L,
            5763846111489L,
            6867652706560L,
            7967164334301L,
            8916352106753L,
            10020158701811L,
            11063835754724L,
            12043088298234L,
            13116830122211L,
            14091787698421L,
            15144054685937L,
            16179141804245L
    };

    public CastingView() {
        // Example with a screen 176 pixels wide: centerX 88, leftBound 88, rightBound 151 and
        // bobberX 116, so the bobber starts in the right half and can only move within it.
        setSize(MainCanvas.screenWidth(), MainCanvas.screenHeight() - 7);
        scroll = 10;
        // With scroll at 10, castRadius starts at 8 and radiusBase at 120; adjustDepth shifts both
        // by the same step it applies to scroll.
        castRadius = 18 - scroll;
        radiusBase = 130 - scroll;
        setup(0, null);
        // Read after setSize, so the centre uses the reduced height.
        centerX = width >> 1;
        centerY = height >> 1;
        leftBound = centerX;
        rightBound = width - 25;
        bobberX = (rightBound - 35);
        keyMask = 65470;
    }

    /**
     * Builds nine rows of two frames, each row taking an adjacent pair of the 18 loaded images
     * (row 1 is images 6 and 7, row 3 is 2 and 3). Row indices 0 to 8 match the range
     * mapKeyToIndex returns, and handleEvent shows frame 0 of row 0 after loading.
     */
    public final void loadImages(int mode) {
        Image[] arrows = ImageLoader.load(resourceIds, "res5");
        arrowFrames = new Image[9][];
        for (int i = 0; i < arrowFrames.length; i++) {
            arrowFrames[i] = new Image[2];
        }
        arrowFrames[0][0] = arrows[0];
        arrowFrames[0][1] = arrows[1];
        arrowFrames[1][0] = arrows[6];
        arrowFrames[1][1] = arrows[7];
        arrowFrames[2][0] = arrows[12];
        arrowFrames[2][1] = arrows[13];
        arrowFrames[3][0] = arrows[2];
        arrowFrames[3][1] = arrows[3];
        arrowFrames[4][0] = arrows[10];
        arrowFrames[4][1] = arrows[11];
        arrowFrames[5][0] = arrows[8];
        arrowFrames[5][1] = arrows[9];
        arrowFrames[6][0] = arrows[16];
        arrowFrames[6][1] = arrows[17];
        arrowFrames[7][0] = arrows[4];
        arrowFrames[7][1] = arrows[5];
        arrowFrames[8][0] = arrows[14];
        arrowFrames[8][1] = arrows[15];
    }

    /**
     * Maps a direction key to an arrowFrames row. The single values 1, 2, 4 and 8 and the sums 5,
     * 6, 9 and 10 give rows 5, 1, 7, 3, 6, 8, 4 and 2; any other key, 0 included, gives row 0.
     */
    public static final int mapKeyToIndex(int key) {
        int index = 0;
        switch (key) {
            case 1:
                index = 5;
                break;
            case 2:
                index = 1;
                break;
            case 4:
                index = 7;
                break;
            case 5:
                index = 6;
                break;
            case 6:
                index = 8;
                break;
            case 8:
                index = 3;
                break;
            case 9:
                index = 4;
                break;
            case 10:
                index = 2;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * The result is used only as the drawImage anchor in paintCast. Every value is a valid MIDP
     * anchor: 3 is HCENTER|VCENTER, 20 TOP|LEFT, 40 BOTTOM|RIGHT. Direction 0, 3, 7 and any
     * unlisted value give 3. Any other combination would make drawImage throw
     * IllegalArgumentException.
     */
    public final int arrowAnchor() {
        int anchor = 3;
        // direction is matched against the same key set as mapKeyToIndex. For example, direction 4
        // gives 17 (TOP|HCENTER), so the arrow hangs below the float point.
        switch (direction) {
            case 1:
                anchor = 6;
                break;
            case 2:
                anchor = 10;
                break;
            case 4:
                anchor = 17;
                break;
            case 5:
                anchor = 20;
                break;
            case 6:
                anchor = 24;
                break;
            case 8:
                anchor = 33;
                break;
            case 9:
                anchor = 36;
                break;
            case 10:
                anchor = 40;
                break;
            default:
                break;
        }
        return anchor;
    }

    @Override
    public final boolean handleEvent(int what, int param, Object obj) {
        switch (what) {
            // Both release events drop every frame reference, the font and the backdrop; event
            // 8194 rebuilds them.
            case 8193 /*cleanup*/:
            case 8195:
                if (arrowFrames != null) {
                    for (int i = 0; i < arrowFrames.length; i++) {
                        for (int j = 0; j < arrowFrames[i].length; j++) {
                            arrowFrames[i][j] = null;
                        }
                    }
                    arrowFrames = null;
                }
                arrow = null;
                font = null;
                background = null;
                return true;
            case 8194:
                loadImages(33);
                arrow = arrowFrames[0][0];
                font = FontLoader.load("arrowsfont");
                initBackground();
                return true;
            case 8196 /*paint*/:
                paintCast((Graphics) obj);
                // Painting falls through to the final return true.
                break;
            case 2048 /*key*/:
                // While paused or loading, the key is refused with false and no state changes.
                if (GameFlags.paused) {
                    return false;
                }
                if (GameFlags.loading) {
                    return false;
                }
                // With input locked, the key falls out of this branch and still returns true,
                // without touching the stats or repainting.
                if (!GameFlags.inputLocked) {
                    CatchStats stats = CatchStats.getInstance();
                    // Each key and its paired alternate code set a pull value, except 1, 32 and
                    // 2048, which reset the stats. Left and right keys also move bobberX: 8/1024
                    // by -5 and 16/4096 by +5, passing leftBound and rightBound as limits, while
                    // 128, 512, 8192 and 32768 move it by -3 or +2.
                    switch (param) {
                        case 1:
                        case 32:
                        case 2048:
                            stats.reset();
                            break;
                        case 2:
                        case 256:
                            stats.setPull(4);
                            // The hint is released only by an event for the same key that raised
                            // it.
                            if (keyHeld && param == heldKey) {
                                keyHeld = false;
                                heldKey = -1;
                            }
                            break;
                        case 4:
                        case 16384:
                            stats.setPull(8);
                            if (keyHeld && param == heldKey) {
                                keyHeld = false;
                                heldKey = -1;
                            }
                            break;
                        case 8:
                        case 1024:
                            stats.setPull(1);
                            bobberX = MathUtil.addClamped(bobberX, -5, leftBound, rightBound);
                            if (keyHeld && param == heldKey) {
                                keyHeld = false;
                                heldKey = -1;
                            }
                            break;
                        case 16:
                        case 4096:
                            stats.setPull(2);
                            bobberX = MathUtil.addClamped(bobberX, 5, leftBound, rightBound);
                            if (keyHeld && param == heldKey) {
                                keyHeld = false;
                                heldKey = -1;
                            }
                            break;
                        // The four single-code cases below leave keyHeld untouched.
                        case 128:
                            stats.setPull(5);
                            bobberX = MathUtil.addClamped(bobberX, -3, leftBound, rightBound);
                            break;
                        case 512:
                            stats.setPull(6);
                            bobberX = MathUtil.addClamped(bobberX, 2, leftBound, rightBound);
                            break;
                        case 8192:
                            stats.setPull(9);
                            bobberX = MathUtil.addClamped(bobberX, -3, leftBound, rightBound);
                            break;
                        case 32768:
                            stats.setPull(10);
                            bobberX = MathUtil.addClamped(bobberX, 2, leftBound, rightBound);
                            break;
                    }
                    // Every key reaching here triggers refresh, an unlisted code included.
                    refresh();
                    return true;
                }
        }
        return true;
    }

    /**
     * Result 2 is ignored. Any other result switches paintCast to its reeling branch and posts
     * 0x40000001 carrying the result.
     */
    public final void setFinished(int result) {
        if (result != 2) {
            reeling = true;
            postEvent(0x40000001, result, null);
        }
    }

    /**
     * Paints one frame in layers: backdrop, arrow, line and float marker, gauge, rings, then hint.
     * The clip is saved, widened to the whole view and restored at the end, so the caller's clip
     * is left as it was.
     */
    public final void paintCast(Graphics g) {
        // Worked example: lineDepth 90 gives 270 here, and squeeze below becomes 30.
        int bottomViewY = 360 - HeaderImages.lineDepth;
        long clip = BaseScreen.saveClip(g);
        g.setClip(0, 0, width, height);
        // Float coordinates are held in thousandths of a pixel, so 45000 is pixel 45.
        int cx = HeaderImages.floatX / 1000;
        int bobY = HeaderImages.floatY / 1000;
        int targetRadius = HeaderImages.targetRadius;
        int currentRadius = HeaderImages.currentRadius;
        // Anchor 20 is TOP|LEFT; scroll picks which rows of the 140-pixel backdrop are visible.
        g.drawImage(background, 0, -scroll, 20);
        g.drawImage(arrow, cx, bobY, arrowAnchor());
        g.setColor(0xC8F1FF);
        if (reeling) {
            // The reeling line is drawn only while cursorX or cursorY is strictly inside the view.
            // Each frame cursorY moves by -48 and cursorX by +1, with the view edges as limits, so
            // drawing stops once both coordinates sit on an edge.
            if ((cursorX > 0 && cursorX < width) || (cursorY > 0 && cursorY < height)) {
                g.drawLine(cursorX, cursorY, bobberX, -scroll);
                cursorX = MathUtil.addClamped(cursorX, 1, 0, width);
                cursorY = MathUtil.addClamped(cursorY, -48, 0, height);
            }
            // Once the float is more than 30 pixels past either screen edge, a 0x800 key event
            // with 32 is posted on every frame; handleEvent maps key 32 to stats.reset().
            if (cx > (MainCanvas.screenWidth() + 30)) {
                postEvent(0x800, 32, null);
            }
            if (cx < -30) {
                postEvent(0x800, 32, null);
            }
        } else {
            // When not reeling, the line runs from the float to bobberX at the backdrop's top
            // edge, and a tiny circle with a cross marks the float in highlightColor.
            g.drawLine(cx, bobY, bobberX, -scroll);
            g.setColor(highlightColor);
            g.drawArc(cx, bobY, 1, 1, 0, 360);
            g.drawLine(cx, bobY - 1, cx, bobY + 1);
            g.drawLine(cx - 1, bobY, cx + 1, bobY);
        }

        final int HEIGHT = 40;

        // squeeze is the height of the lower, lighter part of the 40-pixel tube. lineDepth 0 fills
        // it completely (360 / 9 = 40), and a lineDepth of 360 or more leaves it at 0.
        int squeeze = bottomViewY / 9;
        if (squeeze <= 0) {
            squeeze = 0;
        }

        int gx = width - 2;
        int top = 2;
        // Anchor 24 is TOP|RIGHT, so the frame hangs from the top-right corner, 2 pixels in.
        g.drawImage(HeaderImages.gaugeFrame, gx, top, 24);

        g.drawImage(Assets.gaugeIcon, gx - 2, top + 6, 24);
        int frameAndTubeWidth = HeaderImages.gaugeFrame.getWidth() + Assets.gaugeTop.getWidth();
        // gx becomes the tube's left edge, shifted left by half the combined widths.
        gx -= frameAndTubeWidth >> 1;
        top += HeaderImages.gaugeFrame.getHeight() + 3;
        g.drawImage(Assets.gaugeTop, gx, top, 20);

        top += Assets.gaugeTop.getHeight();
        // top2 splits the tube: dark blue fill and shading from top to top2, then lighter cyan
        // from top2 down by squeeze.
        int top2 = top + HEIGHT - squeeze;
        g.setColor(0x072FE9);
        g.fillRect(gx, top, Assets.gaugeTop.getWidth() - 1, HEIGHT - squeeze + 1);
        g.setColor(0x7BABFF);
        g.drawLine(gx + Assets.gaugeTop.getWidth() - 1, top, gx + Assets.gaugeTop.getWidth() - 1, top2);
        g.drawLine(gx, top, gx, top2);
        g.setColor(0x61AAFF);
        g.drawLine(gx + 2, top + 2, gx + 2, top2);
        g.setColor(0x1480FF);
        g.drawLine(gx + 3, top + 2, gx + 3, top2);
        g.setColor(0x0832FB);
        g.drawLine(gx + 4, top + 2, gx + 4, top2);
        g.setColor(0x07B9E9);
        g.fillRect(gx, top2, Assets.gaugeTop.getWidth() - 1, squeeze + 1);
        g.setColor(0x7BFCFF);
        g.drawLine(gx + Assets.gaugeTop.getWidth() - 1, top2, gx + Assets.gaugeTop.getWidth() - 1, top2 + squeeze);
        g.drawLine(gx, top2, gx, top2 + squeeze);
        g.setColor(0x61FFFF);
        g.drawLine(gx + 2, top2, gx + 2, top2 + squeeze - 2);
        g.setColor(0x14FFFF);
        g.drawLine(gx + 3, top2, gx + 3, top2 + squeeze - 2);
        g.setColor(0x08C7FB);
        g.drawLine(gx + 4, top2, gx + 4, top2 + squeeze - 2);

        // The bottom cap follows the lighter part, so the caps are always 40 pixels apart whatever
        // squeeze is.
        g.drawImage(Assets.gaugeBottom, gx, top2 + squeeze, 20);

        top += 2;
        int i = 0;
        g.setColor(0xBFBFBF);
        // Eight ticks 5 pixels apart, starting 2 pixels below the tube top, span 35 pixels of the
        // scale.
        for (i = 0; i < 8; i++) {
            g.drawLine(gx + 2, top, gx + 4, top);
            top += 5;
        }

        // Anchor 3 centres the marker on the boundary between the two parts.
        g.drawImage(HeaderImages.gaugeMarker, gx + 3, top2, 3);

        g.setColor(0x659EA2);
        // The target ring is always drawn; up to three more rings follow, stepping from
        // currentRadius toward it.
        g.drawArc(centerX - targetRadius, centerY - targetRadius, targetRadius << 1, targetRadius << 1, 0, 360);
        // Example: current 10 and target 15 draw rings of radius 10 and 13 (remaining goes 5, 2,
        // then -1 and stops), coloured 0x663399 then 0x552288, and currentRadius becomes 11.
        if (currentRadius != targetRadius) {
            int radiusStep = 3;
            int ringRadius = currentRadius;
            int ringDiameter = currentRadius << 1;
            int remaining = targetRadius - currentRadius;
            if (remaining < 0) {
                radiusStep = -3;
                remaining = -remaining;
            }
            int ringColor = 0x663399;
            i = 3;
            while (true) {
                g.setColor(ringColor);
                g.drawArc(centerX - ringRadius, centerY - ringRadius, ringDiameter, ringDiameter, 0, 360);
                remaining -= 3;
                ringDiameter = (ringRadius += radiusStep) << 1;
                ringColor -= 0x111111;
                i--;
                if (remaining <= 0 || i <= 0) {
                    break;
                }
            }
            // the current radius moves one step towards the target radius per frame
            if (HeaderImages.currentRadius > HeaderImages.targetRadius) {
                HeaderImages.currentRadius--;
            } else {
                HeaderImages.currentRadius++;
            }
        }
        // The hint needs all three: the global flag, a held key and no reeling.
        if (Fishing.showHint && (keyHeld && !reeling)) {
            String msg = "";
            int x1 = 0;
            int y1 = 0;
            int pt1 = 0;
            int pt2 = 0;
            int xm = 1;
            int ym = 1;
            switch (heldKey) {
                case 2:
                    // Worked example: centerY 60 and targetRadius 20 give y1 = 13, which is above
                    // clampY's lower limit of 12 and is kept.
                    y1 = centerY - targetRadius - 6 - 15;
                    y1 = clampY(y1);
                    pt1 = y1 + 4;
                    pt2 = y1;
                    x1 = width - 15;
                    // (width - 15) / 2 centres a 15-pixel span horizontally.
                    x1 >>= 1;
                    msg = "F";
                    ym = -1;
                    break;
                case 4:
                    y1 = centerY + targetRadius + 6;
                    y1 = clampY(y1);
                    pt1 = y1 + 15 - 4;
                    pt2 = y1 + 15;
                    x1 = width - 15;
                    x1 >>= 1;
                    msg = "G";
                    break;
                case 8:
                    x1 = centerX - targetRadius - 6 - 15;
                    x1 = clampX(x1);
                    pt1 = x1 + 4;
                    pt2 = x1;
                    y1 = height - 15;
                    y1 >>= 1;
                    msg = "H";
                    xm = -1;
                    break;
                case 16:
                    x1 = centerX + targetRadius + 6;
                    x1 = clampX(x1);
                    pt1 = x1 + 15 - 4;
                    pt2 = x1 + 15;
                    y1 = height - 15;
                    y1 >>= 1;
                    msg = "I";
                    break;
            }
            if (hintStep > 0) {
                if (hintStep >= 1) {
                    font.drawString(g, x1, y1, msg);
                }
                if (heldKey != 8 && heldKey != 16) {
                    int dp1 = 6 * ym;
                    int dp2 = 4 * ym;
                    g.setColor(0x1FD914);
                    // Chevron i runs from an apex moved 6 pixels further out on each step to two
                    // base points 2^i pixels beyond the span's sides. Example, heldKey 2 at step
                    // 3: apexes at y1-6 and y1-12, bases at y1+4 and y1, with spreads of 2 and 4.
                    for (i = 1; i < hintStep; i++) {
                        pt2 += dp1;
                        g.drawLine(x1 + 7, pt2, x1 - (1 << i), pt1);
                        g.drawLine(x1 + 7, pt2, x1 + 15 + (1 << i), pt1);
                        pt1 += dp2;
                    }
                } else {
                    int dp1 = 6 * xm;
                    int dp2 = 4 * xm;
                    g.setColor(0x1FD914);
                    for (i = 1; i < hintStep; i++) {
                        pt2 += dp1;
                        g.drawLine(pt2, y1 + 7, pt1, y1 - (1 << i));
                        g.drawLine(pt2, y1 + 7, pt1, y1 + 15 + (1 << i));
                        pt1 += dp2;
                    }
                }
            }
            // hintStep advances only while not paused, cycling 1, 2, 3, 0.
            if (!GameFlags.paused) {
                hintStep++;
                if (hintStep > 3) {
                    hintStep = 0;
                }
            }
        }
        BaseScreen.restoreClip(g, clip);
    }

    /**
     * Scrolls the backdrop by step, with 0 and 140 - height as limits. Only when scroll actually
     * changed does it move castRadius and radiusBase by -step. Example: height 120 gives maxScroll
     * 20, so from scroll 10 a step of 5 gives 15 and castRadius goes from 8 to 3.
     */
    public final void adjustDepth(int direction, int step) {
        int maxScroll = 140 - height;
        int temp = scroll;
        scroll = MathUtil.addClamped(scroll, step, 0, maxScroll);
        if (temp != scroll) {
            castRadius -= step;
            radiusBase -= step;
        }
    }

    /**
     * Keeps x between 12 and width - 27, so x + 15 stays at least 12 pixels from the right edge;
     * width 176 allows 12 to 149.
     */
    private int clampX(int x) {
        int right = width - 15 - 12;
        if (x < 12) {
            x = 12;
        } else if (x > right) {
            x = right;
        }
        return x;
    }

    /**
     * Same margins vertically: y stays between 12 and height - 27.
     */
    private int clampY(int y) {
        int bottom = height - 15 - 12;
        if (y < 12) {
            y = 12;
        } else if (y > bottom) {
            y = bottom;
        }
        return y;
    }

    /**
     * Builds the 140-pixel-tall backdrop on each load: a 100-pixel gradient, with the ground image
     * below it from row 100. paintCast offsets it by scroll.
     */
    private void initBackground() {
        background = Image.createImage(MainCanvas.screenWidth(), 140);
        Graphics g = background.getGraphics();
        Image gradientImage = MainCanvas.createGradient(MainCanvas.screenWidth(), 100, -13277556, -15390661, false);
        g.drawImage(gradientImage, 0, 0, 20);
        g.drawImage(Assets.groundImage, 0, 100, 20);
    }
}
