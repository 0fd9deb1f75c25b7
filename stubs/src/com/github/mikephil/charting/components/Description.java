// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
