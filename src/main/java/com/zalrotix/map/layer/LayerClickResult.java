/*
 * Holds whether a layer's tap listener reported the tap as handled.
 */
package com.zalrotix.map.layer;

public class LayerClickResult {
    public boolean handled=false;
}
