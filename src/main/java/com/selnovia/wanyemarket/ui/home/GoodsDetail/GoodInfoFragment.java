/*
 * Shows one product's details on the first page of the detail screen. It covers an image pager
 * with a "current/total" indicator, the name, sales, stock, minimum order, origin and brand,
 * specification, delivery time, limited-offer and group-buy blocks, unit parameters and a price
 * line built from HTML string resources. onViewCreated looks up the views and wires a
 * pull-to-refresh layout whose callbacks call back into the GoodsDetail activity. bindGood then
 * ends the refresh and fills every view from a loaded Good. For group-buy goods it also starts a
 * per-second countdown whose ticks reach the UI through countdownHandler. Several callbacks cast
 * getActivity() to GoodsDetail, so the fragment must be hosted by that activity.
 */
package com.selnovia.wanyemarket.ui.home.GoodsDetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.config.UrlConstants;
import com.selnovia.wanyemarket.utils.html.HtmlImageGetter;
import com.selnovia.wanyemarket.utils.html.HtmlTagHandler;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.TagCloudView;
import com.selnovia.wanyemarket.widget.photoview.HackyViewPager;
import com.selnovia.wanyemarket.widget.photoview.PhotoFragmentFactory;

import java.util.ArrayList;
import java.util.List;

import org.cj.timer.BaseCountDownTimer;
import org.cj.util.DateUtils;

/**
 * 商品信息页面fragment
 */
public class GoodInfoFragment extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * 显示图片的viewpager
     */
    HackyViewPager imagePager;

    /**
     * 显示当前图片是第几张
     */
    TextView indicator;
    /**
     * Shows "/" plus the image count, so together with indicator the user reads a position such as
     * "1/3".
     */
    TextView indicatorSum;
    TagCloudView tagCloud;
    LinearLayout extraLayout;

    /**
     * viewpager适配器
     */
    GoodImagePagerAdapter imageAdapter;


    BGARefreshLayout refreshLayout;

    List<String> commentContents;

    /**
     * Holds at most one running timer; startCountdown and stopCountdown cancel and clear it before
     * anything replaces it.
     */
    private CountDownTimer countDownTimer;

    LinearLayout indicatorLayout;

    ImageView mainImage;


    TextView nameText;

    TextView priceText;

    TextView salesText;

    TextView inventoryText;

    TextView qidingText;

    TextView locationText;

    TextView guigeText;

    TextView xsmText;

    TextView paramsText;

    TextView buyText;

    TextView countdownText;

    TextView deliverText;

    TextView limitSumText;

    TextView limitDateText;

    TextView kdfText;

    FrameLayout imageLayout;

    LinearLayout limitLayout;

    RelativeLayout deliverLayout;

    RelativeLayout paramsLayout;

    TextView extraText;


    /**
     * Starts as an empty Good so showBuyCount and the pager pages have an object before bindGood;
     * bindGood replaces it with the loaded goods.
     */
    Good good = new Good();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_goodsdetail_good, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.bgaRefreshLayout);
        imagePager = (HackyViewPager) view.findViewById(R.id.pager);
        indicator = (TextView) view.findViewById(R.id.indicator);
        indicatorSum = (TextView) view.findViewById(R.id.indicator_sum);
        tagCloud = (TagCloudView) view.findViewById(R.id.tag_cloud_view_6);
        // imageUrls is a field initialiser, so it already exists here even though it is declared
        // further down; the adapter holds that same list object.
        imageAdapter = new GoodImagePagerAdapter(getChildFragmentManager(), imageUrls);
        imagePager.setAdapter(imageAdapter);

        indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator_layout);
        mainImage = (ImageView) view.findViewById(R.id.imageView1);
        imageLayout = (FrameLayout) view.findViewById(R.id.img_layout);
        nameText = (TextView) view.findViewById(R.id.textView1);
        priceText = (TextView) view.findViewById(R.id.textView2);
        salesText = (TextView) view.findViewById(R.id.textView4);
        inventoryText = (TextView) view.findViewById(R.id.textView5);
        qidingText = (TextView) view.findViewById(R.id.textView15);
        locationText = (TextView) view.findViewById(R.id.textView6);
        xsmText = (TextView) view.findViewById(R.id.textView18);
        guigeText = (TextView) view.findViewById(R.id.textView7);
        paramsText = (TextView) view.findViewById(R.id.textView8);
        countdownText = (TextView) view.findViewById(R.id.textView12_0);
        buyText = (TextView) view.findViewById(R.id.textView9);
        deliverText = (TextView) view.findViewById(R.id.textView10);
        limitSumText = (TextView) view.findViewById(R.id.textView11);
        limitDateText = (TextView) view.findViewById(R.id.textView12);
        kdfText = (TextView) view.findViewById(R.id.textView2_1);
        limitLayout = (LinearLayout) view.findViewById(R.id.limit_layout);
        deliverLayout = (RelativeLayout) view.findViewById(R.id.deliver_time_layout);
        paramsLayout = (RelativeLayout) view.findViewById(R.id.layout_2);

        extraText = (TextView) view.findViewById(R.id.textView17);
        extraLayout = (LinearLayout) view.findViewById(R.id.layout_3);

        // The image frame is made square, with both width and height taken from AppConfig's image
        // size.
        ViewGroup.LayoutParams lp = imageLayout.getLayoutParams();
        lp.width = AppConfig.getInstance().getImageSize();
        lp.height = AppConfig.getInstance().getImageSize();
        imageLayout.setLayoutParams(lp);

        // Pull-down triggers onBGARefreshLayoutBeginRefreshing and pull-up triggers
        // onBGARefreshLayoutBeginLoadingMore, both on this fragment.
        refreshLayout.setRefreshViewHolder(new com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder(getActivity(), true));
        refreshLayout.setDelegate(this);
        refreshLayout.setIsShowLoadingMoreView(true);

        tagCloud.setTags(commentContents);
        good.setComment_contents(commentContents);
        imageAdapter.setImages(imageUrls);

        indicator.setText("1");
        indicatorSum.setText("/" + imageUrls.size());
        imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager position is zero-based, so selecting position 2 shows "3".
                indicator.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both rows route to onClick, which tells them apart by view id.
        view.findViewById(R.id.layout_2).setOnClickListener(this);

        view.findViewById(R.id.comment_layout).setOnClickListener(this);
    }

    /**
     * Joins the number and getPara() into one string and overwrites whatever bindGood or bindParas
     * last put in buyText.
     */
    public void showBuyCount(int limitSum) {
        buyText.setText(limitSum + good.getPara());
    }

    /**
     * One list shared by the adapter and every photo page; bindGood clears and refills it in place
     * instead of assigning a new list.
     */
    ArrayList<String> imageUrls = new ArrayList<>();


    /**
     * Touches views directly, so it must run after onViewCreated; it ends the refresh spinner
     * first so a pull-down reload completes here.
     */
    public void bindGood(Good good) {
        this.good = good;
        refreshLayout.endRefreshing();

        /**
         * 添加图片视图
         */
        imageUrls.clear();
        imageUrls.addAll(good.getImgs());
        // A fresh adapter is set so the pager rebuilds its pages from the refilled list; setImages
        // then also calls notifyDataSetChanged.
        imageAdapter = new GoodImagePagerAdapter(getChildFragmentManager(), imageUrls);
        imagePager.setAdapter(imageAdapter);
        imageAdapter.setImages(imageUrls);
        // With no images the pager and indicator are hidden and mainImage is shown in their place;
        // with one or more images it is the reverse.
        imagePager.setVisibility(imageUrls.size() == 0 ? View.GONE : View.VISIBLE);
        indicatorSum.setText("/" + imageUrls.size());
        indicatorLayout.setVisibility(imageUrls.size() == 0 ? View.GONE : View.VISIBLE);
        mainImage.setVisibility(imageUrls.size() == 0 ? View.VISIBLE : View.GONE);

        //设置主图片
        Glide.with(getActivity()).load(good.getImg()).error(R.mipmap.network).into(mainImage);

        //商品名称
        nameText.setText(good.getName());

        //已经销售数量
        salesText.setText(getString(R.string.tx_also_sel, String.valueOf(good.getSales_sum())));

        //库存数量
        inventoryText.setText(getString(R.string.tx_hav_num, String.valueOf(good.getInventory_sum() + good.getPara())));

        //起订数量
        qidingText.setText(getString(R.string.tx_qd_num, (good.getQiding_num().equals("") ? "0" : good.getQiding_num()) + good.getPara()));

        //进口地
        locationText.setText("进口地：" + good.getImportLoc());
        //品牌
        if (!TextUtils.isEmpty(good.getBrand())) {
            // The brand goes on the same line as the origin, separated by two spaces, and only
            // when a brand is present.
            locationText.append("  品牌：" + good.getBrand());
            locationText.setVisibility(View.VISIBLE);
        }

        xsmText.setText(good.getXsm());
        if(TextUtils.isEmpty(good.getXsm())){
            xsmText.setVisibility(View.GONE);
        }

        //规格
        guigeText.setText("规格：" + good.getGuige_cs());
        if(TextUtils.isEmpty(good.getGuige_cs())){
            guigeText.setVisibility(View.GONE);
        }

        //送达时间
        deliverText.setText("预计送达时间:" + good.getDeliver_time());




        //判断限时
        if (good.isTj() || good.isTg()) {
            // The limit block serves both Tj and Tg goods; for Tg its count and date rows are
            // hidden again further down.
            limitLayout.setVisibility(View.VISIBLE);
            //限时数量
            if (good.getS_lsum() == 0 || good.getS_lsum() == -1) {
                // Both 0 and -1 are treated as "no limited count", so the row is hidden.
                limitSumText.setVisibility(View.GONE);
            } else {
                limitSumText.setVisibility(View.VISIBLE);
                limitSumText.setText(Html.fromHtml(getString(R.string.limit_sum, String.valueOf(good.getS_lsum())) + good.getPara()));
            }

            //限时时间
            if (TextUtils.isEmpty(good.getS_ldate()) || TextUtils.isEmpty(good.getE_ldate())) {
                limitDateText.setText("");
            } else {
                limitDateText.setText(getString(good.isTg() ? R.string.limit_tm_tg : R.string.limit_tm, DateUtils.reformat(good.getS_ldate(), "yyyyMMdd", "yyyy-MM-dd"), DateUtils.reformat(good.getE_ldate(), "yyyyMMdd", "yyyy-MM-dd")));
            }

            if (good.isTg()) {
                //团购隐藏限时数量和时间
                limitDateText.setVisibility(View.GONE);
                limitSumText.setVisibility(View.GONE);
            }

        } else {
            limitLayout.setVisibility(View.GONE);
        }

        //送达时间是否显示
        deliverLayout.setVisibility(TextUtils.isEmpty(good.getDeliver_time()) ? View.GONE : View.VISIBLE);
        //设置评论标签
        tagCloud.setTags(good.getComment_contents());
        // The tags are filled but the cloud is always hidden here.
        tagCloud.setVisibility(View.GONE);

        //显示单位参数
        String paramsTemp = "";
        // Values are joined with two spaces and no leading separator: values A, B and C give "A  B
        // C". bindParas repeats the same loop.
        for (int i = 0; i < good.getParas().size(); i++) {
            if (i == 0) {
                paramsTemp += good.getParas().get(i).getValue();
            } else {
                paramsTemp += "  " + good.getParas().get(i).getValue();
            }
        }
        paramsText.setText(paramsTemp);
        buyText.setText(good.getBuy_sum() + good.getPara());
        // With no parameters the row is hidden, and tapping it (showSpecDialog) is no longer
        // reachable.
        paramsLayout.setVisibility(good.getParas().size() == 0 ? View.GONE : View.VISIBLE);


        //判断优惠情况
        if (good.isTj()) {
            // In the Tj case the old price is passed as an extra argument, and a tag handler is
            // given for tags that Html does not handle itself.
            if (good.getType() == 1) {
                priceText.setText(Html.fromHtml(getActivity().getString(R.string.use_hb_n_tj, UrlConstants.priceFormat2.format(Float.parseFloat(good.getOri_price())), UrlConstants.priceFormat2.format(Float.parseFloat(good.getHb())), UrlConstants.priceFormat2.format(Float.parseFloat(good.getOld_price()))), new HtmlImageGetter(getActivity()), new HtmlTagHandler()));
            }else if(good.getType() == 2){
                priceText.setText(Html.fromHtml(getActivity().getString(R.string.use_jf_n_tj, UrlConstants.priceFormat2.format(Float.parseFloat(good.getOri_price())), UrlConstants.priceFormat2.format(Float.parseFloat(good.getJf())), UrlConstants.priceFormat2.format(Float.parseFloat(good.getOld_price()))), new HtmlImageGetter(getActivity()), new HtmlTagHandler()));
            }else if(good.getType() == 0){
                priceText.setText(Html.fromHtml(getActivity().getString(R.string.use_xj_1, UrlConstants.priceFormat2.format(Float.parseFloat(good.getOri_price())), UrlConstants.priceFormat2.format(Float.parseFloat(good.getOld_price()))), new HtmlImageGetter(getActivity()), new HtmlTagHandler()));
            }

        } else {
            // Outside Tj there is no old price and no tag handler.
            if (good.getType() == 1) {
                priceText.setText(Html.fromHtml(getActivity().getString(R.string.use_hb, UrlConstants.priceFormat2.format(Float.parseFloat(good.getOri_price())), UrlConstants.priceFormat2.format(Float.parseFloat(good.getHb()))), new HtmlImageGetter(getActivity()), null));
            }else if(good.getType() == 2){
                priceText.setText(Html.fromHtml(getActivity().getString(R.string.use_jf, UrlConstants.priceFormat2.format(Float.parseFloat(good.getOri_price())), UrlConstants.priceFormat2.format(Float.parseFloat(good.getJf()))), new HtmlImageGetter(getActivity()), null));
            }else if(good.getType() == 0){
                priceText.setText(Html.fromHtml(getActivity().getString(R.string.use_xj, UrlConstants.priceFormat2.format(Float.parseFloat(good.getOri_price()))), new HtmlImageGetter(getActivity()), null));
            }
        }


        // Group-buy overrides the price set above, and the raw strings are passed to the template
        // without parsing or formatting.
        if(good.isTg()){
            if (good.getType() == 1) {
                priceText.setText(Html.fromHtml(getActivity().getString(R.string.tg_price_hb_2, good.getOri_price(), good.getOld_price(), good.getHb()), new HtmlImageGetter(getActivity()), new HtmlTagHandler()));
            }else if(good.getType() == 2){
                priceText.setText(Html.fromHtml(getActivity().getString(R.string.tg_price_jf_2, good.getOri_price(), good.getOld_price(), good.getJf()), new HtmlImageGetter(getActivity()), new HtmlTagHandler()));
            }else if(good.getType() == 0){
                priceText.setText(Html.fromHtml(getActivity().getString(R.string.tg_price_xj, good.getOri_price(), good.getOld_price()), new HtmlImageGetter(getActivity()), new HtmlTagHandler()));
            }

            // For group-buy, the stock and sales rows are reused to show the target group count
            // and the current count.
            inventoryText.setText(getString(R.string.mbl, good.getTgNumAll()));
            salesText.setText(getString(R.string.yd, good.getTgNumNow()));
            // The countdown starts for every group-buy status except 1; calling bindGood again
            // restarts it.
            if (good.getTgStatus() != 1)
                startCountdown();
            // limit2 is looked up through getView() on each bind; it is visible only for group-buy
            // goods.
            getView().findViewById(R.id.limit2).setVisibility(View.VISIBLE);
        }else {
            getView().findViewById(R.id.limit2).setVisibility(View.GONE);
        }

        // The delivery-fee text is built but always hidden.
        kdfText.setText(Html.fromHtml(getActivity().getString(R.string.good_kdf, good.getKdf()),null,new HtmlTagHandler()));
        kdfText.setVisibility(View.GONE);
    }

    /**
     * Refreshes only the parameter row and buy count from the given Good; the field this.good is
     * not replaced, so getPara() here comes from the argument.
     */
    public void bindParas(Good good){
        //显示单位参数
        String paramsTemp = "";
        for (int i = 0; i < good.getParas().size(); i++) {
            if (i == 0) {
                paramsTemp += good.getParas().get(i).getValue();
            } else {
                paramsTemp += "  " + good.getParas().get(i).getValue();
            }
        }
        paramsText.setText(paramsTemp);
        buyText.setText(good.getBuy_sum() + good.getPara());
    }

    /**
     * Counts down in milliseconds through BaseCountDownTimer but keeps its own seconds counter for
     * display. Each tick posts what=0 with the seconds, and finishing posts what=-1.
     */
    class CountDownTimer extends BaseCountDownTimer {

        long remainingSeconds;
        Handler handler;

        public CountDownTimer(long seconds, long countDownInterval, Handler handler) {
            // The base timer takes milliseconds, so 90 seconds becomes 90000.
            super(seconds * 1000, countDownInterval);
            this.remainingSeconds = seconds;
            this.handler = handler;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Post-decrement: the message carries the current value and then the counter drops, so
            // a 90-second timer posts 90, 89, and so on. The value is boxed as a Long in obj.
            handler.obtainMessage(0, remainingSeconds--).sendToTarget();
        }

        @Override
        public void onFinish() {
            handler.sendEmptyMessage(-1);
        }
    }

    static final int SECONDS_PER_MINUTE = 60;
    static final int SECONDS_PER_HOUR = 60 * 60;
    static final int SECONDS_PER_DAY = 24 * 60 * 60;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the fragment, and countdown messages are handled there.
     */
    Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            int day = 0, hour = 0, minute = 0, second = 0;
            switch (msg.what) {
                case 0:
                    // Splits the seconds into parts, e.g. 90061 gives 1 day (86400), 3661 left
                    // gives 1 hour, 61 left gives 1 minute and 1 second.
                    long remainingSeconds = (long) msg.obj;
                    day = (int) (remainingSeconds / SECONDS_PER_DAY);
                    hour = (int) (remainingSeconds % SECONDS_PER_DAY / SECONDS_PER_HOUR);
                    minute = (int) (remainingSeconds % SECONDS_PER_DAY % SECONDS_PER_HOUR / SECONDS_PER_MINUTE);
                    second = (int) (remainingSeconds % SECONDS_PER_DAY % SECONDS_PER_HOUR % SECONDS_PER_MINUTE);
                    countdownText.setText(Html.fromHtml(getString(R.string.countdown, day, hour, minute, second)));
                    break;
                default:
                    // Any what other than 0, including the -1 from onFinish, shows all zeros and
                    // then an end-of-group-buy dialog; confirming it closes the activity.
                    countdownText.setText(Html.fromHtml(getString(R.string.countdown, day, hour, minute, second)));
                    new ConfirmDialog(getActivity(), getString(R.string.tg_over), new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirmResult(boolean isConfirmed, Bundle bundle) {
                            if (isConfirmed) {
                                getActivity().finish();
                            }
                        }
                    }, false).show();
                    break;
            }
            return false;
        }
    });

    /**
     * getEndTime() is parsed as the remaining seconds, so a non-numeric value throws
     * NumberFormatException. Any earlier timer is cancelled first, so two timers never post to the
     * handler at once.
     */
    public void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        long seconds = Long.parseLong(good.getEndTime());
        countDownTimer = new CountDownTimer(seconds, 1000, countdownHandler);
        countDownTimer.start();
    }

    /**
     * Does nothing when no timer is running.
     */
    public void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Keeps each photo page's saved state while the page is off screen; images is the same list
     * object as imageUrls.
     */
    private class GoodImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> images;

        public GoodImagePagerAdapter(FragmentManager fm, ArrayList<String> images) {
            super(fm);
            this.images = images;
        }

        public void setImages(ArrayList<String> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return images == null ? 0 : images.size();
        }

        @Override
        public Fragment getItem(int i) {
            // Each page gets its own URL, the full shared list, its index and the current good.
            return PhotoFragmentFactory.create(images.get(i), GoodInfoFragment.this.imageUrls, i,good);
        }

    }

    /**
     * Reloads through the activity; the spinner stops when the result reaches bindGood, which
     * calls endRefreshing.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        ((GoodsDetail) getActivity()).loadGoodsDetail();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // After 500 ms the activity switches to its first radio button; the Handler binds to the
        // looper of the calling thread.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                ((GoodsDetail) getActivity()).checkRadioButton1();
                return false;
            }
        }).sendEmptyMessageDelayed(0, 500);
        return false;
    }

    /**
     * Taps on the parameter row open the spec dialog, and taps on the comment row switch to the
     * second radio button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_2:
                ((GoodsDetail) getActivity()).showSpecDialog();
                break;
            case R.id.comment_layout:
                ((GoodsDetail) getActivity()).checkRadioButton2();
                break;
        }
    }
}
