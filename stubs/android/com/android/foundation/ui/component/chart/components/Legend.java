// Stand-in for MPAndroidChart's Legend (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.components;

/**
 * Chart legend; only whether it is shown is kept.
 */
public class Legend {

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendHorizontalAlignment {
        CENTER
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setWordWrapEnabled(boolean enabled) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }
}
