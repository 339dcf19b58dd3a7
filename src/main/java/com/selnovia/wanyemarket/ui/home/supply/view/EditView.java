/*
 * Builds a vertical entry with a content view on top, supplied by a subclass, and a row of three
 * buttons below it. The buttons report insert, move-up and delete to an EditViewListener, together
 * with the entry's position. The owner must call setListener and setPosition before any button is
 * clicked, because onClick uses both fields directly.
 */
package com.selnovia.wanyemarket.ui.home.supply.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 供需内容条目：内容在上，下面一排 插入、上移、删除 按钮，点击交给 EditViewListener
 */
public class EditView extends LinearLayout implements View.OnClickListener {

    public interface EditViewListener {
        void onInsert(int position);

        void onDelete(int position);

        void onMove(EditView view, int position);
    }

    EditViewListener listener;
    /**
     * The index reported to the listener. The owner keeps it current through setPosition.
     */
    int position;
    /** 上移动画后的 translationY */
    float offset;

    public EditView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        // The order of these labels fixes each button's child index in the bar, and onClick relies
        // on that index.
        for (String s : new String[]{"插入", "上移", "删除"}) {
            Button b = new Button(context);
            b.setText(s);
            b.setOnClickListener(this);
            bar.addView(b);
        }
        addView(bar);
    }

    /** 子类放入内容视图 */
    void setContent(View content) {
        // The content is inserted at index 0 so it stays above the button bar. Width is
        // match-parent and height is zero with weight 1, so the content takes the remaining
        // vertical space.
        addView(content, 0, new LayoutParams(-1, 0, 1));
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the clicked button's index in the bar: 0 is insert, 1 is move, and any
        // other index is delete.
        switch (((ViewGroup) v.getParent()).indexOfChild(v)) {
            case 0:
                listener.onInsert(position);
                break;
            case 1:
                listener.onMove(this, position);
                break;
            default:
                listener.onDelete(position);
        }
    }

    public void setListener(EditViewListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    /**
     * A plain entry always counts as non-empty. EditTextView overrides this to check its text.
     */
    public boolean isEmpty() {
        return false;
    }
}
