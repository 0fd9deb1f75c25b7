// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
