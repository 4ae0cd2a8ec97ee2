// Stand-in for MPAndroidChart's Legend (not served by any registry). The stand-in chart draws no
// legend; it only keeps whether one is wanted.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
