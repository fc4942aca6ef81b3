package com.zalrotix.map.resources;

/**
 * Colours and stroke width of one drawing state (normal or selected) of a map feature.
 */
public class RenderParameters {
    /**
     * Colours are packed ARGB ints, as Color.parseColor returns them.
     */
    public int fillColor;
    public int strokeColor;
    public float strokeWidth;
}
