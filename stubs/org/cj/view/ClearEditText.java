/*
 * Stand-in for the maker's org.cj.view.ClearEditText: an EditText whose right-hand clear icon empties it.
 */
package org.cj.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ClearEditText extends EditText {
    Drawable clear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        onTextChanged(getText(), 0, 0, 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // 有内容才显示清除图标（父类构造时 clear 还未建好）
        if (clear != null) {
            Drawable[] d = getCompoundDrawables();
            setCompoundDrawables(d[0], d[1], text.length() > 0 ? clear : null, d[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && e.getX() > getWidth() - getTotalPaddingRight())
            setText("");
        return super.onTouchEvent(e);
    }
}
