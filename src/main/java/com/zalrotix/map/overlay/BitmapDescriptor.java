/*
 * Wraps an Android Bitmap together with its width and height, which are read once when the
 * descriptor is built.
 */
package com.zalrotix.map.overlay;

import android.graphics.Bitmap;

public final class BitmapDescriptor
{
  int width = 0;
  int height = 0;
  Bitmap bitmap;
  
  /**
   * A null bitmap leaves the size at 0 by 0 and the bitmap null.
   */
  BitmapDescriptor(Bitmap bitmap)
  {
	if (bitmap != null) {
	width = bitmap.getWidth();
	height = bitmap.getHeight();
	this.bitmap = bitmap;  
	}
  }

  public int describeContents()
  {
    return 0;
  }

  public Bitmap getBitmap()
  {
    return bitmap;
  }

  public int getHeight()
  {
    return height;
  }

  public int getWidth()
  {
    return width;
  }

  /**
   * After recycling, the bitmap reference is cleared, but width and height keep their old values.
   */
  public void recycle() {
	  if (bitmap != null && !bitmap.isRecycled()) {
		  bitmap.recycle();
		  bitmap = null;
	  }
  }
 
}
