/*
 * Builds BitmapDescriptor objects from a Bitmap, a bundled asset, an app-private file or a raw
 * resource. Each stream-based method decodes with BitmapFactory, closes the stream and passes the
 * result to fromBitmap. That method returns null when decoding gave no bitmap, so any non-null
 * descriptor from here holds a bitmap.
 */
package com.zalrotix.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.InputStream;

public  class BitmapDescriptorFactory
{
  /**
   * Loads "/assets/" plus the name as a classpath resource, so the Context is not used. Any
   * exception while opening, decoding or closing is swallowed and null is returned.
   */
  public static BitmapDescriptor fromAsset(Context ctx, String assetName)
  {
    try
    {
      InputStream istr = BitmapDescriptorFactory.class.getResourceAsStream("/assets/" + assetName);
      Bitmap bmp = BitmapFactory.decodeStream(istr);
      istr.close();
      return fromBitmap(bmp);
    }
    catch (Exception e)
    {
    }
    return null;
  }

  /**
   * Null in, null out, so callers must check the result before reading its size.
   */
  public static BitmapDescriptor fromBitmap(Bitmap bitmap)
  {
    if (bitmap == null)
      return null;
    return new BitmapDescriptor(bitmap);
  }

  /**
   * Opens the name as a file in the app's private storage. A null Context skips straight to null.
   */
  public static BitmapDescriptor fromFile(Context ctx, String fileName)
  {
    try
    {
      if (null != ctx)
      {
        FileInputStream fin = ctx.openFileInput(fileName);
        Bitmap bmp = BitmapFactory.decodeStream(fin);
        fin.close();
        return fromBitmap(bmp);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * The raw resource stream is decoded, then closed. A null Context or any exception yields
   * null.
   */
  public static BitmapDescriptor fromResource(Context ctx, int resId)
  {
    BitmapDescriptor bitmapDescriptor = null;
    if ((ctx != null))
    {
      try
      {
        InputStream is =   ctx.getResources().openRawResource(resId);
        Bitmap bmp = BitmapFactory.decodeStream(is);
        is.close();
        bitmapDescriptor = fromBitmap(bmp);
      }
      catch (Exception e)
      {
      }
    }
    return bitmapDescriptor;
  }
}
