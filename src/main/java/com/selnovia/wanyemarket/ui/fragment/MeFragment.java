/*
 * Builds the account tab of the main screen: it inflates a fixed layout, binds the header and
 * order-count badges, and routes each menu tap to another screen. onViewCreated must run first,
 * because it sets viewCreated, and refreshUserInfo checks that flag so no view is touched before
 * it exists. refreshUserInfo runs whenever the tab becomes visible and again after logout. When
 * logged in, it fills in the name, masked phone and avatar and asks the server for order counts;
 * otherwise it resets the header to the logged-out look. Most menu entries check the host's login
 * state and open Login instead when it reports none, while the share entry maps a dialog choice to
 * a social platform and reports the outcome through shareListener.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.parser.goods.OrderCountParser;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.net.goods.OrderSumRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.me.Complain.MyComplain;
import com.selnovia.wanyemarket.ui.me.MyGoodsCollect;
import com.selnovia.wanyemarket.ui.me.MyRecords;
import com.selnovia.wanyemarket.ui.me.MyShopCollect;
import com.selnovia.wanyemarket.ui.me.Other;
import com.selnovia.wanyemarket.ui.me.PersonalInfo;
import com.selnovia.wanyemarket.ui.me.ScoreActivity;
import com.selnovia.wanyemarket.ui.me.SystemSet;
import com.selnovia.wanyemarket.ui.me.invoice.InvoiceManager;
import com.selnovia.wanyemarket.ui.me.loc.LocManage;
import com.selnovia.wanyemarket.ui.me.order.MyOrder;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.utils.CommonUtils;
import com.selnovia.wanyemarket.utils.RoundedCornersTransformation;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Objects;

import org.cj.MyApplication;
import org.cj.androidexception.SessionTimeoutException;

/**
 * The host activity must be both Main and Base, since callbacks cast getActivity() to either type
 * without a check; any other host fails with ClassCastException.
 */
public class MeFragment extends Fragment implements View.OnClickListener {

    RelativeLayout personalLayout;
    ImageView avatarView;
    TextView nameText;
    TextView telText;
    TextView pendingPayText;
    TextView pendingShipText;
    TextView pendingReceiveText;
    TextView pendingReviewText;
    TextView hotlineText;
    TextView logoutText;
    /**
     * Set once in onViewCreated and never reset here. setUserVisibleHint and refreshUserInfo check
     * it because the visibility hint can arrive before the views are looked up, while every view
     * field is still null.
     */
    boolean viewCreated = false;
    /**
     * Starts as an empty User so the field is never null before onViewCreated replaces it with the
     * host's current user.
     */
    User user = new User();
    private ImageButton howToJoinButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager; attaching here as well would add
        // the view to the container twice.
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Read once here so the field holds the host's user even before refreshUserInfo has run.
        user = ((Main) getActivity()).getCurrentUser();
        personalLayout = (RelativeLayout) view.findViewById(R.id.personal_layout);
        avatarView = (ImageView) view.findViewById(R.id.imageView1);
        nameText = (TextView) view.findViewById(R.id.textView1);
        telText = (TextView) view.findViewById(R.id.textView2);
        pendingPayText = (TextView) view.findViewById(R.id.textView3);
        pendingShipText = (TextView) view.findViewById(R.id.textView4);
        pendingReceiveText = (TextView) view.findViewById(R.id.textView5);
        pendingReviewText = (TextView) view.findViewById(R.id.textView6);
        hotlineText = (TextView) view.findViewById(R.id.set);
        logoutText = (TextView) view.findViewById(R.id.btn1);

        // Every registered view shares this fragment as its listener, so onClick tells them apart
        // only by view id.
        view.findViewById(R.id.button1).setOnClickListener(this);
        view.findViewById(R.id.button2).setOnClickListener(this);
        view.findViewById(R.id.button3).setOnClickListener(this);
        view.findViewById(R.id.button4).setOnClickListener(this);
        view.findViewById(R.id.button5).setOnClickListener(this);
        view.findViewById(R.id.button7).setOnClickListener(this);
        view.findViewById(R.id.button8).setOnClickListener(this);
        view.findViewById(R.id.button9).setOnClickListener(this);
        view.findViewById(R.id.button10).setOnClickListener(this);
        view.findViewById(R.id.button12).setOnClickListener(this);
        view.findViewById(R.id.button13).setOnClickListener(this);
        view.findViewById(R.id.button15).setOnClickListener(this);
        view.findViewById(R.id.button17).setOnClickListener(this);
        view.findViewById(R.id.button18).setOnClickListener(this);
        view.findViewById(R.id.button19).setOnClickListener(this);
        view.findViewById(R.id.button2_2).setOnClickListener(this);
        howToJoinButton = (ImageButton) view.findViewById(R.id.button16);
        howToJoinButton.setOnClickListener(this);
        // The hotline label is HTML-formatted text from resources and is also clickable; tapping
        // it dials the fixed number handled under R.id.set in onClick.
        hotlineText.setText(Html.fromHtml(getString(R.string.set_)));
        hotlineText.setOnClickListener(this);

        view.findViewById(R.id.personal_layout).setOnClickListener(this);
        view.findViewById(R.id.bt_msg).setVisibility(View.GONE);
        view.findViewById(R.id.btn1).setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes only when the tab becomes visible and its views exist. A hint that arrives
        // before onViewCreated is ignored, and the header keeps its layout defaults until the next
        // visible hint or direct refresh call.
        if (isVisibleToUser && viewCreated) {
            refreshUserInfo();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void refreshUserInfo() {
        if (viewCreated) {
            // Logged-in branch: it reloads the user from the host, fires the order-count request
            // and fills the header at once. The counts arrive later in the callback, so the badges
            // keep their previous state until then.
            if (((Main) getActivity()).isLoggedIn()) {
                user = ((Main) getActivity()).getCurrentUser();
                Base base = Objects.requireNonNull((Base) getActivity());
                base.sendRequest(new OrderSumRequest(), base.new RequestCallback() {
                    @Override
                    public void onSuccess(String t) throws Exception {
                        super.onSuccess(t);
                        OrderCountParser parser = new OrderCountParser();
                        parser.parse(t);
                        // Each badge is hidden when its count string equals exactly "0" and shown
                        // otherwise, with the count formatted into tx_tick. For example, getDfh()
                        // returning "3" shows pendingPayText with 3 in it, while "0" hides it.
                        // Because equals is called on the count itself, a null count throws here.
                        pendingPayText.setVisibility(parser.getData().getDfh().equals("0") ? View.GONE : View.VISIBLE);
                        pendingPayText.setText(Html.fromHtml(getString(R.string.tx_tick, parser.getData().getDfh())));
                        pendingShipText.setVisibility(parser.getData().getDsh().equals("0") ? View.GONE : View.VISIBLE);
                        pendingShipText.setText(Html.fromHtml(getString(R.string.tx_tick, parser.getData().getDsh())));
                        pendingReceiveText.setVisibility(parser.getData().getDfk().equals("0") ? View.GONE : View.VISIBLE);
                        pendingReceiveText.setText(Html.fromHtml(getString(R.string.tx_tick, parser.getData().getDfk())));
                        // The review badge stays hidden whatever getDpj() returns; only its text
                        // is kept current.
                        pendingReviewText.setVisibility(View.GONE);
                        pendingReviewText.setText(Html.fromHtml(getString(R.string.tx_tick, parser.getData().getDpj())));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Only a session timeout is passed to the host's handleException; any
                        // other failure is dropped and the badges keep what they showed before.
                        if (e instanceof SessionTimeoutException) {
                            ((Base) getActivity()).handleException(e);
                        }
                    }
                }, -1);
                telText.setVisibility(View.VISIBLE);
                // TextUtils.isEmpty treats null and "" alike, so a user with no name shows the raw
                // phone number as the name, while telText always shows the masked form.
                if (TextUtils.isEmpty(user.getName())) {
                    nameText.setText(user.getTel());
                } else {
                    nameText.setText(user.getName());
                }
                logoutText.setVisibility(View.VISIBLE);
                telText.setText(CommonUtils.maskPhone(user.getTel()));
                // Glide loads the avatar with corners rounded by 5 through the project's
                // transformation and falls back to the default avatar if loading fails.
                Glide.with(this).load(user.getImg()).transform(new RoundedCornersTransformation(getActivity(), 5)).error(R.mipmap.personal_icon_default_avatar).into(avatarView);

            } else {
                // Logged-out branch: it resets every dynamic part of the header to the unlogged
                // avatar and the login prompt, and hides the phone, all four badges and the logout
                // entry. No request is sent.
                avatarView.setImageResource(R.mipmap.personal_avatar_unlogin_normal);
                nameText.setText(R.string.login);
                telText.setVisibility(View.GONE);
                pendingPayText.setVisibility(View.GONE);
                pendingShipText.setVisibility(View.GONE);
                pendingReceiveText.setVisibility(View.GONE);
                pendingReviewText.setVisibility(View.GONE);
                logoutText.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Login-gated entries all follow one pattern: if the host reports a login, open the
        // target; otherwise open Login with EXTRA_BACK set to true.
        switch (v.getId()) {
            case R.id.personal_layout:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), PersonalInfo.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            // The five order entries open MyOrder with a POS extra that does not follow id order:
            // button1 is 0, button4 is 1, button2 is 2, button3 is 3 and button5 is 4.
            case R.id.button1:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyOrder.class).putExtra("POS", 0));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.button2:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyOrder.class).putExtra("POS", 2));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.button5:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyOrder.class).putExtra("POS", 4));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.button3:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyOrder.class).putExtra("POS", 3));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.button4:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyOrder.class).putExtra("POS", 1));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.button2_2:
                if (((Main) getActivity()).isLoggedIn()) {
                    // The shop list receives the host's current location keyed by the LatLng class
                    // name, so the receiving screen must read it with that same key.
                    startActivity(new Intent(getActivity(), MyShopCollect.class)
                            .putExtra(LatLng.class.getName(), ((Main) getActivity()).getLocation()));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.button7:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyGoodsCollect.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.bt_msg:
                startActivity(new Intent(getActivity(), AYMessage.class));
                break;
            case R.id.button8:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyRecords.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.button9:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), MyComplain.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            // Settings, like the other-info page below, opens without a login check.
            case R.id.button10:
                startActivity(new Intent(getActivity(), SystemSet.class));
                break;
            case R.id.button12:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), InvoiceManager.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.button13:
                startActivity(new Intent(getActivity(), Other.class));
                break;
            case R.id.button11:

                intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + ((Main) getActivity()).getCurrentUser().getPs_tel()));
                startActivity(intent);
                break;
            case R.id.set:
                intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // Dials a fixed number; ACTION_DIAL only fills in the dialer and does not place
                // the call, so no call permission is required.
                intent.setData(Uri.parse("tel:" + "400-0000000"));
                startActivity(intent);
                break;
            case R.id.btn1:
                // Logout runs only after the user confirms in the dialog; declining leaves cache,
                // token and chat session untouched.
                new ConfirmDialog(getActivity(), "是否要退出登录？", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirmResult(boolean confirm, Bundle args) {
                        if (confirm) {
                            // Replaces the cached USR with a fresh User that keeps only tel and
                            // address from the old one, so phone and address survive logout while
                            // name, image and other fields are dropped. The old cached USR must
                            // not be null, or these reads throw.
                            User us = new User();
                            us.setTel(((User) MyApplication.getInstance().getCache("USR")).getTel());
                            us.setAddress(((User) MyApplication.getInstance().getCache("USR")).getAddress());
                            MyApplication.getInstance().putCache("USR", us);
                            // The token is cleared and LOGIN is set to the kept phone number
                            // before refreshUserInfo runs, so the header is redrawn from the
                            // updated cache; the chat logout comes last.
                            AppConfig.getInstance().setToken("");
                            MyApplication.getInstance().putCache("LOGIN", us.getTel());
                            refreshUserInfo();
                            //退出华信聊天账号
                            EMClient.getInstance().logout(false);
                        }
                    }
                }, true).show();
                break;
            case R.id.button17:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LocManage.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.button15:
                if (((Main) getActivity()).isLoggedIn()) {
                    startActivity(new Intent(getActivity(), ScoreActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.button19:
                // Web pages open by passing a title and a relative page path to IBrowser under the
                // TITLE and URL keys.
                startActivity(new Intent(getActivity(), IBrowser.class)
                        .putExtra("TITLE", getString(R.string.service))
                        .putExtra("URL", "yh_user_service_1_0.html?"));
                break;
            case R.id.button16:
                startActivity(new Intent(getActivity(), IBrowser.class)
                        .putExtra("TITLE", getString(R.string.how_to_join))
                        .putExtra("URL", "gg_addin_1_0.html?id=1&"));
                break;
            case R.id.button18:
                showShareDialog();
                break;
        }
    }

    /**
     * Shows the share dialog; its listener turns the selected code into a platform and starts a
     * share of the download page.
     */
    void showShareDialog() {
        new ShareDialog(getActivity(), new ShareDialog.ShareItemListener() {
            @Override
            public void onShareItemClick(int shareTo) {
                SHARE_MEDIA shareMedia;
                // The shared link is the configured server URL plus the download page path, so it
                // follows whichever server AppConfig returns.
                String url = AppConfig.getInstance().getServerUrl() + "wx/user/appdown.html";
                switch (shareTo) {
                    // Codes 51, 68, 17 and 34 map to QQ, QZONE, WEIXIN and WEIXIN_CIRCLE; any
                    // other code returns without sharing.
                    case 51:
                        shareMedia = SHARE_MEDIA.QQ;
                        break;
                    case 68:
                        shareMedia = SHARE_MEDIA.QZONE;
                        break;
                    case 17:
                        shareMedia = SHARE_MEDIA.WEIXIN;
                        // Both WeChat targets first check that com.tencent.mm is installed and, if
                        // not, show a failure toast and stop, so ShareAction never starts for
                        // WeChat without that app.
                        if (!CommonUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            ((Base) getActivity()).showToast(false, R.string.share_no_wx_component);
                            return;
                        }
                        break;
                    case 34:
                        shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                        if (!CommonUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            ((Base) getActivity()).showToast(false, R.string.share_no_wx_component);
                            return;
                        }
                        break;
                    default:
                        return;
                }
                // Every share carries the same image, text and app-name title; only the platform
                // varies, and the outcome comes back through shareListener.
                new ShareAction(getActivity())
                        .setPlatform(shareMedia).setCallback(shareListener)
                        .withTargetUrl(url)
                        .withMedia(new UMImage(getActivity(), R.mipmap.share_pt))
                        .withText(getString(R.string.share_text))
                        .withTitle(getString(R.string.app_name))
                        .share();

            }
        }).show();
    }

    /**
     * Used by every share started here; each outcome shows a toast through the Base host, success
     * with true and error or cancel with false. It reads getActivity() when the callback fires, so
     * the fragment must still be attached at that point.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ((Base) getActivity()).showToast(true, getString(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ((Base) getActivity()).showToast(false, getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ((Base) getActivity()).showToast(false, getString(R.string.share_cancled));
        }
    };
}
