// Stand-in for MPAndroidChart's PieEntry (not served by any registry): one slice's value and the
// data it carries.
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;
    private final Object data;

    public PieEntry(float value, Object data) {
        this.value = value;
        this.data = data;
    }

    public float getValue() {
        return value;
    }
}
