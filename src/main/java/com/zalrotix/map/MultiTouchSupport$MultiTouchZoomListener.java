package com.zalrotix.map;

/**
 * Hears the gestures found by MultiTouchSupport.
 */
interface MultiTouchSupport$MultiTouchZoomListener {

    /**
     * One finger moved by (dx, dy) pixels since the last event.
     */
    void onDraging(float dx, float dy);

    /**
     * A second finger went down.
     */
    void onZoomStarted();

    /**
     * scale: finger distance now / distance at the start; angle: degrees the finger line turned
     * clockwise since the last event.
     */
    void onZoomingOrRotating(double scale, float angle);

    /**
     * One of the two fingers lifted; same meanings as onZoomingOrRotating, for the lift event.
     */
    void onZoomEnded(double scale, float angle);
}
