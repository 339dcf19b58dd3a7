/*
 * Supply/demand rows show the title and "供应" for type 1 or "需求" for any other type, with the row
 * picture hidden. When mode is 3, each row shows a delete button that sends a delete request for
 * its supply through the hosting Base activity. setMode redraws all rows.
 */
package com.selnovia.wanyemarket.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Supply;
import com.selnovia.wanyemarket.net.goods.DeleteSupplyRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * 供需列表行：标题、供应/需求；mode 3(我的供需)时每行可删除，结果由所在 Base 页面处理
 */
public class SupplyListAdapter extends BaseListAdapter<Supply> {

    /**
     * Starts at 0; only the value 3 shows the delete button.
     */
    int mode;

    public SupplyListAdapter(Context context, List<Supply> supplies) {
        super(context, supplies, R.layout.item_row);
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(int position, View view) {
        final Supply supply = getItem(position);
        // Reuses the shop row layout but has no picture to show.
        view.findViewById(R.id.iv_img).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_name)).setText(supply.getTitle());
        ((TextView) view.findViewById(R.id.tv_info)).setText(supply.getType() == 1 ? "供应" : "需求");
        ImageView delete = (ImageView) view.findViewById(R.id.bt_action);
        // Visibility is set on every bind, so recycled rows follow the current mode.
        delete.setVisibility(mode == 3 ? View.VISIBLE : View.GONE);
        delete.setImageResource(android.R.drawable.ic_menu_delete);
        // supply is final, so each listener deletes the item bound at that moment. context must be
        // a Base activity, or the cast in onClick fails.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Base) context).sendRequest(new DeleteSupplyRequest(supply.getId()));
            }
        });
    }
}
