/*
 * Keeps a screen-local list of typed messages. The send button appends the trimmed input to the
 * adapter behind the list view and clears the field.
 */
package com.selnovia.wanyemarket.ui.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.easeui.EaseConstant;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/**
 * 与店铺聊天，标题为对方名称（EaseConstant.OTHER）。IM 替身不收发消息，发出的消息列在本界面。
 */
public class Chat extends Base implements View.OnClickListener {
    ArrayAdapter<String> adapter;
    EditText input;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar();
        setTitle(getIntent().getStringExtra(EaseConstant.OTHER));
        // The adapter starts empty and holds the only copy of the messages shown on this screen.
        adapter = new ArrayAdapter<>(this, R.layout.item_text);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        input = (EditText) findViewById(R.id.editText1);
        findViewById(R.id.button1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Blank or whitespace-only input is dropped and the field is left as it is, so an empty
        // row is never added.
        String text = input.getText().toString().trim();
        if (!text.isEmpty()) {
            adapter.add(text);
            input.setText("");
        }
    }
}
