/*
 * Lays out every row at full height instead of scrolling within its own bounds.
 */
package com.lanlelix.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部行的 ListView，放在 ScrollView 中时不再只显示一行
 */
public class WholeListView extends ListView {

    public WholeListView(Context context) {
        super(context);
    }

    public WholeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WholeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in the 30 bits MeasureSpec keeps
        // for size, because the top two bits hold the mode. AT_MOST with that size lets the list
        // grow to its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
