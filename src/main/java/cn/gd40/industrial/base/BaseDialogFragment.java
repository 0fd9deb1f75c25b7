/*
 * Base for the app's dialogs: holds a request observable and lets finish() dismiss the dialog.
 */
package cn.gd40.industrial.base;

import androidx.fragment.app.DialogFragment;

import io.reactivex.Observable;

/**
 * Base of the app's dialogs.
 */
public class BaseDialogFragment extends DialogFragment {
    protected Observable mObservable;

    public void finish() {
        dismiss();
    }
}
