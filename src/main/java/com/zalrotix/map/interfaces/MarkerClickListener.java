/*
 * Callback for a tapped overlay marker; its result becomes the tap's handled flag.
 */
package com.zalrotix.map.interfaces;

import com.zalrotix.map.overlay.OverlayObject;

public interface MarkerClickListener {
	boolean onMarkerClick(OverlayObject marker);
}
