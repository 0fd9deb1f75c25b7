// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), written from the app's calls: the
// platform's AlertDialog lists, one per level.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/** A two-level picker: a list of the first level, then a list of the chosen item's second level. */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options1Items;
    private List<List<T>> options2Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    public void show() {
        new AlertDialog.Builder(context).setItems(labels(options1Items), (d, o1) -> {
            if (options2Items == null) {
                listener.onOptionsSelect(o1, 0, 0, ((AlertDialog) d).getListView());
                return;
            }
            new AlertDialog.Builder(context).setItems(labels(options2Items.get(o1)),
                    (d2, o2) -> listener.onOptionsSelect(o1, o2, 0, ((AlertDialog) d2).getListView())).show();
        }).show();
    }

    private static CharSequence[] labels(List<?> items) {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        return labels;
    }
}
