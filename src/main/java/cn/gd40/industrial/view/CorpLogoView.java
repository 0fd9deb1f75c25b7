/*
 * Image view for a company logo. It loads the logo through Glide and, when real-name status is
 * set, draws a blue circle with a white check in the bottom-right corner over the image. Once a
 * company is set, a click opens that company's home page.
 */
package cn.gd40.industrial.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.utils.CompanyUtils;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.widgets.NiceImageView;

/**
 * 企业 logo：加载 logo 图片，已实名认证时在右下角画认证标记；设置企业后点击打开企业主页
 */
public class CorpLogoView extends NiceImageView {
    /**
     * Fill paint for the badge circle.
     */
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stroke paint for the check mark; its width is set on every draw from the badge size.
     */
    private final Paint mCheckPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused path for the check mark, reset on each draw.
     */
    private final Path mCheckPath = new Path();
    private boolean mRealStatus;
    private CompanyModel mCompany;

    public CorpLogoView(Context context) {
        this(context, null);
    }

    public CorpLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBadgePaint.setColor(Color.parseColor("#2F80ED"));
        mCheckPaint.setColor(Color.WHITE);
        mCheckPaint.setStyle(Paint.Style.STROKE);
        mCheckPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public CorpLogoView setLogoUrl(String url) {
        GlideUtils.load(getContext(), url, this);
        return this;
    }

    public CorpLogoView setCompany(CompanyModel company) {
        mCompany = company;
        if (company != null) {
            // The listener reads mCompany at click time, so a later setCompany changes the target
            // without re-registering.
            setOnClickListener(v -> CompanyUtils.toCompanyHomePage(mCompany));
        } else {
            setOnClickListener(null);
            // Passing a null listener leaves the view clickable, so clickability is turned off
            // explicitly.
            setClickable(false);
        }
        return this;
    }

    public CorpLogoView setRealStatus(boolean realStatus) {
        mRealStatus = realStatus;
        // Triggers a redraw so the badge appears or disappears at once.
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the badge sits on top of it.
        super.onDraw(canvas);
        if (!mRealStatus) {
            return;
        }
        // The radius is a sixth of the shorter side, and the centre is one radius in from the
        // right and bottom edges: for 120 by 90, r = 15 and the centre is at (105, 75), touching
        // both edges.
        float r = Math.min(getWidth(), getHeight()) / 6f;
        float cx = getWidth() - r;
        float cy = getHeight() - r;
        canvas.drawCircle(cx, cy, r, mBadgePaint);
        // The stroke scales with the badge: r = 15 gives a 5 pixel line.
        mCheckPaint.setStrokeWidth(r / 3);
        // Reset so segments from earlier draws do not accumulate.
        mCheckPath.reset();
        // The check runs from the left of centre down to just left of centre below it, then up to
        // the upper right: for r = 15 around (105, 75), that is (97.5, 75), then (103.1, 80), then
        // (112.5, 70).
        mCheckPath.moveTo(cx - r / 2, cy);
        mCheckPath.lineTo(cx - r / 8, cy + r / 3);
        mCheckPath.lineTo(cx + r / 2, cy - r / 3);
        canvas.drawPath(mCheckPath, mCheckPaint);
    }
}
