/*
 * Lays out children left to right and wraps to a new row when the next child would pass the right
 * padding. The same spacing value separates columns and rows. Measuring and layout both go through
 * place, which computes positions and applies them only when asked, so row breaks follow the same
 * rule in both passes.
 */
package com.quavozo.brokers.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavozo.brokers.R;

/**
 * 流式布局：子 view 从左到右排列，一行放不下时换行
 */
public class FlowLayout extends ViewGroup {
    private final int mSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = getResources().getDimensionPixelOffset(R.dimen.padding_normal2);
    }

    /**
     * 每个文字加一个标签
     */
    public void addTextLabels(String[] labels) {
        // Each label gets twice as much horizontal padding as vertical padding.
        int padding = getResources().getDimensionPixelOffset(R.dimen.padding_small2);
        for (String label : labels) {
            TextView text = new TextView(getContext());
            text.setText(label);
            text.setTextSize(12);
            text.setTextColor(getResources().getColor(R.color.color_label_text));
            text.setBackgroundColor(getResources().getColor(R.color.color_label_bg));
            text.setPadding(2 * padding, padding, 2 * padding, padding);
            addView(text);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit the row is treated as endless, so all children fall on a single row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = Integer.MAX_VALUE;
        }
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Height is the bottom of the last row plus the bottom padding; the measured width is
        // taken from the spec as given.
        int height = place(width, false) + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /**
     * 逐个排下子 view，返回最后一行的底边
     */
    private int place(int width, boolean layout) {
        int right = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child wraps only when something already sits on the row, so a child wider than the
            // row is placed at the row start instead of wrapping again. Example with no padding,
            // width 300 and spacing 10: children 100 and 120 wide land at x 0 and 110. A 90-wide
            // child at x 240 would end at 330, so it moves to x 0 of the next row.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight;
    }
}
