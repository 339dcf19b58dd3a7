/*
 * Shows one product's detail screen. The product id, group id, code and starting tab come from the
 * launching intent. A three-page pager is built with radio-button tabs that stay in step with it
 * in both directions, and the product detail is requested. The detail answer rebinds the info page
 * and sets the collect, cart and buy buttons. For a group-buy product it then opens the spec
 * dialog at once; otherwise it first requests purchase parameters, whose answer opens the dialog.
 * The dialog is created once and reused, and the buttons pick its mode through the static
 * actionType. Every network answer is dispatched by request type in onResponse or onFailure.
 */
package com.selnovia.wanyemarket.ui.home.GoodsDetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseConstant;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.goods.CollectRequest;
import com.selnovia.wanyemarket.net.goods.GoodsDetailRequest;
import com.selnovia.wanyemarket.net.goods.GoodsStatusRequest;
import com.selnovia.wanyemarket.net.goods.GroupBuyRequest;
import com.selnovia.wanyemarket.net.goods.ShareRecordRequest;
import com.selnovia.wanyemarket.net.request.cart.AddToCartRequest;
import com.selnovia.wanyemarket.net.response.goods.BuyParasResponse;
import com.selnovia.wanyemarket.net.response.goods.GoodsDetailResponse;
import com.selnovia.wanyemarket.net.ResultParser;
import com.selnovia.wanyemarket.config.UrlConstants;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.adapters.FragmentPagerAdapter;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.ui.shop.Chat;
import com.selnovia.wanyemarket.ui.shop.ShopIndex;
import com.selnovia.wanyemarket.ui.shopcart.ShopCart;
import com.selnovia.wanyemarket.ui.web.IBrowser1;
import com.selnovia.wanyemarket.utils.CommonUtils;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.selnovia.wanyemarket.widget.SpecDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import org.cj.MyApplication;
import org.cj.http.protocol.ProtocolRequest;

/**
 * 商品详情页面。
 */
public class GoodsDetail extends Base implements View.OnClickListener {

	/**
	 * Pages 0 and 1 of the pager. Either may be a restored instance found by tag in initViews, and
	 * onResponse pushes each loaded product into them.
	 */
	GoodInfoFragment infoFragment;
	GoodsContentFragment contentFragment;
	FragmentPagerAdapter pagerAdapter;
	ArrayList<Fragment> fragments = new ArrayList<>();
	ViewPager viewPager;
	RadioGroup radioGroup;
	RadioButton radioButton0;
	RadioButton radioButton1;
	RadioButton radioButton2;
	IWXAPI wxApi;
	/**
	 * Reassigned on every detail or group-buy answer, so the spec dialog only sees the newest
	 * object when showBuyDialog passes it through updateGood.
	 */
	public Good good = new Good();
	public SpecDialog specDialog;
	/**
	 * Static, so every instance shares it; initView sets it from getCity().
	 */
	public static City currentCity;// 区域

	/**
	 * Cleared before each add, so order confirmation always receives a list holding exactly the
	 * one product picked in the dialog.
	 */
	ArrayList<Good> selectedGoods = new ArrayList<>();
	boolean specChanged = false;
	/**
	 * Filled from the GoodsStatusRequest answer and sent with GroupBuyRequest; it stays empty
	 * until that answer arrives.
	 */
	String buyParamText = "";
	/**
	 * The buttons store one of these codes in actionType and hand it to the dialog, which echoes a
	 * code back to onAction; onAction has no case for ACTION_SHOW_SPEC.
	 */
	public static final int ACTION_ADD_CART = 17;
	public static final int ACTION_BUY_NOW = 34;
	public static final int ACTION_SHOW_SPEC = 51;
	public static final int ACTION_GROUP_BUY = 102;
	public static final int ACTION_CHANGE_SPEC = 153;
	/**
	 * Static, so the last value set by any instance wins; it is assigned before each dialog show
	 * so the dialog opens in that mode.
	 */
	public static int actionType;
	/**
	 * 是否已经初始化
	 */
	boolean specDialogInited = false;
	/**
	 * 初始显示的页签，2 为第二页
	 */
	int tabIndex = 1;

	/**
	 * A full Good extra takes precedence over goods_id, and goods_code, checked afterwards,
	 * overwrites the id in either case. For example, a Good with id A plus goods_code B sends a
	 * detail request for id B.
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.home_gooddetail);
		if (getIntent().hasExtra(Good.class.getName()))
			good = (Good) getIntent().getExtras().get(Good.class.getName());
		else if (getIntent().hasExtra("goods_id")) {
			good.setId(getIntent().getStringExtra("goods_id"));
			good.setGroupId(getIntent().getStringExtra("groupid"));
		}
		// Only an op of 2 selects the second tab in setupTabs; any other value leaves the first
		// tab.
		if (getIntent().hasExtra("op"))
			tabIndex = getIntent().getExtras().getInt("op");
		if (getIntent().hasExtra("goods_code"))
			good.setId(getIntent().getExtras().getString("goods_code"));

		// The API is registered with the app id before anything can be shared.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
		// initViews must run before setupTabs, which uses the radio buttons and pager it finds.
		// loadGoodsDetail comes last so that its answer finds infoFragment.
		initViews();
		setupTabs();

		currentCity = getCity();
		loadGoodsDetail();
	}

	/**
	 * 加载商品详情
	 */
	public void loadGoodsDetail() {
		// The request carries the county, id, code and group id; its answer is handled in
		// onResponse.
		sendRequest(new GoodsDetailRequest(getCountyId(), good.getId(), good.getCode(), good.getGroupId()));
	}

	public Good getGood() {
		return good;
	}

	@Override
	public Bundle saveState() {
		Bundle bundle = new Bundle();
		bundle.putSerializable(Good.class.getSimpleName() + ":id", good.getId());
		bundle.putSerializable(Good.class.getSimpleName() + ":groupid", good.getGroupId());
		return bundle;
	}

	@Override
	public void restoreState(Bundle saveState) {
		// The group id is read only when the id key exists, because saveState always writes both
		// keys together.
		if (saveState.containsKey(Good.class.getSimpleName() + ":id")) {
			good.setId(saveState.getString(Good.class.getSimpleName() + ":id"));
			good.setGroupId(saveState.getString(Good.class.getSimpleName() + ":groupid"));
		}
		super.restoreState(saveState);
	}

	public static Handler handler = new Handler();

	@Override
	protected void onDestroy() {
		// infoFragment is still null if the screen is destroyed before initViews ran, hence the
		// check.
		if (infoFragment != null)
			infoFragment.stopCountdown();
		super.onDestroy();
	}

	@Override
	public void onResponse(ProtocolRequest request, String response) throws Exception {
		super.onResponse(request, response);
		if (request instanceof GoodsDetailRequest) {
			GoodsDetailResponse detailResponse = new GoodsDetailResponse();
			detailResponse.parse(response);
			// The group-buy flag comes from the group id this screen was opened with, not from the
			// answer. An empty or null group id gives "1"; any other value gives "2". It is set on
			// the parsed object before that object replaces good.
			detailResponse.getGood().setIsTg(
					TextUtils.isEmpty(good.getGroupId()) ? "1" : "2");
			good = detailResponse.getGood();
			infoFragment.bindGood(good);
			((ImageButton) findViewById(R.id.button2)).setImageResource(good.getIs_collect() != 0 ? R.drawable.ysc_bg
					: R.drawable.sc_bg);
			// VIP and group-buy products lose the add-to-cart and cart buttons, leaving only
			// direct buying.
			if (good.getVip() == 1 || good.isTg()) {
				findViewById(R.id.button3).setVisibility(View.GONE);
				findViewById(R.id.bt_shopcart).setVisibility(View.GONE);
			}
			// The group-buy path opens the dialog straight away. The other path waits for
			// GoodsStatusRequest, whose answer calls showBuyDialog, so the dialog always gets the
			// product after its data has arrived.
			if (good.isTg()) {// 团购
				// A status of 1 disables button4 and shows the tg_over text on it.
				if (good.getTgStatus() == 1) {
					((Button) findViewById(R.id.button4)).setText(R.string.tg_over);
					findViewById(R.id.button4).setEnabled(false);
				}
				showBuyDialog();
			} else
				sendRequest(new GoodsStatusRequest(getCountyId(), good.getId()));
			// button0 opens the shop by sp_id, so it is visible only when the product has one.
			findViewById(R.id.button0).setVisibility(TextUtils.isEmpty(good.getSp_id()) ? View.GONE : View.VISIBLE);
		} else if (request instanceof AddToCartRequest) {
			// Parsing comes first, so if it throws, neither the toast nor the dismiss happens.
			new ResultParser().parse(response);
			showToast(true, R.string.HINT_ADD_TROLLEY);
			specDialog.dismiss();
		} else if (request instanceof CollectRequest) {
			new ResultParser().parse(response);
			findViewById(R.id.button2).setEnabled(true);
			// Toggles the local collect flag: 1 becomes 0 and any other value becomes 1. The icon
			// then shows the filled image for any non-zero flag.
			good.setIs_collect(good.getIs_collect() == 1 ? 0 : 1);
			showToast(true, good.getIs_collect() == 0 ? R.string.HINT_CANCLE_COLLECT : R.string.HINT_COLLECT_ED);
			((ImageButton) findViewById(R.id.button2)).setImageResource(good.getIs_collect() != 0 ? R.drawable.ysc_bg
					: R.drawable.sc_bg);
		} else if (request instanceof GoodsStatusRequest) {
			BuyParasResponse r = new BuyParasResponse();
			r.parse(response);
			// The parameters are appended to the product's current list rather than replacing it.
			good.getBuyParas().addAll(r.getBuyParas());
			buyParamText = r.getParamText();
			showBuyDialog();
		} else if (request instanceof GroupBuyRequest) {
			// A group-buy answer replaces the product, unblocks purchasing and fetches its
			// purchase parameters again. It then rebinds the info page and reloads the content
			// page at tabIndex.
			GoodsDetailResponse r = new GoodsDetailResponse();
			r.parse(response);
			good = r.getGood();
			specTypeEnabled = true;
			sendRequest(new GoodsStatusRequest(getCountyId(), good.getId()));
			infoFragment.bindGood(good);
			contentFragment.loadPage(tabIndex);
			findViewById(R.id.button0).setVisibility(TextUtils.isEmpty(good.getSp_id()) ? View.GONE : View.VISIBLE);
		} else if (request instanceof ShareRecordRequest) {
			new ResultParser().parse(response);
		}
	}

	@Override
	public void onFailure(ProtocolRequest request, Throwable error) {
		// A failed collect or group-buy request gives back the collect button or the purchasing
		// that its sending blocked.
		if (request instanceof CollectRequest)
			findViewById(R.id.button2).setEnabled(true);
		else if (request instanceof GroupBuyRequest)
			specTypeEnabled = true;
		// A detail failure leaves nothing to show, so the dialog closes the screen when confirmed;
		// every other failure goes to the base handling.
		if (request instanceof GoodsDetailRequest)
			new ConfirmDialog(this, "加载商品信息失败，请稍后再试", new ConfirmDialog.ConfirmDialogListener() {

				@Override
				public void onConfirmResult(boolean state, Bundle data) {
					if (state)
						finish();
				}
			}, false).show();
		else
			super.onFailure(request, error);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.button0:
			// 跳转到商店首页
			Shop shop = new Shop();
			shop.setId(good.getSp_id());
			startActivity(new Intent(this, ShopIndex.class).putExtra(Shop.class.getName(), shop));
			break;
		case R.id.button1:
			if (isLoggedIn()) {
				// Without a shop id this opens the web customer-service page with the common
				// parameters. With one, it opens a chat with the shop's IM account, logging into
				// IM first if that has not happened yet.
				if (TextUtils.isEmpty(good.getSp_id())) {
					startActivity(new Intent(this, IBrowser1.class).putExtra("TITLE", "客服").putExtra("URL",
							"yh_user_service_1_0.html?id=1&" + getCommonParams()));
				} else {
					if (!EMClient.getInstance().isLoggedInBefore()) {
						showLoading(0);
						// The IM callbacks are moved onto the UI thread with runOnUiThread before
						// they hide the loading view or start an activity.
						EMClient.getInstance().login(getCurrentUser().getMyim_id(), "YOUR_IM_PASSWORD", new EMCallBack() {

							@Override
							public void onSuccess() {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										hideLoading();
										startActivity(new Intent(GoodsDetail.this, Chat.class).putExtra(
												EaseConstant.OTHER, good.getSp_name())
												.putExtra(EaseConstant.OTHER_ICON, good.getSp_icon())
												.putExtra("userId", good.getSp_im()));
									}
								});
							}

							@Override
							public void onProgress(int progress, String status) {
							}

							@Override
							public void onError(int code, String message) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										hideLoading();
										showToast(getString(R.string.LOGIN_IM_FAILED));
									}
								});
							}
						});
					} else
						startActivity(new Intent(this, Chat.class).putExtra(EaseConstant.OTHER, good.getSp_name())
								.putExtra(EaseConstant.OTHER_ICON, good.getSp_icon()).putExtra("userId",
										good.getSp_im()));
				}
			} else
				startActivityForResult(new Intent(GoodsDetail.this, Login.class).putExtra(Login.EXTRA_BACK, true), 21);
			break;
		case R.id.button2:
			// Group-buy products cannot be collected. Otherwise the button stays disabled from
			// sending until onResponse or onFailure re-enables it, so a second tap cannot fire
			// another toggle meanwhile.
			if (good.isTg())
				showToast(getString(R.string.can_collect_tg_good));
			else if (isLoggedIn()) {
				sendRequest(new CollectRequest(getCountyId(), good.getId()), -1);
				findViewById(R.id.button2).setEnabled(false);
			} else
				startActivityForResult(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true), 21);
			break;
		case R.id.button3:// 加入购物车
			if (isLoggedIn()) {
				actionType = ACTION_ADD_CART;
				// specDialog is null until the first showBuyDialog, which runs only after the
				// detail answer, or for non-group products after the parameters answer. A tap
				// before then just records actionType.
				if (SpecDialog.initialized)
					specDialog.setActionType(actionType);
				if (specDialog != null)
					specDialog.show();
			} else
				startActivityForResult(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true), 21);
			break;
		case R.id.button4:// 立即购买或加入我的团购
			if (isLoggedIn()) {
				actionType = ACTION_BUY_NOW;
				if (SpecDialog.initialized)
					specDialog.setActionType(actionType);
				if (specDialog != null)
					specDialog.show();
			} else
				startActivityForResult(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true), 21);
			break;
		case R.id.bt_shopcart:// 购物车
			if (isLoggedIn()) {
				startActivity(new Intent(this, ShopCart.class));
			} else
				startActivityForResult(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true), 21);
			break;
		case R.id.bt_share:// 分享
			new ShareDialog(this, new ShareDialog.ShareItemListener() {

				@Override
				public void onShareItemClick(int id) {
					// The tests run in order, so a product that is both group-buy and VIP gets 4.
					// A product that is none of group-buy, tj or VIP gets 1.
					int shareType = good.isTg() ? 4 : good.isTj() ? 2
							: good.isVip() ? 3 : 1;
					// The group id is concatenated as it is, so a null group id appears as the
					// text null in the link.
					String url = UrlConstants.wxCallbackUrl + "goods_id=" + good.getId() + "&type=1&county_id="
							+ getCountyId() + "&groupid=" + good.getGroupId() + "&stu=" + shareType;
					switch (id) {
					case 68:// QQ 空间
						new ShareAction(GoodsDetail.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener)
								.withTargetUrl(url).withMedia(new UMImage(GoodsDetail.this, good.getImg()))
								.withText(good.getXsm()).withTitle(good.getName()).share();
						break;
					case 51:// qq 好友
						new ShareAction(GoodsDetail.this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)
								.withTargetUrl(url).withMedia(new UMImage(GoodsDetail.this, good.getImg()))
								.withText(good.getXsm()).withTitle(good.getName()).share();
						break;
					case 17:// 微信好友
						// Both WeChat targets first check, by package name, that the app is
						// installed; if it is not, a toast is shown instead.
						if (CommonUtils.isAppInstalled(GoodsDetail.this, "com.tencent.mm"))
							new ShareAction(GoodsDetail.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
									.withTargetUrl(url).withMedia(new UMImage(GoodsDetail.this, good.getImg()))
									.withText(good.getXsm()).withTitle(good.getName()).share();
						else
							showToast(R.string.share_no_wx_component);
						break;
					case 34:// 微信朋友圈
						if (CommonUtils.isAppInstalled(GoodsDetail.this, "com.tencent.mm"))
							new ShareAction(GoodsDetail.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
									.setCallback(shareListener).withTargetUrl(url)
									.withMedia(new UMImage(GoodsDetail.this, good.getImg()))
									.withText(good.getXsm()).withTitle(good.getName()).share();
						else
							showToast(R.string.share_no_wx_component);
						break;
					default:
						break;
					}
				}
			}).show();
			break;
		}
	}

	/**
	 * A successful share is recorded on the server only for a logged-in user. Cancelling does
	 * nothing.
	 */
	public UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			showToast(true, "分享成功");
			if (isLoggedIn())
				sendRequest(new ShareRecordRequest(getCountyId(), good.getId()));
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			showToast(" 分享失败啦");
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
		}
	};

	/**
	 * Lets other code switch tabs. Checking the button fires its listener, which moves the pager.
	 */
	public void checkRadioButton1() {
		radioButton1.setChecked(true);
	}

	/**
	 * Unlike the buttons in onClick, this method does not check for null, so it can only be called
	 * once showBuyDialog has created the dialog.
	 */
	public void showSpecDialog() {
		actionType = ACTION_SHOW_SPEC;
		if (SpecDialog.initialized)
			specDialog.setActionType(actionType);
		specDialog.show();
	}

	public void checkRadioButton2() {
		radioButton2.setChecked(true);
	}

	/**
	 * getDimension returns pixels while setTextSize(float) takes sp, so each size is divided by
	 * scaledDensity. For example, 32px on a scaledDensity of 2.0 becomes 16sp, which is drawn at
	 * 32px. Each listener unchecks the other two buttons, enlarges its own text and moves the
	 * pager. The pager's onPageSelected then re-checks the same button, which is already checked,
	 * so no further callback fires and the two cannot loop.
	 */
	public void setupTabs() {
		final float scale = getResources().getDisplayMetrics().scaledDensity;
		radioButton0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					radioButton1.setChecked(false);
					radioButton2.setChecked(false);
					MyApplication.getInstance().getLogger().log("size == " + getResources().getDimension(R.dimen.tv_4));
					radioButton0.setTextSize(getResources().getDimension(R.dimen.tv_4) / scale);
					radioButton1.setTextSize(getResources().getDimension(R.dimen.tv_3) / scale);
					radioButton2.setTextSize(getResources().getDimension(R.dimen.tv_3) / scale);
					viewPager.setCurrentItem(0);
				}
			}
		});
		radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					radioButton0.setChecked(false);
					radioButton2.setChecked(false);
					radioButton0.setTextSize(getResources().getDimension(R.dimen.tv_3) / scale);
					radioButton1.setTextSize(getResources().getDimension(R.dimen.tv_4) / scale);
					radioButton2.setTextSize(getResources().getDimension(R.dimen.tv_3) / scale);
					viewPager.setCurrentItem(1);
				}
			}
		});
		radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					radioButton0.setChecked(false);
					radioButton1.setChecked(false);
					radioButton0.setTextSize(getResources().getDimension(R.dimen.tv_3) / scale);
					radioButton1.setTextSize(getResources().getDimension(R.dimen.tv_3) / scale);
					radioButton2.setTextSize(getResources().getDimension(R.dimen.tv_4) / scale);
					viewPager.setCurrentItem(2);
				}
			}
		});
		// tabIndex 2 checks radioButton1 (pager item 1). The default of 1, and every other value,
		// checks radioButton0.
		if (tabIndex == 2)
			radioButton1.setChecked(true);
		else
			radioButton0.setChecked(true);
	}

	public void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_FindFragment_pager);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioButton0 = (RadioButton) findViewById(R.id.radio0);
		radioButton1 = (RadioButton) findViewById(R.id.radio1);
		radioButton2 = (RadioButton) findViewById(R.id.radio2);

		// After recreation the pager shows the pages restored under its tags, so those are kept.
		Fragment info = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_FindFragment_pager + ":0");
		Fragment content = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_FindFragment_pager + ":1");
		infoFragment = info != null ? (GoodInfoFragment) info : new GoodInfoFragment();
		contentFragment = content != null ? (GoodsContentFragment) content : new GoodsContentFragment(tabIndex);
		// The list order fixes the page positions, 0 info, 1 content and 2 comments, which the
		// radio-button indices and PageChangeListener rely on. The comment page is always a new
		// instance.
		fragments.add(infoFragment);
		fragments.add(contentFragment);
		fragments.add(new GoodsCommentFragment());

		pagerAdapter = new FragmentPagerAdapter(fragments, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());

		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.bt_share).setOnClickListener(this);
		findViewById(R.id.bt_shopcart).setOnClickListener(this);
		findViewById(R.id.button0).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);
		findViewById(R.id.button4).setOnClickListener(this);
	}

	/**
	 * Swiping checks the matching radio button, keeping the tabs in step with the pager. Only page
	 * selection is handled.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				radioButton0.setChecked(true);
				break;
			case 1:
				radioButton1.setChecked(true);
				break;
			case 2:
				radioButton2.setChecked(true);
				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share library needs the result from the platform screen in order to deliver the
		// shareListener callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 所选规格是否可购买
	 */
	private boolean specTypeEnabled = true;

	/**
	 * The first call builds the dialog from the current product. Later calls only hand it the
	 * newest product through updateGood. specDialogInited belongs to this instance and is separate
	 * from the static SpecDialog.initialized.
	 */
	void showBuyDialog() {
		if (!specDialogInited) {
			specDialogInited = true;
			specDialog = new SpecDialog(this, good, new SpecDialog.SpecActionListener() {

				@Override
				public void onAction(int actionType, Good selectedGood) {
					specChanged = true;
					// Every dialog action refreshes the buy count on the info page from the
					// selected product.
					infoFragment.showBuyCount(selectedGood.getBuy_sum());
					switch (actionType) {
					case ACTION_ADD_CART:// 加入购物车
						if (isLoggedIn()) { // 添加到购物车
							if (specTypeEnabled)
								sendRequest(new AddToCartRequest(selectedGood, getCountyId()));
							else
								showToast("暂无该类型商品！");
						} else
							startActivityForResult(new Intent(GoodsDetail.this, Login.class).putExtra(
									Login.EXTRA_BACK, true), 21);
						break;
					case ACTION_BUY_NOW:// 立即购买
						// The detail screen finishes once order confirmation starts, so going back
						// does not return here.
						selectedGoods.clear();
						selectedGoods.add(selectedGood);
						if (isLoggedIn()) { // 从商品直接跳转到订单不需要购物车
							if (specTypeEnabled) {
								startActivity(new Intent(GoodsDetail.this, OrderConfirm.class).putExtra(Good.class
										.getSimpleName(), selectedGoods));
								finish();
							} else
								showToast("暂无该类型商品！");
						} else
							startActivityForResult(new Intent(GoodsDetail.this, Login.class).putExtra(
									Login.EXTRA_BACK, true), 21);
						break;
					case ACTION_GROUP_BUY:// 参加团购 item
						// Purchasing through the dialog stays blocked until the GroupBuyRequest
						// answers, which sets this flag back to true.
						specTypeEnabled = false;
						sendRequest(new GroupBuyRequest(getCountyId(), buyParamText, selectedGood.getBuyParas()));
						break;
					case ACTION_CHANGE_SPEC:// 切换规格 item
						// 更新界面显示参数
						infoFragment.bindParas(selectedGood);
						break;
					}
				}
			});

		} else {
			MyApplication.getInstance().getLogger().log("GoodsDetail -- Dialog.init()");
			specDialog.updateGood(good);
		}
	}
}
