/*
 * A supply/demand entry whose content is one EditText placed above the EditView button bar.
 * isEmpty is true when nothing has been typed, so blank text entries can be detected.
 */
package com.selnovia.wanyemarket.ui.home.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * 文字条目
 */
public class EditTextView extends EditView {
    EditText editText;

    public EditTextView(Context context) {
        super(context);
        // The EditText is created here and passed to setContent, which puts it at index 0, above
        // the buttons.
        editText = new EditText(context);
        setContent(editText);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(getText());
    }
}
