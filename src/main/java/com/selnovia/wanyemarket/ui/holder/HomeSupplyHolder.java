/*
 * Binds one ActivityObj into the home screen's activity area: a list of activities, a list of
 * group goods, and two auto-scrolling tickers of supply and demand entries. The constructor wires
 * the links that do not depend on data, to the supply list and the group activity screen. bind
 * fills each part and hides the activity and goods blocks when their lists are empty. Empty ticker
 * lists are swapped for a single placeholder entry, and the ticker click handlers check the real
 * lists again to tell a placeholder tap from a real one.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ActivityObj;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Supply;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.adapter.ActivityListAdapter;
import com.selnovia.wanyemarket.ui.adapter.GoodListAdapter;
import com.selnovia.wanyemarket.ui.home.ActivityGoods;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.TgActivity;
import com.selnovia.wanyemarket.ui.home.supply.MySupplyList;
import com.selnovia.wanyemarket.ui.home.supply.SupplyList;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.widget.AutoScrollView;
import com.selnovia.wanyemarket.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class HomeSupplyHolder extends RecyclerView.ViewHolder{
    Context context;
    MyListView       goodsList;
    AutoScrollView suppliesGScroll, suppliesXScroll;
    TextView         moreText;

    LinearLayout tgLayout, specialLayout,gxLayout;
    View             suppliesGTitle, suppliesXTitle;

    MyListView activityList;
    ActivityListAdapter activityAdapter;
    public HomeSupplyHolder(View itemView) {
        super(itemView);
        // Must be a Base activity, because the ticker handlers cast it to read the login state.
        context = itemView.getContext();
        activityList = (MyListView) itemView.findViewById(R.id.listView);
        goodsList = (MyListView) itemView.findViewById(R.id.lv);

        suppliesGScroll = (AutoScrollView) itemView.findViewById(R.id.tv_g);
        suppliesXScroll = (AutoScrollView) itemView.findViewById(R.id.tv_x);

        moreText = (TextView) itemView.findViewById(R.id.tv_more);
        moreText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SupplyList.class));
            }
        });

        itemView.findViewById(R.id.textView1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, TgActivity.class));
            }
        });

        specialLayout = (LinearLayout) itemView.findViewById(R.id.special_layout);
        tgLayout = (LinearLayout) itemView.findViewById(R.id.tg_layout);
        gxLayout = (LinearLayout) itemView.findViewById(R.id.gx_layout);

        suppliesGTitle = itemView.findViewById(R.id.ll_g);
        suppliesXTitle = itemView.findViewById(R.id.ll_x);
    }

    public void bind(final ActivityObj activityObj){


        // An empty list only hides the block; the adapter and listener from an earlier bind stay
        // on the list.
        if(activityObj.getActivities().isEmpty()){
            specialLayout.setVisibility(View.GONE);
        }else{
            specialLayout.setVisibility(View.VISIBLE);
            activityAdapter = new ActivityListAdapter(context, activityObj.getActivities());
            activityList.setAdapter(activityAdapter);
            activityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // Passes the tapped activity's name and id; the index is used as is, with no
                    // header offset.
                    context.startActivity(new Intent(context, ActivityGoods.class).putExtra("name", activityObj.getActivities().get(index).getName()).putExtra("huodong_id", activityObj.getActivities().get(index).getId()));

                }
            });
        }

        if(activityObj.getGoods().isEmpty()){
            tgLayout.setVisibility(View.GONE);
        }else{
            tgLayout.setVisibility(View.VISIBLE);
            GoodListAdapter goodsAdapter = new GoodListAdapter(context, activityObj.getGoods());
            goodsList.setAdapter(goodsAdapter);
            goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // The tapped row's Good goes whole into the intent, keyed by the Good class
                    // name.
                    context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Good.class.getName(), activityObj.getGoods().get(index)));

                }
            });
        }

        // An empty supply list shows a single placeholder entry with a prompt to publish, so the
        // ticker always has something to show.
        if(activityObj.getSuppliesG().isEmpty()){

            List<Supply> supplies = new ArrayList<Supply>();
            Supply supply = new Supply();
            supply.setTitle("暂无供应信息，快来发布吧！");
            supplies.add(supply);
            suppliesGScroll.setList(supplies);
        }else{
            suppliesGScroll.setList(activityObj.getSuppliesG());
        }

        // Same placeholder scheme for the demand ticker, with its own prompt.
        if(activityObj.getSuppliesX().isEmpty()){
            List<Supply> supplies = new ArrayList<Supply>();
            Supply supply = new Supply();
            supply.setTitle("暂无需求信息，快来发布吧！");
            supplies.add(supply);
            suppliesXScroll.setList(supplies);
        }else{
            suppliesXScroll.setList(activityObj.getSuppliesX());
        }

        // Always shown, since each ticker has at least one entry after the steps above.
        gxLayout.setVisibility(View.VISIBLE);


        suppliesGScroll.setClickListener(new AutoScrollView.ClickListener() {

            @Override
            public void onClick(int index) {
                // An empty real list means the tap was on the placeholder: a logged-in user goes
                // to their own supply list, others go to login with EXTRA_BACK set to true.
                if(activityObj.getSuppliesG().isEmpty()){
                    if(((Base)context).isLoggedIn()){
                        context.startActivity(new Intent(context, MySupplyList.class));
                    }else{
                        context.startActivity(new Intent(context, Login.class).putExtra(Login.EXTRA_BACK, true));
                    }
                }else{
                    // Otherwise opens the in-app browser on a relative page with the entry's id,
                    // so id 42 gives yh_user_gongxu_info_1_0.html?gx_id=42&.
                    context.startActivity(new Intent(context, IBrowser.class)
                            .putExtra("TITLE", "供需详情")
                            .putExtra("URL", "yh_user_gongxu_info_1_0.html?gx_id=" + activityObj.getSuppliesG().get(index).getId()+"&"));
                }

            }
        });
        suppliesXScroll.setClickListener(new AutoScrollView.ClickListener() {

            @Override
            public void onClick(int index) {
                // Same rules as the supply ticker, reading the demand list.
                if(activityObj.getSuppliesX().isEmpty()){
                    if(((Base)context).isLoggedIn()){
                        context.startActivity(new Intent(context, MySupplyList.class));
                    }else{
                        context.startActivity(new Intent(context, Login.class).putExtra(Login.EXTRA_BACK, true));
                    }
                }else{
                    context.startActivity(new Intent(context, IBrowser.class)
                            .putExtra("TITLE", "供需详情")
                            .putExtra("URL", "yh_user_gongxu_info_1_0.html?gx_id=" + activityObj.getSuppliesX().get(index).getId()+"&"));
                }
            }
        });
    }
}
