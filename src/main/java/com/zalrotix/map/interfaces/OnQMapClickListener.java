/*
 * Callback that receives a screen press position and returns a boolean reply.
 */
package com.zalrotix.map.interfaces;

import android.graphics.PointF;

public interface OnQMapClickListener {

    boolean onPressEvent(PointF px);
}
