/*
 * Builds and draws a screen of recorded catch weights in one of two layouts. In game mode 2 it
 * pages through the catch log's entries eight at a time and highlights the current catch; in other
 * modes it lists the per-slot weights from the catch statistics, followed by a total row. The
 * constructor works out the column positions, the weight strings and the starting page, and
 * handleEvent draws the matching layout when it gets event 8196 with a Graphics.
 */
import javax.microedition.lcdui.Graphics;

public final class CatchListScreen extends BaseScreen
{
	/** number of pages of the catch list */
	public int        pageCount;
	/** page currently shown */
	public int        page;
	/**
	 * Filled once, at construction, from the log's catches; drawPage indexes it directly.
	 */
	public CatchEntry[]  entries = CatchLog.toEntries(CatchLog.getInstance().catches);
	
	/** font */
	public FontLoader font;
	
	/** x of the right column */
	public int valueX;			
	/** width of right column */
	public int barWidth;		
	/** row height */
	public int rowHeight;		
	/** x of the column divider */
	public int dividerX;		
	
	/** x of the title text */
	public int titleX;
	/**
	 * labels and values have one slot for each of the five statistics slots.
	 */
	public String[] labels;
	public String[] values;
	public int entryCount;
	/** overall catch summary */
	public String totalText;	
	
	
	public CatchListScreen()
	{
		setPosition(0, 2);
		setSize(MainCanvas.screenWidth(), MainCanvas.screenHeight() - 7 - 2);	
		setup(1,null);
		if (Fishing.gameMode == 2)
		{
			switch(CatchLog.getInstance().mode)
			{
			case 0: pageCount = 4; break;
			case 1: pageCount = 2; break;
			default: break;
			}
		}
		else
		{
			pageCount = 1;
		}
		
		font = FontLoader.load("blackfont");
		rowHeight = Assets.rowBackground.getHeight();
		dividerX = 69;
		valueX    = dividerX + 1;
		// The right column runs from valueX to 2 pixels short of the width; for example, a width
		// of 176 gives 176 - 72 = 104.
		barWidth  = width - (2 + valueX);
		titleX  = HeaderImages.header.getWidth() - 8;
		
		entryCount = 0;
		labels = new String[5];
		values = new String[5];
		int i;
		CatchStats stats = CatchStats.getInstance();
		int totalWeight = 0;
		StringBuffer buf;
		for(i=0; i<5; i++)
		{
			// A flag of -1 leaves the label null; 4096 picks string 62 and any other value picks
			// string 83.
			if (stats.flags[i] != -1)
			{
				labels[i] = (stats.flags[i] == 4096) ? MainCanvas.getString(62) : MainCanvas.getString(83);
			}
			
			buf = new StringBuffer("");
			// drawAll shows only the first entryCount slots, so scored slots are expected to fill
			// the lowest indices.
			if (stats.scores[i] != -1)
			{
				entryCount++;
				totalWeight = totalWeight + stats.scores[i];
				// Each score packs a weight: the high bits are the pounds and the low four bits
				// the ounces. For example, 0x35 (53) gives 3 lbs 5 oz.
				int ounces = stats.scores[i] & 0xf;
				int pounds = stats.scores[i] >> 4;
				buf.append(pounds);
				buf.append(' ');
				// String 188 is used for exactly one pound; every other count uses string 84.
				if (pounds == 1)
				{
					buf.append(MainCanvas.getString(188));
				}
				else
				{
					buf.append(MainCanvas.getString(84));
				}
				buf.append(' ');
				buf.append(ounces);
				buf.append(' ');
				buf.append(MainCanvas.getString(85));
				values[i] = buf.toString();
			}
		}
		
		buf = new StringBuffer("");
		// Summing packed values carries extra ounces into the pounds: 0x1A (1 lb 10 oz) plus 0x18
		// (1 lb 8 oz) gives 0x32, which is 3 lbs 2 oz.
		int totalOunces = totalWeight & 0xf;
		int totalPounds = totalWeight >> 4;
		buf.append(totalPounds);
		buf.append(' ');
		if (totalPounds == 1)
		{
			buf.append(MainCanvas.getString(188));
		}
		else
		{
			buf.append(MainCanvas.getString(84));
		}
		buf.append(' ');
		buf.append(totalOunces);
		buf.append(' ');
		buf.append(MainCanvas.getString(85));
		totalText = buf.toString();
		
		if (Fishing.gameMode == 2)
		{
			// CatchLog.current is 1-based, so current 9 gives (9 - 1) / 8 + 1 = page 2, which is
			// then capped at pageCount.
			page = (CatchLog.current - 1) / 8 + 1;
			page = page < pageCount ? page : pageCount;
		}
		else
		{
			page = 1;
		}
	}
	
	
	
	public final boolean handleEvent(int event, int arg, Object data)
	{
		switch(event)
		{
		// Returns true only for the handled draw event, so the caller can pass other events on.
		case 8196: if (Fishing.gameMode == 2) this.drawPage((Graphics)data); else this.drawAll((Graphics)data); break;
		default: return false;
		}
		return true;
	}
	
	private void drawPage(Graphics g)
	{
		// eight entries per page
		int first = 8 * (page - 1);
		// last is capped at eight past first; with 19 entries, page 3 gives first 16 and last 19.
		int last = first + (entries.length - first < 8 ? entries.length - first : 8);
		
		
		int offset = 0;			// minimal top
		// Anchor 20 is TOP|LEFT (16+4), and anchor 24 below is TOP|RIGHT (16+8).
		g.drawImage(HeaderImages.header, 0, offset, 20);
		
		Fishing.smallFont.drawString(g, titleX, offset + 6, MainCanvas.getString(86), 2);
		Fishing.smallFont.drawString(g, titleX, offset + 18, MainCanvas.getString(87), 2);
		offset += (HeaderImages.header.getHeight() + 1);
		
		int i;
		for (i = first; i < last; i++)
		{
			// Index i is 0-based and current is 1-based, hence the minus one.
			if (i == CatchLog.current - 1)
			{
				g.drawImage(Assets.selectedRowImage, 0, offset, 20);
				g.setColor(0xffffff);
				// clear first column (left)
				g.fillRect(9, offset, 60, rowHeight);
				String  s = " " +  entries[i].number + " ";
				s = s + MainCanvas.getString(entries[i].nameId);
				// The selected row uses the loaded font over a white fill, while other rows use
				// the small font over black.
				font.drawString(g, 8, offset + 0, s);
				
				// Right-anchoring at width - 2 draws the image's right end at the row's
				// right edge.
				g.drawImage(Assets.selectedRowImage, width - 2, offset, 24);

				// clear the second column
				g.fillRect(dividerX + 1, offset, barWidth - 3, rowHeight);
				font.drawString(g, dividerX + 5, offset + 0, 
						(entries[i].weight >> 4) + " " + MainCanvas.getString(84) + " " + entries[i].weight % 16 + " " + MainCanvas.getString(85));
			}
			else
			{
				g.drawImage(Assets.rowBackground, 0, offset, 20);
				g.setColor(0x000000);
				g.fillRect(9, offset, 60, rowHeight);
				String txt = " " +  entries[i].number + " ";
				txt = txt + MainCanvas.getString(entries[i].nameId);
				Fishing.smallFont.drawString(g, 8, offset + 0, txt);
				g.drawImage(Assets.rowBackground, width - 2, offset, 24);
				g.fillRect(dividerX + 1, offset, barWidth - 3, rowHeight);
				Fishing.smallFont.drawString(g, dividerX + 5, offset + 0, 
						(entries[i].weight >> 4) + " " + MainCanvas.getString(84) + " " + entries[i].weight % 16 + " " + MainCanvas.getString(85));
			}
			// Each row advances by its height plus a 1-pixel gap.
			offset += rowHeight + 1;
		}
		
	
		
	}
	
	public final void drawAll(Graphics g)
	{
		int i;
		int offset = 0;
		g.drawImage(HeaderImages.header, 0, offset, 20);
		Fishing.smallFont.drawString(g, titleX, 6, MainCanvas.getString(86), 2);
		offset += (HeaderImages.header.getHeight() + 1);
		for (i = 0; i < entryCount; i++)
		{
			g.drawImage(Assets.rowBackground, 0, offset, 20);
			g.setColor(0);
			
			g.fillRect(9, offset, 60, rowHeight);
			Fishing.smallFont.drawString(g, 8, offset + 0, labels[i]);
			g.drawImage(Assets.rowBackground, width - 2, offset, 24);
			g.fillRect(dividerX + 1, offset, barWidth - 3, rowHeight);
			Fishing.smallFont.drawString(g, valueX + 5, offset + 0, values[i]);
			offset += rowHeight + 1;
		}
		
		
		// This extra advance leaves one blank row before the total.
		offset += rowHeight + 1;
		g.drawImage(Assets.rowBackground, 0, offset, 20);
		g.setColor(0);
		
		g.fillRect(9, offset, 60, rowHeight);
		Fishing.smallFont.drawString(g, 8, offset + 0, MainCanvas.getString(88));
		g.drawImage(Assets.rowBackground, width - 2, offset, 24);
		g.fillRect(dividerX + 1, offset, barWidth - 3, rowHeight);
		Fishing.smallFont.drawString(g, valueX + 5, offset + 0, totalText);
	}
	
	
	
}
