/*
 * Shop rows with icon, name and the straight-line distance from a location supplied later.
 * setLocation redraws every row. Until a location is set, the distance text stays blank.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Shop;

import java.util.List;

/**
 * 店铺列表行：图标、名称、与当前位置的距离(未定位时不显示)
 */
public class ShopListAdapter extends BaseListAdapter<Shop> {

    /**
     * Null until setLocation; distances are measured from this point.
     */
    LatLng location;

    public ShopListAdapter(Context context, List<Shop> shops) {
        super(context, shops, R.layout.item_row);
    }

    public void setLocation(LatLng location) {
        this.location = location;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(int position, View view) {
        Shop shop = getItem(position);
        Glide.with(context).load(shop.getIcon()).error(R.mipmap.network).into((ImageView) view.findViewById(R.id.iv_img));
        ((TextView) view.findViewById(R.id.tv_name)).setText(shop.getName());
        TextView distanceText = (TextView) view.findViewById(R.id.tv_info);
        if (location == null) {
            // Blanks the text so a recycled row does not show another shop's distance.
            distanceText.setText("");
            return;
        }
        // AMap straight-line distance in meters between the two coordinates, not a route length.
        float m = AMapUtils.calculateLineDistance(location, new LatLng(shop.getLat(), shop.getLng()));
        // Below 1000 it shows whole meters, truncated, so 850.7 gives "850m". From 1000 up it
        // shows km with one decimal, so 1234 gives "1.2km". String.format uses the default locale,
        // so the decimal mark can differ.
        distanceText.setText(m < 1000 ? (int) m + "m" : String.format("%.1fkm", m / 1000));
    }
}
