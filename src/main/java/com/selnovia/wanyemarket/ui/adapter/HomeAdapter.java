/*
 * Feeds the home RecyclerView: first a fixed order of optional header sections, then one row per
 * paged Good. sections() rebuilds the list of present sections on every call, and getItemCount,
 * getItemViewType and onBindViewHolder use its size as the offset where goods rows start. Goods
 * rows borrow AnimatedGoodsAdapter's binding over the same goods list. Only setAds refreshes the
 * view itself; the other setters rely on the caller to notify.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ActivityObj;
import com.selnovia.wanyemarket.bean.AdObj;
import com.selnovia.wanyemarket.bean.CardCoponsObj;
import com.selnovia.wanyemarket.bean.GiftsObj;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Goods;
import com.selnovia.wanyemarket.bean.GoodsTitle;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.bean.TypeObj;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.holder.BannerHolder;
import com.selnovia.wanyemarket.ui.holder.GoodsHolder;
import com.selnovia.wanyemarket.ui.holder.HomeSupplyHolder;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页：广告、分类、活动与供需、精选商品、推荐标题各为一个区块(为 null 时不显示)，其后是分页商品行
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 商品行为 0，HomeFragment 为类型 0 预留了 10 个回收位
    static final int GOOD = 0, AD = 1, TYPES = 2, ACTIVITY = 3, GOODS = 4, TITLE = 5;

    Context context;
    Handler handler;
    AdObj ads;
    TypeObj types;
    ActivityObj activity;
    Goods goods;
    GoodsTitle goodsTitle;
    /**
     * Starts as an empty list shared with rowAdapter, and setGoodsList replaces the reference in
     * both places.
     */
    List<Good> goodsList = new ArrayList<Good>();
    // 商品行的绑定与加入购物车按钮
    AnimatedGoodsAdapter rowAdapter;

    public HomeAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // rowAdapter is never attached to a view; it is used only for its row binding and cart
        // button.
        rowAdapter = new AnimatedGoodsAdapter(context, goodsList, handler);
    }

    public void setAds(AdObj ads) {
        this.ads = ads;
        notifyDataSetChanged();
    }

    public void setTypes(TypeObj types) {
        this.types = types;
    }

    /** 首页不显示卡券区块 */
    public void setCoupons(CardCoponsObj coupons) {
    }

    /** 有礼包时由 Main 提示第一个(同一礼包只提示一次) */
    public void setGifts(GiftsObj gifts) {
        // Null or empty gifts do nothing; otherwise the context must be a Main, since it is cast
        // to one.
        if (gifts != null && !gifts.getGifts().isEmpty()) {
            ((Main) context).showGiftTip(gifts.getGifts().get(0));
        }
    }

    public void setActivity(ActivityObj activity) {
        this.activity = activity;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public void setGoodsTitle(GoodsTitle goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public void setGoodsList(List<Good> goodsList) {
        this.goodsList = goodsList;
        // Both references must point at the same list, because rows are looked up in goodsList
        // here but bound from rowAdapter's data.
        rowAdapter.setData(goodsList);
    }

    List<Integer> sections() {
        // The order is fixed as AD, TYPES, ACTIVITY, GOODS, TITLE, skipping null fields. Example:
        // with only ads and goods set, the result is [AD, GOODS].
        List<Integer> s = new ArrayList<Integer>();
        if (ads != null) s.add(AD);
        if (types != null) s.add(TYPES);
        if (activity != null) s.add(ACTIVITY);
        if (goods != null) s.add(GOODS);
        if (goodsTitle != null) s.add(TITLE);
        return s;
    }

    @Override
    public int getItemCount() {
        // With that example and three goods, the count is 2 + 3 = 5.
        return sections().size() + goodsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        List<Integer> s = sections();
        // In the same example, position 1 gives GOODS and positions 2 to 4 give GOOD.
        return position < s.size() ? s.get(position) : GOOD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case AD:
                return new BannerHolder(inflater.inflate(R.layout.item_home_banner, parent, false));
            case ACTIVITY:
                return new HomeSupplyHolder(inflater.inflate(R.layout.item_home_supply, parent, false));
            case GOODS:
                return new GoodsHolder(inflater.inflate(R.layout.item_home_goods, parent, false));
        }
        // GOOD falls through to item_row, the layout that AnimatedGoodsAdapter binds; TYPES and
        // TITLE use plain holders.
        int layout = viewType == TYPES ? R.layout.item_home_types : viewType == TITLE ? R.layout.item_home_title : R.layout.item_row;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // TITLE has no case here, so its row shows the inflated layout unchanged.
        switch (getItemViewType(position)) {
            case AD:
                ((BannerHolder) holder).bind(ads);
                break;
            case ACTIVITY:
                ((HomeSupplyHolder) holder).bind(activity);
                break;
            case GOODS:
                // 没有分页商品时显示“没有更多”
                ((GoodsHolder) holder).bind(goods, handler, goodsList.isEmpty());
                break;
            case TYPES:
                bindTypes((MyGridView) holder.itemView.findViewById(R.id.gridView1));
                break;
            case GOOD:
                // Example: with two sections present, position 3 maps to goods index 1.
                final Good good = goodsList.get(position - sections().size());
                // holder.itemView is passed as convertView, so nothing is inflated, and the null
                // parent is never used.
                rowAdapter.getView(position - sections().size(), holder.itemView, null);
                // This is set after binding and replaces any listener left from the row's previous
                // good. A tap opens GoodsDetail, while the cart button still posts to the handler.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Good.class.getName(), (Serializable) good));
                    }
                });
                break;
        }
    }

    /** 分类宫格：点击按该一级分类搜索 */
    void bindTypes(MyGridView grid) {
        // types is non-null here, because TYPES appears in sections() only when it has been set.
        final List<Type> list = types.getTypes();
        grid.setAdapter(new TypeAdapter(context, list));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Sends the tapped Type under its simple class name, with "type" set to "1" and
                // its index. A new grid adapter is created on every bind.
                context.startActivity(new Intent(context, FilterSearch.class).putExtra(Type.class.getSimpleName(), list.get(index)).putExtra("type", "1").putExtra("index", index));
            }
        });
    }
}
