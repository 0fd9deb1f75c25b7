// Stand-in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview), written from the app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Receives the chosen index of each level; levels not set give 0. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
