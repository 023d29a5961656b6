/*
 * Draws and drives a scrolling fishing scene. A level's int table, picked by Fishing.levelLake and
 * Fishing.level, is unpacked into slot positions and prop placements. Up to eight fish indices are
 * dealt into the shared Fishing.slotFish array in random order. paint layers the sky, the tiling
 * header, props behind the ground, slot markers, ground tiles, front props, the rod and splash or
 * the selection cursor, then the command bar. Callers step the scene through scroll, scrollHeader,
 * pickActiveSlot, moveSelection with updateScroll, and startCast followed by repeated advanceCast;
 * the static rodX, rodY, levelData and selectedSlot are shared by all instances.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FishingScene extends BaseScreen {

  private Image headerImage;
  private Image lineImage;
  /**
   * Six rod frames: 0..2 as loaded, and 3..5 mirrored copies of them in reverse order, so frame
   * 5-i mirrors frame i.
   */
  private Image[] rodImages;
  /**
   * Sixteen splash frames: 0..7 as loaded and 8..15 their mirrored copies, with frame i+8
   * mirroring frame i; paint uses the upper half for casts on the right side.
   */
  private Image[] splashImages;
  public int rodFrame;
  public boolean casting;
  public boolean onRightSide;
  public boolean nearCenter;
  /**
   * Rod frame shown at each of the four cast steps; startCast fills it and paint reads entry
   * castStep.
   */
  public int[] castFrames = new int[4];
  public int castStep;
  public int splashFrame;
  /**
   * Horizontal shifts of the ground and header tiling; scroll and scrollHeader keep them between
   * minus one tile width and 0.
   */
  public int groundOffset = 0;
  public int headerOffset = 0;
  public int cursorSize = 1;
  public static int rodX;
  public static int rodY;
  public static int[] levelData;
  public static int selectedSlot = 0;
  public int scrollTarget = 0;
  public boolean scrollBack = true;
  public boolean scrolling;
  public int scrollX;
  /**
   * Holds a single bit, 1 << slot, naming the slot whose marker paint draws; 0 means no marker.
   */
  public byte activeSlotMask;
  /**
   * One counter per slot; pickActiveSlot lowers every one by 12 and sets the picked slot's counter
   * to 50.
   */
  public int[] slotTimers;
  /**
   * Ids that loadTable hands to ImageLoader with resource name res2 for any table other than 1.
   */
  public long[] imageIds = {0L, 0L, 15745350107473L, 17192754086079L, 18013092840712L, 23545010717144L, 0L, 0L, 0L, 0L, 0L,
      0L, 8671538971011L, 0L, 10333691314353L, 12635793784981L, 11093900525768L, 11952893984927L, 0L, 0L, 0L, 0L,
      13275743912100L, 13980118548622L, 14590003904653L, 15195594293376L, 25572235280584L, 26431228739744L, 0L,
      0L, 0L, 0L};
  /**
   * Id list that loadTable uses instead when the table is 1.
   */
  public long[] altImageIds = {194L, 833223655538L, 1322849928095L, 5304284610897L, 25572235280584L, 26431228739744L, 0L, 0L,
      0L, 0L, 10333691314353L, 12635793784981L, 11093900525768L, 11952893984927L, 0L, 0L, 0L, 0L, 6751688589574L,
      7876970021049L};
  public Image[] propImages;
  public int[] propX;
  public int[] propY;
  /**
   * Nonzero visible sizes make paint clip the prop to visibleHeight rows; when both are 0 the
   * whole image is drawn.
   */
  public int[] propVisibleWidth;
  public int[] propVisibleHeight;
  /**
   * Per-prop flag word: the low byte t selects image pair 2t and 2t+1, bit 65536 puts the prop
   * behind the ground, bit 16777216 draws it mirrored, and bit 256 is counted into
   * flaggedPropCount.
   */
  public int[] propFlags;
  public int flaggedPropCount;
  public int[] slotX;
  public int[] slotY;

  /**
   * Loads in a fixed order: prop images via loadTable, then the level via loadLevel, then
   * shuffleSlots fills Fishing.slotFish, which paint and the slot queries read. An exception
   * anywhere in the block is caught and not rethrown, so fields after the failing step keep their
   * defaults.
   */
  public FishingScene() {
    this.scrollX = 0;
    setPosition(0, 0);
    setSize(MainCanvas.screenWidth(), MainCanvas.screenHeight() - 7);
    this.casting = false;
    this.activeSlotMask = 0;
    try {
      this.headerImage = createHeaderImage();
      this.lineImage = createLineImage();
      loadTable(Fishing.levelLake);
      loadLevel();
      shuffleSlots();
      selectedSlot = 0;
      // Eleven ids: the first three become rod frames and the next eight become splash frames.
      long[] rodIds = new long[]{115L, 493921239153L, 979252543603L, 1473173782657L, 2027224563869L, 2701534429362L, 3466038608062L, 4282082394303L, 5102421147818L, 5832565588133L, 6541235191971L};
      this.rodImages = new Image[6];
      Image[] loaded = ImageLoader.load(rodIds, "res3");
      System.arraycopy(loaded, 0, this.rodImages, 0, 3);

      // the other facing uses mirrored copies
      int index;
      // Index 3 takes loaded[2], 4 takes loaded[1] and 5 takes loaded[0]; transform 2 is
      // Sprite.TRANS_MIRROR, a horizontal flip.
      for (index = this.rodImages.length - 1; index >= 3; --index) {
        Image source = loaded[this.rodImages.length - 1 - index];
        this.rodImages[index] = Image.createImage(source, 0, 0, source.getWidth(), source.getHeight(), 2);
      }

      this.splashImages = new Image[16];
      System.arraycopy(loaded, 3, this.splashImages, 0, 8);

      // Each frame i in 8..15 is a mirrored copy of frame i-8, in the same order as the unmirrored
      // frames.
      for (index = 8; index < this.splashImages.length; ++index) {
        this.splashImages[index] = Image.createImage(this.splashImages[index - 8], 0, 0, this.splashImages[index - 8].getWidth(), this.splashImages[index - 8].getHeight(), 2);
      }

      this.slotTimers = new int[8];
      this.setup(0, null);
      this.keyMask = 30;
    } catch (Exception e) {
    }
  }

  /**
   * Picks the map table from Fishing.levelLake (0 or any other value) and Fishing.level 0..5; for
   * any other level, the static levelData keeps its previous table. The table is then split into
   * slot words and prop triples.
   */
  public final void loadLevel() {
    if (Fishing.levelLake == 0) {
      switch (Fishing.level) {
        case 0:
          levelData = Assets.mapA0;
          break;
        case 1:
          levelData = Assets.mapA1;
          break;
        case 2:
          levelData = Assets.mapA2;
          break;
        case 3:
          levelData = Assets.mapA3;
          break;
        case 4:
          levelData = Assets.mapA4;
          break;
        case 5:
          levelData = Assets.mapA5;
          break;
        default:
          break;
      }
    } else {
      switch (Fishing.level) {
        case 0:
          levelData = Assets.mapB0;
          break;
        case 1:
          levelData = Assets.mapB1;
          break;
        case 2:
          levelData = Assets.mapB2;
          break;
        case 3:
          levelData = Assets.mapB3;
          break;
        case 4:
          levelData = Assets.mapB4;
          break;
        case 5:
          levelData = Assets.mapB5;
          break;
        default:
          break;
      }
    }

    // layout: [type, slot count, slots..., props (3 ints each)...]
    Session.levelType = levelData[0];
    int slotCount = levelData[1];
    int[] slotData = new int[slotCount];
    // Example: the table [t, 2, a, b, p0, p1, p2] gives slotData {a, b} and a three-int propData,
    // which is one prop; the prop part is everything after slotCount + 2 entries.
    int[] propData = new int[levelData.length - (slotCount + 2)];

    int index;
    for (index = 0; index < slotCount; ++index) {
      slotData[index] = levelData[2 + index];
    }

    for (index = 0; index < levelData.length - (slotCount + 2); ++index) {
      propData[index] = levelData[slotCount + 2 + index];
    }

    this.setSlots(slotData);
    this.setSprites(propData);
  }

  /**
   * Each slot word packs x in the low 16 bits and y in the bits above, read with a signed shift;
   * for example, 0x00300040 gives x 64 and y 48.
   */
  public final void setSlots(int[] slotData) {
    int count = slotData.length;
    this.slotX = new int[count];
    this.slotY = new int[count];

    for (int index = 0; index < count; ++index) {
      this.slotX[index] = slotData[index] & 0xFFFF;
      this.slotY[index] = slotData[index] >> 16;
    }
  }

  /**
   * Table 1 selects altImageIds, and every other value uses imageIds. The result replaces
   * propImages, so this must run before paint.
   */
  public final void loadTable(int table) {
    long[] ids = this.imageIds;
    if (table == 1) {
      ids = this.altImageIds;
    }

    this.propImages = ImageLoader.load(ids, "res2");
  }

  /**
   * Unpacks triples of flags, x word and y word. The (short) casts take the low 16 bits,
   * sign-extended, as the coordinate, and the high 16 bits give the visible width or height.
   */
  public final void setSprites(int[] propData) {
    int count = propData.length / 3;
    this.propX = new int[count];
    this.propY = new int[count];
    this.propVisibleWidth = new int[count];
    this.propVisibleHeight = new int[count];
    this.propFlags = new int[count];

    for (int index = 0; index < count; ++index) {
      int offset = index * 3;
      this.propFlags[index] = propData[offset];
      // Counts props with bit 256 set; the count builds up across calls because flaggedPropCount
      // is not reset here.
      if ((propData[offset] & 256) > 1) {
        ++this.flaggedPropCount;
      }

      this.propX[index] = (short) propData[offset + 1];
      this.propVisibleWidth[index] = propData[offset + 1] >> 16;
      this.propY[index] = (short) propData[offset + 2];
      this.propVisibleHeight[index] = propData[offset + 2] >> 16;
      // A negative coordinate stored as a plain int, such as -5, has 0xFFFF above bit 15, which
      // the signed shift turns into -1; mapping that to 0 keeps such props unclipped.
      if (this.propVisibleWidth[index] == -1) {
        this.propVisibleWidth[index] = 0;
      }

      if (this.propVisibleHeight[index] == -1) {
        this.propVisibleHeight[index] = 0;
      }
    }

  }

  /**
   * Deals fish indices into the eight shared slots. In index order, fish whose flags masked with
   * 0xF000 differ from 8192 fill the slots from 0, the remaining slots get -1, and then the slots
   * are shuffled.
   */
  public final void shuffleSlots() {
    Fishing.slotFish = new int[8];
    int filled = 0;

    int bits;
    int index;
    int target;
    int held;
    int other;
    for (index = 0; index < Fishing.fishCount && filled < 8; ++index) {
      if (Fishing.getFishFlags(index, 0xF000) != 8192) {
        Fishing.slotFish[filled++] = index;
      }
    }

    // Pads with -1 until filled reaches 8, then shuffles once and returns.
    while (true) {
      if (filled >= 8) {
        bits = Fishing.random(Integer.MAX_VALUE);

        // swap each slot with one picked from a nibble of the random value
        for (filled = 7; filled >= 0; --filled) {
          // The low three bits of each nibble give the swap partner: slot 7 uses bits 0..2, slot 6
          // uses bits 4..6, and so on. The 31 random bits cover all eight nibbles' low three bits.
          target = bits & 7;
          bits >>= 4;
          held = Fishing.slotFish[filled];
          other = Fishing.slotFish[target];
          Fishing.slotFish[filled] = other;
          Fishing.slotFish[target] = held;
        }

        return;
      }

      Fishing.slotFish[filled++] = -1;
    }
  }

  /**
   * Counts the slots among the eight that are not -1; it reads Fishing.slotFish, so shuffleSlots
   * must have run first.
   */
  public final int countFilledSlots() {
    int count = 0;

    for (int slot = 0; slot < 8; ++slot) {
      if (Fishing.slotFish[slot] != -1) {
        ++count;
      }
    }

    return count;
  }

  /**
   * Counts dealt fish outside the 0xF000 == 8192 group, split by whether any bit of 983040
   * (0xF0000) is set. With settings flag 2 on, returns true when no counted fish has those bits;
   * with it off, returns true when no counted fish lacks them.
   */
  public final boolean noTargetsLeft() {
    boolean flagged = Settings.getInstance().getFlag(2);
    int flaggedCount = 0;
    int plainCount = 0;

    for (int slot = 0; slot < 8; ++slot) {
      int fish = Fishing.slotFish[slot];
      if (fish >= 0 && Fishing.getFishFlags(fish, 0xF000) != 8192) {
        if (Fishing.getFishFlags(fish, 983040) == 0) {
          ++plainCount;
        } else {
          ++flaggedCount;
        }
      }
    }

    if (flagged && flaggedCount == 0) {
      return true;
    } else {
      return !flagged && plainCount == 0;
    }
  }

  /**
   * Handles two events: 8193 drops the references to the header, line, rod and splash images, and
   * 8196 paints with data cast to Graphics; any other event returns false.
   */
  public final boolean handleEvent(int event, int value, Object data) {
    switch (event) {
      case 8193:
        this.headerImage = null;
        this.lineImage = null;
        int index;
        if (this.rodImages != null) {
          for (index = 0; index < this.rodImages.length; ++index) {
            this.rodImages[index] = null;
          }

          this.rodImages = null;
        }

        if (this.splashImages != null) {
          for (index = 0; index < this.splashImages.length; ++index) {
            this.splashImages[index] = null;
          }

          this.splashImages = null;
        }

        return true;
      case 8196:
        paint((Graphics) data);
        return true;
      default:
        return false;
    }
  }

  public final void paint(Graphics graphics) {
    graphics.setColor(4547479);
    graphics.fillRect(0, 0, this.width, height);
    graphics.setColor(5871359);
    graphics.fillRect(0, 0, this.width, 25);
    int screenWidth = this.width;
    // Header tiles start at headerOffset minus scrollX; if that start lies more than a tile left
    // of 0, it moves right by one tile. Anchor 36 is BOTTOM|LEFT, so each tile's bottom edge sits
    // at y 25, over the 25-pixel sky band.
    int headerX = -this.scrollX + this.headerOffset;
    int tileWidth = this.headerImage.getWidth();
    if (-headerX > tileWidth) {
      headerX += tileWidth;
    }

    for (; headerX < screenWidth; headerX += this.headerImage.getWidth()) {
      graphics.drawImage(this.headerImage, headerX, 25, 36);
    }

    graphics.drawImage(this.lineImage, 0, 25, 20);
    // The outer clip is saved here and restored at the end, after the prop and command bar code
    // has changed it.
    long savedClip = saveClip(graphics);
    graphics.setClip(0, 0, screenWidth, height);

    // props behind the ground
    for (int prop = 0; prop < this.propFlags.length; ++prop) {
      if ((this.propFlags[prop] & 65536) > 0) {
        // Props behind the ground use the odd image 2t+1 of pair t; for type 3 that is image 7.
        // Anchor 20 is TOP|LEFT, and transform 2 mirrors horizontally.
        int imageIndex = (this.propFlags[prop] & 255) << 1;
        ++imageIndex;
        if (this.propVisibleHeight[prop] == 0 && this.propVisibleWidth[prop] == 0) {
          if ((this.propFlags[prop] & 16777216) > 0) {
            graphics.drawRegion(this.propImages[imageIndex], 0, 0, this.propImages[imageIndex].getWidth(), this.propImages[imageIndex].getHeight(), 2, this.propX[prop] - this.scrollX, this.propY[prop], 20);
          } else {
            graphics.drawImage(this.propImages[imageIndex], this.propX[prop] - this.scrollX, this.propY[prop], 20);
          }
        } else {
          // Clips to visibleHeight rows starting at propY and draws the image raised, so its
          // bottom visibleHeight rows fall in that window. For example, image height 20, visible 8
          // and propY 50 give clip rows 50..57 and an image top at 38.
          long propClip = saveClip(graphics);
          Image image = this.propImages[imageIndex];
          graphics.setClip(this.propX[prop] - this.scrollX, this.propY[prop], image.getWidth(), this.propVisibleHeight[prop]);
          int propTop = this.propY[prop] - image.getHeight() + this.propVisibleHeight[prop];
          if ((this.propFlags[prop] & 16777216) > 0) {
            graphics.drawRegion(this.propImages[imageIndex], 0, 0, this.propImages[imageIndex].getWidth(), this.propImages[imageIndex].getHeight(), 2, this.propX[prop] - this.scrollX, propTop, 20);
          } else {
            graphics.drawImage(this.propImages[imageIndex], this.propX[prop] - this.scrollX, propTop, 20);
          }

          restoreClip(graphics, propClip);
        }
      }
    }

    int groundY = height - Assets.groundImage.getHeight();

    for (int slot = 0; slot < this.slotX.length; ++slot) {
      // The mask holds one bit, so shifting its low byte right by slot equals 1 only at the marked
      // slot; the & 255 undoes the byte's sign extension when bit 7 is set. Empty slots get no
      // marker.
      if (this.activeSlotMask != 0 && (this.activeSlotMask & 255) >> slot == 1 && Fishing.slotFish[slot] != -1) {
        int markerX = this.slotX[slot];
        int markerY = this.slotY[slot];
        graphics.drawImage(Assets.markerImage, markerX - this.scrollX, markerY, 20);
      }
    }

    // The do-while draws at least one ground tile, even when groundX already lies at or past the
    // right edge.
    int groundX = this.groundOffset - this.scrollX;

    do {
      graphics.drawImage(Assets.groundImage, groundX, groundY, 20);
    } while ((groundX += Assets.groundImage.getWidth()) < screenWidth);

    // props in front of the ground
    for (int prop = 0; prop < this.propFlags.length; ++prop) {
      if ((this.propFlags[prop] & 65536) == 0) {
        // Front props use the even image 2t and anchor 36, BOTTOM|LEFT, so propY is their bottom
        // edge.
        int imageIndex = (this.propFlags[prop] & 255) << 1;
        if (this.propVisibleHeight[prop] == 0 && this.propVisibleWidth[prop] == 0) {
          if ((this.propFlags[prop] & 16777216) > 0) {
            graphics.drawRegion(this.propImages[imageIndex], 0, 0, this.propImages[imageIndex].getWidth(), this.propImages[imageIndex].getHeight(), 2, this.propX[prop] - this.scrollX, this.propY[prop], 36);
          } else {
            graphics.drawImage(this.propImages[imageIndex], this.propX[prop] - this.scrollX, this.propY[prop], 36);
          }
        } else {
          // Here the window is the visibleHeight rows above propY, and the image is pushed down so
          // its top visibleHeight rows show. For example, height 20, visible 8 and propY 50 give
          // clip rows 42..49 and an image spanning 42..61.
          long propClip = saveClip(graphics);
          Image image = this.propImages[imageIndex];
          graphics.setClip(this.propX[prop] - this.scrollX, this.propY[prop] - this.propVisibleHeight[prop], image.getWidth(), this.propVisibleHeight[prop]);
          int propBottom = this.propY[prop] + image.getHeight() - this.propVisibleHeight[prop];
          if ((this.propFlags[prop] & 16777216) > 0) {
            graphics.drawRegion(this.propImages[imageIndex], 0, 0, this.propImages[imageIndex].getWidth(), this.propImages[imageIndex].getHeight(), 2, this.propX[prop] - this.scrollX, propBottom, 36);
          } else {
            graphics.drawImage(this.propImages[imageIndex], this.propX[prop] - this.scrollX, propBottom, 36);
          }

          restoreClip(graphics, propClip);
        }
      }
    }

    // During a cast, the rod frame comes from castFrames[castStep]. Anchor 40 is BOTTOM|RIGHT and
    // 36 is BOTTOM|LEFT; away from the center, frames 0..2 anchor right (8) and frames 3..5 anchor
    // left (4).
    int anchor;
    if (this.casting) {
      this.rodFrame = this.castFrames[this.castStep];
      if (this.onRightSide) {
        if (this.nearCenter) {
          anchor = 40;
        } else {
          anchor = 32 | (this.rodFrame < 3 ? 8 : 4);
        }

        // The splash appears only at the last cast step, 26 pixels below the selected slot and 26
        // pixels to its left; the right side uses the mirrored frames from index 8.
        if (this.castStep == 3) {
          graphics.drawImage(this.splashImages[this.splashFrame + 8], this.slotX[selectedSlot] - this.scrollX - 26, this.slotY[selectedSlot] + 26, 36);
        }

        graphics.drawImage(this.rodImages[this.rodFrame], rodX, rodY, anchor);
      } else {
        if (this.nearCenter) {
          anchor = 36;
        } else {
          anchor = 32 | (this.rodFrame < 3 ? 8 : 4);
        }

        if (this.castStep == 3) {
          graphics.drawImage(this.splashImages[this.splashFrame], this.slotX[selectedSlot] - this.scrollX + 26, this.slotY[selectedSlot] + 26, 40);
        }

        graphics.drawImage(this.rodImages[this.rodFrame], rodX, rodY, anchor);
      }
    }

    // Without a cast, the cursor is a filled 4 by 2 ellipse at the slot plus an outline of radius
    // 2 + cursorSize; cursorSize 1 gives a 6 by 4 ring.
    if (!this.casting) {
      int radius = 2 + this.cursorSize;
      graphics.setColor(14492177);
      graphics.fillArc(this.slotX[selectedSlot] - this.scrollX - 2, this.slotY[selectedSlot], 4, 2, 0, 360);
      graphics.drawArc(this.slotX[selectedSlot] - this.scrollX - radius, this.slotY[selectedSlot] - radius + 2, radius << 1, (radius << 1) - 2, 0, 360);
    }

    // With swapSoftKeys set, the right label is drawn in the left corner and the left label in the
    // right corner. Each label sits over softKeyImage at the image's half width, and blank or null
    // labels are skipped.
    CommandBar commandBar = MainCanvas.getCommandBar();
    if (commandBar != null && commandBar.isVisible()) {
      graphics.setClip(0, MainCanvas.screenHeight() - 10, MainCanvas.screenWidth(), 10);
      graphics.setColor(11602184);
      graphics.fillRect(0, MainCanvas.screenHeight() - 10, MainCanvas.screenWidth(), 10);
      String label = MainCanvas.swapSoftKeys ? commandBar.rightLabel : commandBar.leftLabel;
      int labelY = MainCanvas.screenHeight() - Fishing.font.height - 1;
      if (label != null && label.trim().length() != 0) {
        graphics.drawImage(MainCanvas.softKeyImage, 0, MainCanvas.screenHeight(), 36);
        Fishing.font.drawString(graphics, MainCanvas.softKeyImage.getWidth() / 2, labelY, label, 1, 1);
      }

      if ((label = MainCanvas.swapSoftKeys ? commandBar.leftLabel : commandBar.rightLabel) != null && label.trim().length() != 0) {
        graphics.drawImage(MainCanvas.softKeyImage, MainCanvas.screenWidth(), MainCanvas.screenHeight(), 40);
        Fishing.font.drawString(graphics, MainCanvas.screenWidth() - MainCanvas.softKeyImage.getWidth() / 2, labelY, label, 1, 1);
      }
    }

    restoreClip(graphics, savedClip);
  }

  /**
   * Moves the ground by step, with addClamped bounded to -tileWidth..0, and wraps -tileWidth back
   * to 0, since a shift of a whole tile draws the same pattern. The header also drifts one pixel
   * left on each call, wrapping the same way.
   */
  public final void scroll(int step) {
    int groundLimit = -Assets.groundImage.getWidth();
    this.groundOffset = MathUtil.addClamped(this.groundOffset, step, groundLimit, 0);
    if (this.groundOffset == groundLimit) {
      this.groundOffset = 0;
    }

    refresh();
    int headerLimit = -this.headerImage.getWidth();
    this.headerOffset = MathUtil.addClamped(this.headerOffset, -1, headerLimit, 0);
    if (this.headerOffset == headerLimit) {
      this.headerOffset = 0;
    }

    refresh();
  }

  /**
   * Header-only part of scroll: moves one pixel left per call and wraps at minus the header width.
   */
  public final void scrollHeader() {
    int headerLimit = -this.headerImage.getWidth();
    this.headerOffset = MathUtil.addClamped(this.headerOffset, -1, headerLimit, 0);
    if (this.headerOffset == headerLimit) {
      this.headerOffset = 0;
    }

    refresh();
  }

  /**
   * Lowers every slot timer by 12 within bounds 0..100, then picks a random slot, drawing again up
   * to eight times while the pick is empty. When the tries run out, the scan keeps the last
   * nonempty slot, so slots 2 and 5 filled gives 5; with no fish at all, the last random pick
   * stays.
   */
  public final void pickActiveSlot() {
    for (int slot = 0; slot < 8; ++slot) {
      this.slotTimers[slot] = MathUtil.addClamped(this.slotTimers[slot], -12, 0, 100);
    }

    int picked = Fishing.random(8);

    int tries;
    for (tries = 8; tries > 0 && Fishing.slotFish[picked] == -1; --tries) {
      picked = Fishing.random(8);
    }

    if (tries <= 0) {
      for (int slot = 0; slot < 8; ++slot) {
        if (Fishing.slotFish[slot] != -1) {
          picked = slot;
        }
      }
    }

    this.activeSlotMask = (byte) (1 << picked);
    if (this.activeSlotMask != 0) {
      this.slotTimers[picked] = 50;
    }

    refresh();
  }

  /**
   * Fixes the side, rod frame, rod position and the four cast frames for a cast at the selected
   * slot. Example with width 128: slot screen x 100 is right of the half, 64. It is 36 from the
   * half, which is not within the quarter of 32, so rodFrame is 36/16+1 = 3 and the target x moves
   * to 74.
   */
  public final void startCast() {
    int targetY = this.slotY[selectedSlot];
    int targetX = this.slotX[selectedSlot] - this.scrollX;
    targetY += 26;
    int half = width >> 1;
    int quarter = half >> 1;
    this.onRightSide = targetX > half;
    int distance = targetX;
    if (this.onRightSide) {
      this.nearCenter = targetX - half < quarter;
      distance -= half;
      targetX -= 26;
    } else {
      this.nearCenter = half - targetX < quarter;
      targetX += 26;
    }

    this.rodFrame = distance / 16 + 1;
    this.casting = true;
    int offset = this.rodImages[this.rodFrame].getWidth();
    // The rod width is subtracted when the target is right and far from the center, or left and
    // near it, and added otherwise. rodY is one rod height below the target, so with bottom
    // anchors the rod's top edge lands on targetY, which is 26 below the slot.
    if (this.onRightSide && !this.nearCenter || !this.onRightSide && this.nearCenter) {
      offset = -offset;
    }

    rodX = targetX + offset;
    rodY = targetY + this.rodImages[this.rodFrame].getHeight();
    int frame = this.rodFrame;

    // frames run back from the target frame, reflected at the ends of the range
    for (int step = this.castFrames.length - 1; step >= 0; --step) {
      // The right side counts down and reflects negatives; the left side counts up and reflects
      // values over 5. Right with rodFrame 1 gives [2,1,0,1], and left with rodFrame 3 gives
      // [4,5,4,3]; each ends in rodFrame at step 3.
      this.castFrames[step] = frame;
      if (this.onRightSide) {
        --frame;
        if (this.castFrames[step] < 0) {
          this.castFrames[step] = -this.castFrames[step];
        }
      } else {
        ++frame;
        if (this.castFrames[step] > 5) {
          this.castFrames[step] = 5 - (this.castFrames[step] - 5);
        }
      }
    }

    this.castStep = 0;
    this.splashFrame = 0;
  }

  /**
   * Each call raises castStep up to 3 first, then splashFrame up to 7, and returns true once the
   * splash ends. Starting from startCast that takes ten calls, and the tenth returns true.
   */
  public final boolean advanceCast() {
    if (this.castStep < 3) {
      this.castStep = MathUtil.addClamped(this.castStep, 1, 0, 3);
      refresh();
    } else if (this.splashFrame < 7) {
      this.splashFrame = MathUtil.addClamped(this.splashFrame, 1, 0, 7);
      refresh();
    }

    return this.splashFrame == 7;
  }

  /**
   * Ignored while a scroll runs. The slot index is bounded to the slot range. If the new slot
   * lands within a quarter width of the left edge while scrollX is above 0, a 32-pixel scroll back
   * starts. If it lands within a quarter of the right edge while the view's right edge is below
   * 192, a forward scroll starts.
   */
  public final void moveSelection(int step) {
    if (!this.scrolling) {
      int previous = selectedSlot;
      selectedSlot = MathUtil.addClamped(selectedSlot, step, 0, this.slotX.length - 1);
      if (previous != selectedSlot) {
        int slotScreenX = this.slotX[selectedSlot] - this.scrollX;
        int margin = width >> 2;
        if (slotScreenX <= margin && this.scrollX > 0) {
          this.scrolling = true;
          this.scrollBack = true;
          this.scrollTarget = this.scrollX - 32;
        }

        if (slotScreenX >= width - margin && this.scrollX + width < 192) {
          this.scrolling = true;
          this.scrollBack = false;
          this.scrollTarget = this.scrollX + 32;
        }

      }
    }
  }

  /**
   * Steps scrollX 16 pixels toward scrollTarget per call, with the target as the bound on the
   * moving side, and clears scrolling once they match; a 32-pixel move takes two steps, and the
   * third call ends it.
   */
  public final void updateScroll() {
    if (this.scrollX == this.scrollTarget) {
      this.scrolling = false;
    } else {
      if (this.scrollBack) {
        this.scrollX = MathUtil.addClamped(this.scrollX, -16, this.scrollTarget, 192);
      } else {
        this.scrollX = MathUtil.addClamped(this.scrollX, 16, 0, this.scrollTarget);
      }

      refresh();
    }

  }

  /**
   * Builds a still image the size of the scene with the background color, header, line and
   * previewGroundImage tiles, without props, slots or scrolling.
   */
  public static final Image createBackgroundImage() {
    Image image = Image.createImage(MainCanvas.screenWidth(), MainCanvas.screenHeight() - 7);
    Graphics graphics = image.getGraphics();
    Image header = createHeaderImage();
    Image line = createLineImage();
    graphics.setColor(4547479);
    graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
    int imageWidth = image.getWidth();
    graphics.drawImage(header, 0, 0, 20);
    graphics.drawImage(line, 0, 25, 20);
    int groundY = image.getHeight() - Assets.previewGroundImage.getHeight();

    for (int x = 0; x < imageWidth; x += Assets.previewGroundImage.getWidth()) {
      graphics.drawImage(Assets.previewGroundImage, x, groundY, 20);
    }

    return image;
  }

  /**
   * Paints a 25-pixel band: a sky fill, one cloud at the top left, and a row below it at x 30,
   * where anchor 24 (TOP|RIGHT) places one cloud ending at 30 and anchor 20 places another
   * starting there.
   */
  public static final Image createHeaderImage() {
    Image image = Image.createImage(MainCanvas.screenWidth(), 25);
    Graphics graphics = image.getGraphics();
    Image cloud = Assets.cloudImage;
    graphics.setColor(5871359);
    graphics.fillRect(0, 0, MainCanvas.screenWidth(), 25);
    graphics.drawImage(cloud, 0, 5, 20);
    int cloudY = 5 + cloud.getHeight();
    graphics.drawImage(cloud, 30, cloudY, 24);
    graphics.drawImage(cloud, 30, cloudY, 20);
    return image;
  }

  /**
   * Seven rows: two single-pixel colored lines over a five-pixel gradient from createGradient at
   * rows 2..6.
   */
  public static final Image createLineImage() {
    Image image = Image.createImage(MainCanvas.screenWidth(), 7);
    Image gradient = MainCanvas.createGradient(MainCanvas.screenWidth(), 5, 2180740, 3890323, false);
    Graphics graphics = image.getGraphics();
    graphics.setColor(6726143);
    graphics.drawLine(0, 0, MainCanvas.screenWidth(), 0);
    graphics.setColor(4422099);
    graphics.drawLine(0, 1, MainCanvas.screenWidth(), 1);
    graphics.drawImage(gradient, 0, 2, 20);
    return image;
  }
}
