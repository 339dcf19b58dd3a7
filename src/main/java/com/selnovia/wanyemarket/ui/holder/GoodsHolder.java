/*
 * Binds a Goods section into a list whose rows open goods detail, a "more" link to the chosen
 * goods screen, and an optional no-more label. The animating handler is passed through to the
 * adapter as given.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Goods;
import com.selnovia.wanyemarket.ui.adapter.AnimatedGoodsAdapter;
import com.selnovia.wanyemarket.ui.home.ChosenGoods;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.MyListView;


public class GoodsHolder extends RecyclerView.ViewHolder{
    Context context;
    MyListView       goodsList;
    TextView         noMoreText, moreLink;

    AnimatedGoodsAdapter                goodsAdapter;

    public GoodsHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        goodsList = (MyListView) itemView.findViewById(R.id.listView1);
        moreLink = (TextView) itemView.findViewById(R.id.textView2);
        noMoreText = (TextView) itemView.findViewById(R.id.textView_No_More);
    }

    public void bind(final Goods goods, Handler animatingHandler,boolean showNoMore){
        // A fresh adapter each bind, so a reused holder never keeps rows from an earlier section.
        goodsAdapter = new AnimatedGoodsAdapter(context, goods.getGoods(), animatingHandler);
        goodsList.setAdapter(goodsAdapter);
        goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // The row index goes straight into goods.getGoods().
                context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Good.class.getName(), goods.getGoods().get(index)));
            }
        });
        // The link opens the same screen whatever goods were bound.
        moreLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ChosenGoods.class));
            }
        });
        // The caller decides whether the no-more label shows; this holder does not look at the
        // list size for it.
        noMoreText.setVisibility(showNoMore ? View.VISIBLE : View.GONE);
    }
}
