/*
 * Presents the inclusive integer range start..end as square numbered cells for either a horizontal
 * or a vertical gallery. Position i maps to start + i, so the range 2..6 has 5 items and item 0 is
 * 2.
 */
package com.prinedex.slauncher;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinedex.tiffany.widget.TFGallery;
import com.prinedex.tiffany.widget.TFVerticalGallery;

public class NumberRangeAdapter
  extends BaseAdapter
{
  private int start;
  private int end;
  private int cellSize;
  
  public NumberRangeAdapter(int start, int end, int cellSize)
  {
    this.start = start;
    this.end = end;
    this.cellSize = cellSize;
  }
  
  public int getCount()
  {
    return end - start + 1;
  }
  
  /**
   * Returns a boxed Integer, which the grid select listeners cast back and unbox.
   */
  public Object getItem(int i)
  {
    return start + i;
  }
  
  /**
   * Every id is 0, so ids cannot tell items apart.
   */
  public long getItemId(int i)
  {
    return 0L;
  }
  
  public View getView(int i, View view, ViewGroup viewgroup)
  {
    TextView textview;
    if (view == null)
    {
      textview = new TextView(viewgroup.getContext());
      // mutate gives each cell its own background state, separate from other users of the same
      // drawable.
      textview.setBackgroundDrawable(viewgroup.getContext().getResources().getDrawable(android.R.drawable.gallery_thumb).mutate());
      // Layout params must match the parent type; any parent that is not a TFGallery gets
      // vertical-gallery params.
      if ((viewgroup instanceof TFGallery)) {
        textview.setLayoutParams(new TFGallery.LayoutParams(cellSize, cellSize));
      } else {
        textview.setLayoutParams(new TFVerticalGallery.LayoutParams(cellSize, cellSize));
      }
    }
    else
    {
      textview = (TextView)view;
    }
    textview.setText(String.valueOf(start + i));
    // Text size is a quarter of the cell, and the int division truncates, so a 90-pixel cell gives
    // size 22.
    textview.setTextSize(cellSize / 4);
    textview.setGravity(Gravity.CENTER);
    textview.setTextColor(textview.getTextColors().getDefaultColor());
    return textview;
  }
}
