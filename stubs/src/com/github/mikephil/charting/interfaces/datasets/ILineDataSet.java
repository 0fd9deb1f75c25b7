// Stand-in for MPAndroidChart's ILineDataSet (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** A line's points and label. */
public interface ILineDataSet {
    List<Entry> getValues();

    String getLabel();
}
