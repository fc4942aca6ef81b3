/*
 * Collects a polyline's points and style through chained calls. The points are kept in order in an
 * untyped list that each add method extends. Polyline later reads that list and casts each element
 * to MapLatLon. The hasColor and hasWidth flags mark which style values were set.
 */
package com.zalrotix.map.overlay;

import com.zalrotix.map.model.MapLatLon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 折线的参数类，构造Polyline时需要用到此类提供的参数。
 * 
 */
public class PolylineOptions {
  int color;
  /**
   * Flags are needed because 0 is a valid color (fully transparent) and a possible width, so the
   * value alone cannot mean unset.
   */
  boolean hasColor;
  boolean hasWidth;
  /**
   * Final, so adding more points keeps the same list object; Polyline keeps a reference to it.
   */
  final List points = new ArrayList();
  float width;

  public PolylineOptions add(MapLatLon point)
  {
    this.points.add(point);
    return this;
  }

  public PolylineOptions add(MapLatLon... points)
  {
    this.points.addAll(Arrays.asList(points));
    return this;
  }

  /**
   * Each element is cast to MapLatLon. A different type throws ClassCastException partway through,
   * and the points before it stay added.
   */
  public PolylineOptions addAll(Iterable points)
  {
    Iterator iterator = points.iterator();

    while (iterator.hasNext()) {
      MapLatLon point = (MapLatLon)iterator.next();
      this.points.add(point);
    }

    return this;
  }

  /**
   * For a List argument Java chooses this overload over the Iterable one; it adds the points in
   * the same way.
   */
  public PolylineOptions addAll(List points) {
    Iterator iterator = points.iterator();

    while (iterator.hasNext()) {
      MapLatLon point = (MapLatLon)iterator.next();
      this.points.add(point);
    }

    return this;
  }

  /**
   * 指定绘制的颜色,默认为黑色
   * 
   * @param color
   *            折线的颜色
   * @return 此Options对象
   */
  public PolylineOptions color(int color) {
    this.color = color;
    this.hasColor = true;
    return this;
  }


  public PolylineOptions width(float width)
  {
    this.width = width;
    this.hasWidth = true;
    return this;
  }
}
