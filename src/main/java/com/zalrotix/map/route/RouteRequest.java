/*
 * Plain holder for a route query's mall, start, end, floors and rule.
 */
package com.zalrotix.map.route;

public class RouteRequest {
	public int mallId;
	public double xStart;
	public double yStart;
	public int floorStart;
	public double xEnd;
	public double yEnd;
	public int floorEnd;
	public int rule;
}
