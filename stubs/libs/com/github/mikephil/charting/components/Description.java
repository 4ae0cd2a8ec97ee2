// Stand-in for MPAndroidChart's Description (not served by any registry): the text a chart shows
// in its corner. The app only ever clears it, and the stand-in chart draws none.
package com.github.mikephil.charting.components;

public class Description {
}
