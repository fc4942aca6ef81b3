package com.zalrotix.map;

import android.view.MotionEvent;

/**
 * Turns touch events into drags (one finger) and pinches (two fingers) for a listener.
 */
class MultiTouchSupport {
    private final MultiTouchZoomListener listener;

    // finger that drags, and its last position
    private int dragId = -1;
    private float lastX;
    private float lastY;

    // the two fingers of a pinch
    private boolean zooming = false;
    private int firstId = -1;
    private int secondId = -1;
    private float startDistance;
    private double lastAngle;
    private double lastScale;

    MultiTouchSupport(MultiTouchZoomListener listener) {
        this.listener = listener;
    }

    /**
     * Handles one event; returns true for the actions handled here and false for any other. The
     * first two fingers make the pinch; a third finger is ignored.
     */
    boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A first finger always starts a fresh drag, whatever state the last gesture left.
                zooming = false;
                startDrag(event, 0);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // While pinching, a further finger changes nothing; the pinch keeps its first two
                // fingers.
                if (!zooming) {
                    startZoom(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (zooming) {
                    zoomStep(event, false);
                } else {
                    drag(event);
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                int id = event.getPointerId(event.getActionIndex());
                // Only lifting one of the two pinch fingers ends the pinch; lifting another finger
                // leaves it running.
                if (zooming && (id == firstId || id == secondId)) {
                    zoomStep(event, true);
                    // Drag on with a finger still down, from where it is now, so it does not jump.
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        // The lifting finger is still in this event, so it is skipped when
                        // choosing the finger that drags on.
                        if (i != event.getActionIndex()) {
                            startDrag(event, i);
                            break;
                        }
                    }
                } else if (id == dragId) {
                    // With no drag finger, moves report nothing until the next first finger goes
                    // down.
                    dragId = -1;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    // Ends a pinch that never got its pointer-up, such as on cancel.
                    zoomStep(event, true);
                }
                dragId = -1;
                return true;
            default:
                return false;
        }
    }

    /**
     * Resets the reference point, so the next move reports only motion after this event.
     */
    private void startDrag(MotionEvent event, int index) {
        dragId = event.getPointerId(index);
        lastX = event.getX(index);
        lastY = event.getY(index);
    }

    private void drag(MotionEvent event) {
        int index = event.findPointerIndex(dragId);
        // Pointer not in this event (dragId -1 or already lifted): nothing to report.
        if (index < 0) {
            return;
        }
        float x = event.getX(index);
        float y = event.getY(index);
        float dx = x - lastX;
        float dy = y - lastY;
        lastX = x;
        lastY = y;
        if (dx != 0 || dy != 0) {
            listener.onDraging(dx, dy);
        }
    }

    private void startZoom(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return;
        }
        // Uses the pointers at index 0 and 1, which need not be the two newest fingers.
        firstId = event.getPointerId(0);
        secondId = event.getPointerId(1);
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        startDistance = (float) Math.sqrt(dx * dx + dy * dy);
        lastAngle = Math.toDegrees(Math.atan2(dy, dx));
        lastScale = 1;
        zooming = true;
        // Dragging stops while pinching; a pinch that ends on a pointer-up restarts it from a
        // remaining finger.
        dragId = -1;
        listener.onZoomStarted();
    }

    /**
     * Reports scale and turn for the pinch; when ending, reports them as onZoomEnded.
     */
    private void zoomStep(MotionEvent event, boolean ending) {
        int first = event.findPointerIndex(firstId);
        int second = event.findPointerIndex(secondId);
        // Without both fingers the last scale stands and nothing turned.
        double scale = lastScale;
        float turn = 0;
        if (first >= 0 && second >= 0) {
            float dx = event.getX(second) - event.getX(first);
            float dy = event.getY(second) - event.getY(first);
            // Fingers starting on the same pixel give distance 0; the scale then stays at its last
            // value. Example: 100 px apart at the start, 150 px now gives 1.5.
            if (startDistance > 0) {
                scale = Math.sqrt(dx * dx + dy * dy) / startDistance;
            }
            // Screen y points down, so a growing angle is a clockwise turn.
            double angle = Math.toDegrees(Math.atan2(dy, dx));
            double delta = angle - lastAngle;
            // Keeps the turn within (-180, 180]: going from 170 to -170 degrees is +20, not -340.
            if (delta > 180) {
                delta -= 360;
            } else if (delta <= -180) {
                delta += 360;
            }
            lastAngle = angle;
            // Kept so that a later step missing a finger repeats this scale.
            lastScale = scale;
            turn = (float) delta;
        }
        if (ending) {
            zooming = false;
            firstId = -1;
            secondId = -1;
            listener.onZoomEnded(scale, turn);
        } else {
            listener.onZoomingOrRotating(scale, turn);
        }
    }

    /**
     * Hears the gestures found by MultiTouchSupport.
     */
    interface MultiTouchZoomListener {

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
}
