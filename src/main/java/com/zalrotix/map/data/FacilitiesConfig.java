/*
 * Process-wide switchboard for which facility types get drawn, kept as one int bitmask in which
 * type n owns bit 1 << (n - 1). Setters change bits and then call the single registered listener,
 * and RotatedMapBox.isFacilitiesNeedDraw reads the mask through isProtypeNeedDraw. The mask starts
 * at 0, so types 1 to 16 stay hidden until something turns them on.
 */
package com.zalrotix.map.data;

public class FacilitiesConfig {
    private static Object lock = new Object();
    private static FacilitiesConfig instance = null;
    /**
     * A set bit n-1 means type n is drawn; isProtypeNeedDraw reads only the low 16 bits.
     */
    private int visibilityMask = 0;
    /**
     * Single listener slot: setConfigChangeListener replaces it, and null turns notification off.
     */
    private OnFacilitiesCofigChangeListener changeListener = null;

    /**
     * Runs on every setter call, even when the mask did not change; with no listener it does
     * nothing.
     */
    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.changed();
        }
    }


    /**
     * Lazily creates the one instance; the second null check under the lock makes a thread that
     * waited on the lock reuse the instance another thread just built.
     */
    public static FacilitiesConfig getSelf() {

        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FacilitiesConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false only for a type from 1 to 16 whose bit is clear. Example: with mask 0x5, type
     * 3 checks 0x4 and is drawn, while type 2 checks 0x2 and is not.
     */
    protected boolean isProtypeNeedDraw(int type) {
        boolean result = true;
        switch (type) {
            case 1:
                if ((visibilityMask & 0x1) == 0) {
                    result = false;
                }
                break;
            case 2:
                if ((visibilityMask & 0x2) == 0) {
                    result = false;
                }
                break;
            case 3:
                if ((visibilityMask & 0x4) == 0) {
                    result = false;
                }
                break;
            case 4:
                if ((visibilityMask & 0x8) == 0) {
                    result = false;
                }
                break;
            case 5:
                if ((visibilityMask & 0x10) == 0) {
                    result = false;
                }
                break;
            case 6:
                if ((visibilityMask & 0x20) == 0) {
                    result = false;
                }
                break;
            case 7:
                if ((visibilityMask & 0x40) == 0) {
                    result = false;
                }
                break;
            case 8:
                if ((visibilityMask & 0x80) == 0) {
                    result = false;
                }
                break;
            case 9:
                if ((visibilityMask & 0x100) == 0) {
                    result = false;
                }
                break;
            case 10:
                if ((visibilityMask & 0x200) == 0) {
                    result = false;
                }
                break;
            case 11:
                if ((visibilityMask & 0x400) == 0) {
                    result = false;
                }
                break;
            case 12:
                if ((visibilityMask & 0x800) == 0) {
                    result = false;
                }
                break;
            case 13:
                if ((visibilityMask & 0x1000) == 0) {
                    result = false;
                }
                break;
            case 14:
                if ((visibilityMask & 0x2000) == 0) {
                    result = false;
                }
                break;
            case 15:
                if ((visibilityMask & 0x4000) == 0) {
                    result = false;
                }
                break;
            case 16:
                if ((visibilityMask & 0x8000) == 0) {
                    result = false;
                }
                break;

            // Types outside 1..16, such as 0 or 17, keep result true and are always drawn.
            default:
        }
        return result;
    }


    /**
     * -1 sets every bit, so all 16 known types become visible; false clears the whole mask.
     */
    public void setAllVisibility(boolean b) {
        if (b) {
            visibilityMask = -1;
        } else {
            visibilityMask = 0;
        }
        notifyChanged();
    }

    public void setConfigChangeListener(OnFacilitiesCofigChangeListener l) {
        changeListener = l;
    }

    /**
     * Sets the escalator visibility.
     *
     * @param b
     *            the new escalator visibility
     */
    public void setEscalatorVisibility(boolean b) {
        // Toggles bit 0x2, the same bit setFacilitieVisibility uses for type 2.
        if (b) {
            visibilityMask |= 0x2;
        } else {
            visibilityMask &= ~(0x2);
        }
        notifyChanged();
    }

    /**
     * Sets the facilitie visibility.
     *
     * @param type
     *            the facilitie type, 1 to 16; other values are ignored
     * @param b
     *            whether facilities of this type are visible
     */
    public void setFacilitieVisibility(int type, boolean b) {
        // Picks bit 1 << (type - 1); example: type 10 gives 0x200.
        int bit = 0;
        switch (type) {
            case 1:
                bit = 0x1;
                break;
            case 2:
                bit = 0x2;
                break;
            case 3:
                bit = 0x4;
                break;
            case 4:
                bit = 0x8;
                break;
            case 5:
                bit = 0x10;
                break;
            case 6:
                bit = 0x20;
                break;
            case 7:
                bit = 0x40;
                break;
            case 8:
                bit = 0x80;
                break;
            case 9:
                bit = 0x100;
                break;
            case 10:
                bit = 0x200;
                break;
            case 11:
                bit = 0x400;
                break;
            case 12:
                bit = 0x800;
                break;
            case 13:
                bit = 0x1000;
                break;
            case 14:
                bit = 0x2000;
                break;
            case 15:
                bit = 0x4000;
                break;
            case 16:
                bit = 0x8000;
                break;

            default:
                // An out-of-range type leaves the mask alone and skips the listener call.
                return;

        }
        // OR sets the chosen bit, and AND with its complement clears it; the bits of other types
        // stay untouched.
        if (b) {
            visibilityMask |= bit;
        } else {
            visibilityMask &= ~(bit);
        }
        notifyChanged();
    }

    /**
     * Sets the toilet visibility.
     *
     * @param b
     *            the new toilet visibility
     */
    public void setToiletVisibility(boolean b) {
        // Toggles bit 0x10, the same bit setFacilitieVisibility uses for type 5.
        if (b) {
            visibilityMask |= 0x10;
        } else {
            visibilityMask &= ~(0x10);
        }
        notifyChanged();
    }

    /**
     * 变更时的监听.
     */
    public interface OnFacilitiesCofigChangeListener {

        /**
         * Called synchronously after each visibility setter, with no argument telling which type
         * changed.
         */
        void changed();
    }
}
