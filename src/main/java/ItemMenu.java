/*
 * Base for a vertical menu of up to sixteen items, whose rows subclasses draw through drawItem and
 * drawSelectedItem. Items are added first; event 8192 then lays out a window of visible rows,
 * finds the listener named by resourceName and selects the first item. Key events move the
 * selection with wraparound or change the selected item's option, and event 8196 paints the
 * window. The listener receives the first visible index with event 8226 each time it changes.
 */
import javax.microedition.lcdui.Graphics;

public abstract class ItemMenu extends BaseScreen {

  private int firstVisible;
  private int visibleCount;
  private int hiddenCount;
  private int itemCount;
  private int itemWidth;
  private int itemHeight;
  private int selectedHeight;
  public int itemGap;
  private int[] itemIds;
  public int selectedIndex;
  private MenuItem[] items;
  private String resourceName;
  private EventSink listener;

  /**
   * Items beyond sixteen are ignored; both arrays are created on the first add.
   */
  public final void addItem(MenuItem item) {
    if (this.itemCount < 16) {
      if (this.itemIds == null) {
        this.itemIds = new int[16];
      }

      if (this.items == null) {
        this.items = new MenuItem[16];
      }

      this.itemIds[this.itemCount] = item.id;
      this.items[this.itemCount++] = item;
    }
  }

  public final void reset() {
    this.itemCount = 0;
    this.selectItem(0);
  }

  public final void setLayout(int itemWidth, int itemHeight, int selectedHeight) {
    this.itemWidth = itemWidth;
    this.itemHeight = itemHeight;
    this.selectedHeight = selectedHeight;
  }

  /**
   * Starts with all items visible and drops rows until the total height is at most 54. The total
   * is one selected row plus gap and normal height for each other row. For example, selected 20,
   * rows 10, gap 2 and five items give 68, then 56, then 44, leaving three rows.
   */
  public final void layoutItems(int availableHeight) {
    this.visibleCount = this.itemCount;
    int totalHeight = this.selectedHeight + (this.visibleCount - 1) * (this.itemGap + this.itemHeight);

    while (totalHeight > 54) {
      totalHeight -= this.itemHeight + this.itemGap;
      --this.visibleCount;
    }

    setSize(this.itemWidth, totalHeight);
  }

  /**
   * Does nothing when index is already selected. Otherwise it shifts firstVisible just enough to
   * keep the selection inside the window and tells the listener. It then sends event 8208 with the
   * item's id to this menu's own handleEvent, which subclasses may override.
   */
  public final void selectItem(int index) {
    if (index != this.selectedIndex) {
      this.selectedIndex = index;
      if (this.selectedIndex < this.firstVisible) {
        this.firstVisible = this.selectedIndex;
        if (this.listener != null) {
          this.listener.handleEvent(8226, this.firstVisible, null);
        }
      }

      if (this.selectedIndex >= this.firstVisible + this.visibleCount) {
        this.firstVisible = this.selectedIndex - this.visibleCount + 1;
        if (this.listener != null) {
          this.listener.handleEvent(8226, this.firstVisible, null);
        }
      }

      this.handleEvent(8208, this.itemIds[this.selectedIndex], null);
      this.refresh();
    }
  }

  /** Applies the selectedIndex that setState restored, so the window scrolls to it. */
  public final void enter() {
    int index = this.selectedIndex;
    this.selectedIndex = -1;
    this.selectItem(index);
  }

  public boolean handleEvent(int event, int key, Object data) {
    switch (event) {
      case 2048:
        switch (key) {
          case 1:
          case 32:
          case 2048:
            // These keys cycle a multi-option item forward and always send 8215 with its id.
            if (this.items[this.selectedIndex].optionCount > 0) {
              this.items[this.selectedIndex].changeOption(1);
            }

            this.handleEvent(8215, this.itemIds[this.selectedIndex], null);
            return true;
          // Moving up from the first item wraps to the last; moving down from the last wraps to
          // the first.
          case 2:
          case 256:
            if (this.selectedIndex > 0) {
              this.selectItem(this.selectedIndex - 1);
            } else {
              this.selectItem(this.itemCount - 1);
            }

            return true;
          case 4:
          case 16384:
            if (this.selectedIndex < this.itemCount - 1) {
              this.selectItem(this.selectedIndex + 1);
            } else {
              this.selectItem(0);
            }

            return true;
          case 8:
          case 1024:
            if (this.items[this.selectedIndex].optionCount > 0) {
              this.items[this.selectedIndex].changeOption(-1);
              this.handleEvent(8213, this.itemIds[this.selectedIndex], null);
            }

            return true;
          case 16:
          case 4096:
            if (this.items[this.selectedIndex].optionCount > 0) {
              this.items[this.selectedIndex].changeOption(1);
              this.handleEvent(8214, this.itemIds[this.selectedIndex], null);
            }

            return true;
          default:
            return false;
        }
      case 8192:
        if (this.resourceName != null) {
          this.listener = MainCanvas.findListener(this.resourceName);
        }

        this.keyMask = 23871;
        this.firstVisible = 0;
        if (this.visibleCount == 0) {
          this.layoutItems(height);
        }

        // Setting selectedIndex to -1 first makes selectItem(0) take effect even if 0 was already
        // selected. This case then breaks out and returns false.
        this.hiddenCount = this.itemCount - this.visibleCount;
        this.selectedIndex = -1;
        this.selectItem(0);
        if (this.listener != null) {
          this.listener.handleEvent(8225, this.visibleCount, null);
          this.listener.handleEvent(8224, this.hiddenCount, null);
          this.listener.handleEvent(8226, this.firstVisible, null);
        }
        break;
      case 8196: {
        Graphics graphics = (Graphics) data;
        int offset = 0;

        // Each row is drawn with the origin translated down by the heights of the rows above,
        // which is taller for the selected row. The origin is translated back afterwards, so
        // Graphics ends unchanged.
        for (int row = 0; row < this.visibleCount; ++row) {
          if (row >= this.itemCount) {
            return true;
          }

          int index = this.firstVisible + row;
          int id = this.itemIds[index];
          graphics.translate(0, offset);
          int rowHeight;
          if (index == this.selectedIndex) {
            this.drawSelectedItem(id, graphics);
            rowHeight = this.selectedHeight + this.itemGap;
          } else {
            this.drawItem(id, graphics);
            rowHeight = this.itemHeight + this.itemGap;
          }

          graphics.translate(0, -offset);
          offset += rowHeight;
        }

        return true;
      }
      default:
        break;
    }

    return false;
  }

  public final int getSelectedId() {
    return this.itemIds[this.selectedIndex];
  }

  public abstract void drawItem(int id, Graphics graphics);

  public abstract void drawSelectedItem(int id, Graphics graphics);
}
