/*
 * Reserves spacing around each item of a RecyclerView and paints divider rectangles of one colour
 * into that space. A layout manager that is not a GridLayoutManager is treated as a single column.
 * getItemOffsets reserves a bottom gap under every row except the last (unless the last-divider
 * flag is set) and splits the column gap between neighbouring cells. onDraw fills a strip under
 * the rows that have a gap and a strip after every cell except the last column. The builder
 * collects the colour, sizes and flag, and the colour resource is resolved once in the
 * constructor.
 */
package cn.gd40.industrial.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dividers for linear and grid lists: horSize is the gap between rows, verSize the gap between
 * columns, both painted in the given colour. The last row gets a divider only with
 * showLastDivider(true).
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHorSize;
    private final int mVerSize;
    private final boolean mShowLastDivider;

    private GridItemDecoration(Builder builder) {
        mPaint.setColor(ContextCompat.getColor(builder.context, builder.colorRes));
        mHorSize = builder.horSize;
        mVerSize = builder.verSize;
        mShowLastDivider = builder.showLastDivider;
    }

    /**
     * Any other layout manager, or none at all, counts as one span, so the list is treated as a
     * single column.
     */
    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private boolean isLastRow(RecyclerView parent, int position, int spanCount) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Compares the item's row with the row of the last item. With 4 spans and 10 items,
        // positions 8 and 9 are in row 2, the same row as item 9, so both count as last-row items.
        return position / spanCount == (count - 1) / spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items with no adapter position keep zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = spanCount(parent);
        int column = position % spanCount;
        // Splits the column gap so every cell gives up the same total width: left grows and right
        // shrinks with the column. With 4 spans and verSize 12, column 0 gets left 0 and right 9,
        // column 1 gets left 3 and right 6, and column 3 gets left 9 and right 0. Adjacent cells
        // therefore sum to 12.
        outRect.left = column * mVerSize / spanCount;
        outRect.right = mVerSize - (column + 1) * mVerSize / spanCount;
        // The last row gets no bottom gap unless showLastDivider was set.
        outRect.bottom = !isLastRow(parent, position, spanCount) || mShowLastDivider ? mHorSize : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = spanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Uses the same last-row rule as getItemOffsets, so the painted strip falls inside
            // space that was reserved.
            if (!isLastRow(parent, position, spanCount) || mShowLastDivider) {
                // The strip is as wide as the child and as tall as the row gap, drawn just below
                // the child.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHorSize, mPaint);
            }
            // There is no strip after the last column. With one span that means no vertical strips
            // at all.
            if (position % spanCount != spanCount - 1) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mVerSize, child.getBottom(), mPaint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * The default colour is transparent, so the gaps stay but nothing visible is painted
         * unless color is called.
         */
        private int colorRes = android.R.color.transparent;
        private int horSize;
        private int verSize;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(@ColorRes int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public Builder horSize(int horSize) {
            this.horSize = horSize;
            return this;
        }

        public Builder verSize(int verSize) {
            this.verSize = verSize;
            return this;
        }

        /**
         * Sets the row gap and the column gap to the same value.
         */
        public Builder size(int size) {
            this.horSize = size;
            this.verSize = size;
            return this;
        }

        public Builder showLastDivider(boolean showLastDivider) {
            this.showLastDivider = showLastDivider;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
