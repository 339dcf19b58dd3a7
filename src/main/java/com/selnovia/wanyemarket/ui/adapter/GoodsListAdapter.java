/*
 * Order confirmation rows, where each row's remark box writes back into the Good it currently
 * shows. getView attaches one TextWatcher per inflated row, and bind points the box at its Good
 * through the view tag. getGoods returns the same list object, with the remarks filled in.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单的商品行：图片、名称、单价×数量；need_bz 为 "1" 的商品可填写备注(存入 orderRemark)
 */
public class GoodsListAdapter extends BaseListAdapter<Good> {

    public GoodsListAdapter(Context context, List<Good> goods) {
        super(context, goods, R.layout.item_order_good);
    }

    public void setGoods(List<Good> goods) {
        setData(goods);
    }

    public ArrayList<Good> getGoods() {
        // This returns the held list, not a copy, and the cast requires that the list passed in be
        // an ArrayList.
        return (ArrayList<Good>) data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            // The watcher is added only when a row is inflated, so recycled rows never pile up
            // extra watchers.
            final EditText remarkEdit = (EditText) convertView.findViewById(R.id.et_remark);
            remarkEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // tag 为该行当前绑定的商品，绑定过程中为 null
                    if (remarkEdit.getTag() != null) {
                        ((Good) remarkEdit.getTag()).setOrderRemark(s.toString());
                    }
                }
            });
        }
        bind(position, convertView);
        return convertView;
    }

    @Override
    protected void bind(int position, View view) {
        Good good = getItem(position);
        Glide.with(context).load(good.getImg()).error(R.mipmap.network).into((ImageView) view.findViewById(R.id.iv_img));
        ((TextView) view.findViewById(R.id.tv_name)).setText(good.getName());
        ((TextView) view.findViewById(R.id.tv_info)).setText("¥" + good.getOri_price() + " × " + good.getBuy_sum());
        EditText remarkEdit = (EditText) view.findViewById(R.id.et_remark);
        // Clearing the tag first means the setText below fires the watcher with no target.
        // Example: a row moves from good A to good B; without this step, B's remark text would be
        // written into A.
        remarkEdit.setTag(null);
        // Hidden boxes still get their hint, text and tag, so a hidden box never keeps a stale
        // Good.
        remarkEdit.setVisibility("1".equals(good.getNeed_bz()) ? View.VISIBLE : View.GONE);
        remarkEdit.setHint(good.getBz_tishi());
        remarkEdit.setText(good.getOrderRemark());
        // The tag is set last, so only the user's own edits reach this Good.
        remarkEdit.setTag(good);
    }
}
