// Stand-in for SuperSLiM's LinearSLM (not served by any registry): only the id by which a section
// asks for linear layout, which is the only layout the stand-in LayoutManager has.
package com.tonicartos.superslim;

public class LinearSLM {
    public static final int ID = 1;
}
