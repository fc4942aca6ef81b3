package com.zalrotix.map.data;

/**
 * 变更时的监听.
 */
public interface FacilitiesConfig$OnFacilitiesCofigChangeListener {

    /**
     * Called after every visibility change, including calls that leave the mask as it was.
     */
    void changed();
}
