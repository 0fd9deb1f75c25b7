// Stand-in for MPAndroidChart's ComponentBase (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.components;

/** A part of the chart that can be turned off. */
public abstract class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
