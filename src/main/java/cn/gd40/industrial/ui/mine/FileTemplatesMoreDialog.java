/*
 * A dialog fragment menu whose three entries each just dismiss it. onResume pins its window to the
 * bottom of the screen at full width.
 */
package cn.gd40.industrial.ui.mine;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseDialogFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

/**
 * 文件模板 更多: a bottom menu (instructions, system parameters, cancel).
 */
@EFragment(R.layout.dialog_file_templates_more)
public class FileTemplatesMoreDialog extends BaseDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.MainAddDialogFragment);
    }

    @AfterViews
    public void afterViews() {
    }

    /**
     * What these two entries show is not known from the code, so they only close the menu.
     */
    @Click
    void instructions() {
        dismiss();
    }

    @Click
    void systemParameter() {
        dismiss();
    }

    @Click
    void cancel() {
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, once the dialog and its window exist; the height follows the
        // menu's content.
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }
}
