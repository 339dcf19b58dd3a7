/*
 * Binds a list of ads into an image slider that is sized once to the screen, and turns a tap on a
 * slide into navigation chosen by the ad's type. bind clears the slider and adds one slide per ad,
 * each with its own click handler.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Ad;
import com.selnovia.wanyemarket.bean.AdObj;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.web.AdvDetail;
import com.selnovia.wanyemarket.widget.AdSliderView;

import java.util.List;

import org.cj.view.slider.library.SliderLayout;
import org.cj.view.slider.library.SliderTypes.BaseSliderView;

public class BannerHolder extends RecyclerView.ViewHolder{

    Context context;
    SliderLayout             bannerSlider;
    public BannerHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        bannerSlider = (SliderLayout) itemView.findViewById(R.id.slider);
        ViewGroup.LayoutParams params = bannerSlider.getLayoutParams();
        // Width is the full screen and height half of it, so a 1080-pixel-wide screen gives a 1080
        // x 540 banner.
        params.width = AppConfig.getInstance().getScreenWidth();
        params.height = AppConfig.getInstance().getScreenWidth() / 2;
        bannerSlider.setLayoutParams(params);
    }

    public void bind(final AdObj adObj){
        // The holder is reused for other positions, so old slides are removed before new ones are
        // added.
        bannerSlider.removeAllSliders();
        final List<Ad> ads = adObj.getAds();
        for (int i = 0; i < ads.size(); i++) {
            AdSliderView view = new AdSliderView(context);
            view.image(ads.get(i).getImg()).setScaleType(BaseSliderView.ScaleType.Fit).error(R.mipmap.activity_network);

            // Copied to a final local so each handler reads its own ad, not the loop's last index.
            final int index = i;
            view.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {

                @Override
                public void onSliderClick(BaseSliderView slider) {

                    // Auto cycling stops on any tap, even for ad types that open nothing.
                    bannerSlider.stopAutoCycle();
                    // Type 1 opens goods detail with the goods id and an empty groupid; type 2
                    // opens the ad page by ad id; any other type does nothing more.
                    if (ads.get(index).getType() == 1) {
                        Intent intent = new Intent(context, GoodsDetail.class);
                        intent.putExtra("goods_id", ads.get(index).getGoods_id());
                        intent.putExtra("groupid", "");
                        context.startActivity(intent);

                    } else if (ads.get(index).getType() == 2) {
                        Intent intent = new Intent(context, AdvDetail.class);
                        intent.putExtra("adv_id", ads.get(index).getId());
                        context.startActivity(intent);

                    }

                }
            });
            bannerSlider.addSlider(view);
        }
    }
}
