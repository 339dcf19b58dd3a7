/*
 * Builds all of its content in code: the good's name, one radio row per option name, a quantity
 * stepper and a confirm button. Every control reads and writes the Good the dialog holds.
 * updateGood rebuilds the view from scratch, so the page can call it again with a changed Good.
 * Option taps edit good's paras in place and notify the listener at once. Quantity changes stay in
 * good's buy_sum until confirm sends good with the current actionType.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选规格和数量的底部对话框。buyParas 按名称分组，每组选中的一项放进 paras 并回调切换规格（团购商品回调参加团购）；
 * 确定按当前动作回调。
 */
public class SpecDialog extends BottomDialog {
    /**
     * Set to true by every construction; nothing here resets it.
     */
    public static boolean initialized;
    final SpecActionListener listener;
    Good good;
    /**
     * Stays 0 until setActionType is called, and confirm reports whatever value it holds at that
     * moment.
     */
    int actionType;

    public SpecDialog(Context context, Good good, SpecActionListener listener) {
        super(context);
        this.listener = listener;
        updateGood(good);
        // Stretches the window to full screen width; its height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initialized = true;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void updateGood(final Good good) {
        this.good = good;
        // A quantity below 1, such as 0 on a fresh Good, is raised to 1 so the stepper starts from
        // a valid count.
        if (good.getBuy_sum() < 1)
            good.setBuy_sum(1);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(24, 24, 24, 24);
        root.addView(text(good.getName()));
        // LinkedHashMap keeps the options grouped by name, in the order their names first appear
        // in buyParas. For example, colour red, size M, colour blue gives a colour row (red, blue)
        // followed by a size row (M).
        Map<String, List<Good.Para>> groups = new LinkedHashMap<>();
        for (Good.Para p : good.getBuyParas())
            groups.computeIfAbsent(p.getName(), k -> new ArrayList<>()).add(p);
        for (List<Good.Para> options : groups.values()) {
            // Each group holds at least one option, so the group's first option supplies the row
            // label.
            root.addView(text(options.get(0).getName()));
            RadioGroup group = new RadioGroup(getContext());
            group.setOrientation(LinearLayout.HORIZONTAL);
            for (Good.Para p : options) {
                RadioButton b = new RadioButton(getContext());
                b.setText(p.getValue());
                group.addView(b);
                // The checked state comes from paras, so a rebuilt dialog shows the selections
                // already made.
                b.setChecked(isChosen(p));
                b.setOnClickListener(v -> select(p));
            }
            root.addView(group);
        }
        LinearLayout row = new LinearLayout(getContext());
        TextView count = text(String.valueOf(good.getBuy_sum()));
        Button minus = new Button(getContext()), plus = new Button(getContext()), ok = new Button(getContext());
        minus.setText("-");
        plus.setText("+");
        ok.setText("确定");
        // Both buttons go through changeCount, which updates good and this label together.
        minus.setOnClickListener(v -> changeCount(count, -1));
        plus.setOnClickListener(v -> changeCount(count, 1));
        row.addView(minus);
        row.addView(count);
        row.addView(plus);
        root.addView(row);
        ok.setOnClickListener(v -> {
            // 加入购物车成功后由页面关闭对话框
            if (actionType != GoodsDetail.ACTION_ADD_CART)
                dismiss();
            // The listener always receives good itself, carrying the quantity and options chosen
            // so far.
            listener.onAction(actionType, good);
        });
        root.addView(ok);
        setContentView(root);
    }

    TextView text(String s) {
        TextView v = new TextView(getContext());
        v.setText(s);
        return v;
    }

    /** p（名称和值）是否已在 paras 中 */
    boolean isChosen(Good.Para p) {
        // Matches on both name and value. select keeps paras at one entry per name.
        for (Good.Para c : good.getParas())
            if (c.getName().equals(p.getName()) && c.getValue().equals(p.getValue()))
                return true;
        return false;
    }

    void select(Good.Para p) {
        // Removing every entry with this name first leaves one choice per name. The iterator's
        // remove is used because removing during a for-each would throw
        // ConcurrentModificationException.
        for (Iterator<Good.Para> it = good.getParas().iterator(); it.hasNext(); )
            if (it.next().getName().equals(p.getName()))
                it.remove();
        good.getParas().add(p);
        // Fires on every tap, even a re-tap of the current option, and does not rebuild the view
        // itself.
        listener.onAction(good.isTg() ? GoodsDetail.ACTION_GROUP_BUY : GoodsDetail.ACTION_CHANGE_SPEC, good);
    }

    /** 数量在 1 到库存之间（库存未知时不限上限） */
    void changeCount(TextView count, int delta) {
        int n = good.getBuy_sum() + delta;
        // Example: with buy_sum 3 and inventory 3, plus gives 4, which exceeds 3 and is dropped.
        // Minus from 1 gives 0, which is also dropped.
        if (n < 1 || (good.getInventory_sum() > 0 && n > good.getInventory_sum()))
            return;
        good.setBuy_sum(n);
        count.setText(String.valueOf(n));
    }

    public interface SpecActionListener {
        void onAction(int actionType, Good selectedGood);
    }
}
