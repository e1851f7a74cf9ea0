// Stand-in for MPAndroidChart's XAxis (which no registry serves): draws nothing and keeps only what a caller reads.
package com.android.foundation.ui.component.chart.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }
}
