package cn.gd40.industrial.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Play/pause and seek bar controller for the live player screen.
 */
public class MediaController extends android.widget.MediaController {

    public MediaController(Context context) {
        super(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
