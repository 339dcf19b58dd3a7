/*
 * Hosts the app's five tabs as fragments, switched by a RadioGroup, and routes each network
 * response or failure to the fragment that owns it by request type. It also acts on launch and new
 * intents, such as goods or shop links, push messages and chat messages, often after short delays
 * so the tabs exist first. currentCounty is shared state: the home, ads and goods requests use its
 * id, and refreshCityFragments re-reads it when the county changes, whether through the
 * location-based prompt or an intent. The handler runs delayed jobs that other code can post by
 * message code. A second back press within two seconds exits the app.
 */
package com.selnovia.wanyemarket.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.data.CountyStore;
import com.selnovia.wanyemarket.data.MsgCache;
import com.selnovia.wanyemarket.net.ResultParser;
import com.selnovia.wanyemarket.net.parser.common.AccountInfoParser;
import com.selnovia.wanyemarket.net.parser.common.CountyListParser;
import com.selnovia.wanyemarket.net.parser.user.IdentityInfoParser;
import com.selnovia.wanyemarket.net.request.common.AccountInfoRequest;
import com.selnovia.wanyemarket.net.request.common.CountyListRequest;
import com.selnovia.wanyemarket.net.request.common.SilentRequest;
import com.selnovia.wanyemarket.net.request.user.IdentityInfoRequest;
import com.selnovia.wanyemarket.net.request.user.SignInRequest;
import com.selnovia.wanyemarket.net.request.cart.AddToCartRequest;
import com.selnovia.wanyemarket.net.request.cart.CartListProtocol;
import com.selnovia.wanyemarket.net.request.cart.CartModifyProtocol;
import com.selnovia.wanyemarket.net.request.cart.CartRefreshProtocol;
import com.selnovia.wanyemarket.net.request.goods.NearbyGoodsRequest;
import com.selnovia.wanyemarket.http.request.shop.NearbyShopRequest;
import com.selnovia.wanyemarket.net.request.goods.UserProfileRequest;
import com.selnovia.wanyemarket.net.request.shop.ShopListRequest;
import com.selnovia.wanyemarket.bean.Complain;
import com.selnovia.wanyemarket.bean.Gifts;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.ui.fragment.HomeFragment;
import com.selnovia.wanyemarket.ui.fragment.MeFragment;
import com.selnovia.wanyemarket.ui.fragment.NearbyFragment;
import com.selnovia.wanyemarket.ui.fragment.ShopCartFragment;
import com.selnovia.wanyemarket.ui.fragment.ShopFragment;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.SetSupplyCityActivity;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.home.message.KfMessage;
import com.selnovia.wanyemarket.ui.shop.ShopIndex;
import com.selnovia.wanyemarket.ui.web.ComplainDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.OrderDetail;
import com.selnovia.wanyemarket.utils.location.LocationCallback;
import com.selnovia.wanyemarket.utils.location.LocationHelper;
import com.selnovia.wanyemarket.widget.GiftDialog;
import com.umeng.socialize.UMShareAPI;

import org.cj.http.protocol.ProtocolRequest;
import org.cj.log.AppLog;

import java.io.IOException;

public class Main extends Base implements RadioGroup.OnCheckedChangeListener {

	RadioGroup tabGroup;
	FragmentManager fragmentManager;
	HomeFragment homeFragment;
	NearbyFragment nearbyFragment;
	ShopCartFragment cartFragment;
	ShopFragment shopFragment;
	MeFragment profileFragment;
	/**
	 * Read once in initView and again in refreshCityFragments; tab switches compare its city name
	 * with the one each fragment shows.
	 */
	County currentCounty;
	/**
	 * Stays null until the first location callback arrives.
	 */
	LatLng location;
	/**
	 * Updated only in onResume while logged in; true when the chat client reports one or more
	 * unread messages.
	 */
	boolean hasUnreadMessage = false;
	Intent pendingIntent;
	/**
	 * Time of the last back press that showed the exit hint; zero before any press.
	 */
	long lastBackTime;
	/**
	 * RESULT_LOGIN_OK has the same value as Login.RESULT_GO_MAIN, but here it is only used as a
	 * handler message code.
	 */
	public static final int RESULT_LOGIN_OK = 0xaa, MSG_REQUEST_USER = 0xab, MSG_REFRESH_HOME = 0xbb, MSG_REFRESH_MSG = 0xbc, MSG_LOAD_USER = 0xcc;
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REQUEST_USER:
				sendRequest(new IdentityInfoRequest(), -1);
				break;
			case MSG_REFRESH_HOME:
				if (cartFragment != null) {
					cartFragment.refresh();
				}
				break;
			case MSG_REFRESH_MSG:
				if (profileFragment != null) {
					profileFragment.refreshUserInfo();
				}
				break;

			case MSG_LOAD_USER:
				loadHomeData();
				break;
			// Posted 500 ms after initView, so goods or shop links in the launch intent are opened
			// only after the first tab transaction is set up.
			case RESULT_LOGIN_OK:
				handleLaunchIntent(getIntent());
				break;
			}
			return false;
		}
	});

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.main);
		currentCounty = getCurrentCounty();
		fragmentManager = getSupportFragmentManager();
		tabGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		tabGroup.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio0)).setChecked(true);
		loadUserData();
		handler.sendEmptyMessageDelayed(Main.RESULT_LOGIN_OK, 500);
		if (getIntent().hasExtra(Msg.class.getSimpleName())) {
			final Msg msg = (Msg) getIntent().getExtras().get(Msg.class.getSimpleName());
			// A push message in the launch intent is handled one second later, after the first tab
			// has had time to appear.
			new Handler() {
				public void handleMessage(Message message) {
					super.handleMessage(message);
					handleMsgJump(msg);
				};
			}.sendEmptyMessageDelayed(0, 1000);
		}

		// Both the extra key and a non-null parcelable value are required before the customer
		// message screen opens, again after one second.
		if (getIntent().hasExtra(EMMessage.class.getName()) && getIntent().getParcelableExtra(EMMessage.class.getName()) != null) {
			new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					startActivity(new Intent(Main.this, KfMessage.class));
				};
			}.sendEmptyMessageDelayed(0, 1000);
		}

		// 城市缓存，定位时按它查找区县
		sendRequest(new CountyListRequest(), -1);
		// Location.
		LocationHelper.getInstance(this).start(new LocationCallback() {

			@Override
			public void onLocation(AMapLocation aMapLocation) {
				location = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
				AppLog.getInstance().print("location success " + aMapLocation.getAddress());

				String district = aMapLocation.getDistrict();
				String province = aMapLocation.getProvince();
				String city = aMapLocation.getCity();
				// A county is suggested only when the located district name differs from the
				// current county's name. The lookup then uses province, city and district
				// together.
				if (!district.equals(getCurrentCounty().getName())) {
					// 查找当前的
					final County county = CountyStore.findCounty(province, city, district);
					AppLog.getInstance().print(county);
					// A null result, for example when the county list has not loaded yet or no
					// entry matches, means no prompt is shown.
					if (county != null) {

						AlertDialog.Builder builder = new AlertDialog.Builder(Main.this).setTitle(getString(R.string.lc, county.getName())).setMessage(getString(R.string.location_city)).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Saving first matters, because refreshCityFragments re-reads the
								// current county from storage before refreshing the visible tab.
								CountyStore.saveCounty("", county);
								refreshCityFragments();
								dialog.cancel();
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						builder.create().show();
					}
				}
			}

			@Override
			public void onLocationError() {
				AppLog.getInstance().print("location error no gps");
			}
		});

	}

	public LatLng getLocation() {
		return location;
	}

	public void handleLaunchIntent(Intent pendingIntent) {
		// A goods link wins only when its county_id equals the current county id. For example,
		// goods_id "5" with a different county_id skips the detail screen and falls through to the
		// shop check. A missing county_id also fails the equals test.
		if (pendingIntent.getExtras() != null) {
			String itemId = (String) pendingIntent.getExtras().get("goods_id");
			if (!TextUtils.isEmpty(itemId)) {
				String groupId = (String) pendingIntent.getExtras().get("groupid");
				String countyId = (String) pendingIntent.getExtras().get("county_id");
				if (getCountyId().equals(countyId)) {
					startActivity(new Intent(Main.this, GoodsDetail.class).putExtra("goods_id", itemId).putExtra("groupid", groupId));
					return;
				}
			}

			if (!TextUtils.isEmpty(pendingIntent.getStringExtra("sp_id"))) {
				// The shop passed to ShopIndex carries only its id.
				Shop shopData = new Shop();
				shopData.setId(pendingIntent.getStringExtra("sp_id"));
				startActivity(new Intent(Main.this, ShopIndex.class).putExtra(Shop.class.getName(), shopData));
			}

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab change uses one transaction. Fragments are added with their simple class name
		// as tag, because restoreState looks them up by that tag after the activity is
		// recreated.
		FragmentTransaction ft = fragmentManager.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		switch (checkedId) {
		case R.id.radio0:
			hideAllFragments(ft);
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				ft.addToBackStack(null);
				ft.add(R.id.content, homeFragment, HomeFragment.class.getSimpleName());
			} else {
				// An existing home tab reloads only when its city name differs from the current
				// county's city; otherwise its content is reused as is.
				if (!currentCounty.getCity_name().equals(homeFragment.getCityName())) {
					homeFragment.setCityName(currentCounty.getCity_name());
					homeFragment.refreshData(true);
				}
			}
			ft.show(homeFragment);
			break;
		case R.id.radio3:
			hideAllFragments(ft);
			if (cartFragment == null) {
				cartFragment = new ShopCartFragment(false);
				ft.addToBackStack(null);
				ft.add(R.id.content, cartFragment, ShopCartFragment.class.getSimpleName());
			}
			ft.show(cartFragment);
			break;
		case R.id.radio1:
			hideAllFragments(ft);
			if (shopFragment == null) {
				shopFragment = new ShopFragment();
				ft.addToBackStack(null);
				ft.add(R.id.content, shopFragment, ShopFragment.class.getSimpleName());
			}
			ft.show(shopFragment);
			break;
		case R.id.radio2:
			hideAllFragments(ft);
			if (nearbyFragment == null) {
				nearbyFragment = new NearbyFragment();
				ft.addToBackStack(null);
				ft.add(R.id.content, nearbyFragment, NearbyFragment.class.getSimpleName());
			} else {
				// Like home, an existing nearby tab reloads only when the current city differs
				// from the one it shows.
				if (!currentCounty.getCity_name().equals(nearbyFragment.getCity())) {
					nearbyFragment.refreshData(true);
				}
			}
			ft.show(nearbyFragment);
			break;
		case R.id.radio4:
			hideAllFragments(ft);
			if (profileFragment == null) {
				profileFragment = new MeFragment();
				ft.addToBackStack(null);
				ft.add(R.id.content, profileFragment, MeFragment.class.getSimpleName());
			}
			ft.show(profileFragment);
			// The profile refresh is posted 300 ms later instead of being called inside this
			// transaction.
			handler.sendEmptyMessageDelayed(MSG_REFRESH_MSG, 300);
			break;
		}
		// The hides, any add and the show are applied together by this single commit.
		ft.commit();
	}

	/**
	 * Only fragments already created are hidden; a tab never opened is still null and skipped.
	 */
	void hideAllFragments(FragmentTransaction ft) {
		if (homeFragment != null) {
			ft.hide(homeFragment);
		}
		if (shopFragment != null) {
			ft.hide(shopFragment);
		}
		if (nearbyFragment != null) {
			ft.hide(nearbyFragment);
		}
		if (cartFragment != null) {
			ft.hide(cartFragment);
		}
		if (profileFragment != null) {
			ft.hide(profileFragment);
		}
	}

	@Override
	public void onResponse(ProtocolRequest request, String json) throws Exception {
		// The base class handles the response first, then dispatch goes by request type. A parser
		// that throws leaves the method, so the matching fragment update or toast does not happen.
		super.onResponse(request, json);
		if (request instanceof UserProfileRequest) {
			homeFragment.handleData(request, json);
		} else if (request instanceof NearbyGoodsRequest) {
			homeFragment.handleData(request, json);
		} else if (request instanceof AccountInfoRequest) {
			AccountInfoParser parser = new AccountInfoParser();
			parser.parse(json);
			homeFragment.showAds(parser.getData());
		} else if (request instanceof CartRefreshProtocol) {
			cartFragment.handleResponse(request, json);
		} else if (request instanceof CartListProtocol) {
			cartFragment.handleResponse(request, json);
		} else if (request instanceof CartModifyProtocol) {
			cartFragment.handleResponse(request, json);
		} else if (request instanceof SignInRequest) {
			// The success message appears only if parsing returns without throwing; otherwise the
			// exception leaves onResponse.
			new ResultParser().parse(json);
			showToast(true, "签到成功!");
		} else if (request instanceof AddToCartRequest) {
			new ResultParser().parse(json);
			showToast(true, R.string.HINT_ADD_TROLLEY);
		} else if (request instanceof ShopListRequest) {
			shopFragment.onShopsLoaded(request, json);
		} else if (request instanceof IdentityInfoRequest) {
			IdentityInfoParser parser = new IdentityInfoParser();
			parser.parse(json);
			// Identity info is cached under the class name of IdentityInfo, where other screens
			// can read it.
			MyApplication.getInstance().putCache(IdentityInfo.class.getName(), parser.getData());
		} else if (request instanceof NearbyShopRequest) {
			nearbyFragment.handleResponse(request, json);
		} else if (request instanceof CountyListRequest) {
			CountyListParser parser = new CountyListParser();
			parser.parse(json);
			// Fills the county store that the location callback searches with findCounty.
			CountyStore.saveCities(parser.getData());
		}

	}

	@Override
	public void onFailure(ProtocolRequest request, Throwable error) {
		// Silent requests fail with no feedback, and even the base handler is skipped for them.
		if (request instanceof SilentRequest) {

		} else {
			super.onFailure(request, error);
			if (request instanceof UserProfileRequest) {
				if (homeFragment != null) {
					homeFragment.handleError(request, error);
				}
			} else if (request instanceof CartRefreshProtocol) {
				if (cartFragment != null) {
					cartFragment.handleFailure(request, error);
				}
			} else if (request instanceof ShopListRequest) {
				shopFragment.onShopsFailed(request, error);
			} else if (request instanceof NearbyShopRequest) {
				nearbyFragment.handleFailure(request);
			}
		}

	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		// After recreation the fields start null. Each one is filled from the fragment manager by
		// the tag it was added with in onCheckedChanged, and fields that are already set are left
		// alone.
		super.restoreState(savedInstanceState);
		fragmentManager = getSupportFragmentManager();
		if (homeFragment == null) {
			homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(HomeFragment.class.getSimpleName());
		}
		if (shopFragment == null) {
			shopFragment = (ShopFragment) fragmentManager.findFragmentByTag(ShopFragment.class.getSimpleName());
		}
		if (nearbyFragment == null) {
			nearbyFragment = (NearbyFragment) fragmentManager.findFragmentByTag(NearbyFragment.class.getSimpleName());
		}
		if (cartFragment == null) {
			cartFragment = (ShopCartFragment) fragmentManager.findFragmentByTag(ShopCartFragment.class.getSimpleName());
		}
		if (profileFragment == null) {
			profileFragment = (MeFragment) fragmentManager.findFragmentByTag(MeFragment.class.getSimpleName());
		}
	}

	/**
	 * Shows the gift tip when the gift id differs from the last one stored.
	 */
	public void showGiftTip(final Gifts gifts) {
		if (!TextUtils.isEmpty(gifts.getId())) {
			// The previous gift id is read before the new one is written, so the comparison below
			// uses the old value.
			String value = (String) org.cj.util.PreferenceStore.getInstance().get("GIFTSTIP", null);
			try {
				org.cj.util.PreferenceStore.getInstance().put("GIFTSTIP", gifts.getId());
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The dialog shows when no id was stored before or the stored id differs. For example,
			// stored "7" with new "8" shows it, while new "7" shows nothing.
			if (TextUtils.isEmpty(value)) {
				new GiftDialog(this, gifts.getInfo(), new GiftDialog.Callback() {

					@Override
					public void onResult(boolean success, Bundle bundle) {
					}
				}).show();
			} else {
				if (value.equals(gifts.getId())) {

				} else {
					new GiftDialog(this, gifts.getInfo(), new GiftDialog.Callback() {

						@Override
						public void onResult(boolean success, Bundle bundle) {
						}
					}).show();
				}
			}
		}
	}

	public void checkHomeTab() {
		// The null check covers calls made before initView has set up the tab group.
		if (tabGroup != null) {
			tabGroup.check(R.id.radio0);
		}
	}

	public void loadAds() {
		sendRequest(new AccountInfoRequest(currentCounty.getId()), -1);
	}

	public void loadHomeData() {
		sendRequest(new UserProfileRequest(currentCounty.getId()), R.string.wait);
	}

	public void loadGoods(int page, int size) {
		sendRequest(new NearbyGoodsRequest(currentCounty.getId(), page, size));
	}

	/** 我的页的签到(布局 onClick)，需登录 */
	public void signIn(View view) {
		// When not logged in, Login opens with EXTRA_BACK true, so after logging in it closes back
		// to this screen instead of starting another Main.
		if (isLoggedIn()) {
			sendRequest(new SignInRequest(), R.string.wait);
		} else {
			startActivity(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true));
		}
	}

	public void openSupplyCitySelect() {
		Intent intent = new Intent(this, SetSupplyCityActivity.class);
		intent.putExtra("goback", true);
		// Request code 23. This class's onActivityResult only passes results on to the share API.
		startActivityForResult(intent, 23);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		pendingIntent = intent;
		// Only one of the three markers is acted on, with the message extra taking priority;
		// handleLaunchIntent then runs for every new intent.
		if (intent.hasExtra(Msg.class.getSimpleName())) {
			Msg msg = (Msg) intent.getExtras().get(Msg.class.getSimpleName());
			handleMsgJump(msg);
		} else if (intent.hasExtra(Login.class.getName())) {
			// The login marker comes from Login. The profile is refreshed after 300 ms instead of
			// at once.
			new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if (profileFragment != null) {
						profileFragment.refreshUserInfo();
					}
				};
			}.sendEmptyMessageDelayed(0, 300);
		} else if (intent.hasExtra(County.class.getName())) {
			refreshCityFragments();
		}
		handleLaunchIntent(intent);
	}

	public void handleMsgJump(Msg msg) {
		Order order;
		if (msg != null) {
			// An arriving (unread) message goes into the message cache; one opened from the list is read and stored already.
			if (!"1".equals(msg.getFlag())) {
				MsgCache.saveMsg(msg);
			}
			// Each message type opens its own screen and unlisted types open nothing. Types 8 and
			// 11 open the same list page.
			switch (msg.getType()) {
			case 1:
				startActivity(new Intent(this, AYMessage.class));
				break;
			case 2:
				// A relative page URL that carries the message id and ends with a trailing
				// ampersand.
				startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", getResources().getString(R.string.msg_detail)).putExtra("URL", "yh_msg_open_content_1_0.html?msg_id=" + msg.getId() + "&"));
				break;
			case 3:
				MyApplication.getInstance().getLogger().print("msg -- " + msg);
				// The order passed on carries only the id and status copied from the message.
				order = new Order();
				order.setId(msg.getId());
				order.setStatus(msg.getStatus());
				startActivity(new Intent(this, OrderDetail.class).putExtra(Order.class.getSimpleName(), order));
				break;
			case 4:
				Complain complain = new Complain();
				complain.setId(msg.getId());
				complain.setStatus(msg.getStatus());
				startActivity(new Intent(this, ComplainDetail.class).putExtra(Complain.class.getName(), complain));
				break;
			case 8:
				startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "交易记录").putExtra("URL", "zdhb_list.html?id=1&"));
				break;
			case 9:
				startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "交易记录").putExtra("URL", "zdsu_list.html?id=1&"));
				break;
			case 10:
				startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "交易记录").putExtra("URL", "zdjf_list.html?id=1&"));
				break;
			case 11:
				startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "交易记录").putExtra("URL", "zdhb_list.html?id=1&"));
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// A press more than 2000 ms after the last hint shows the hint again and records the time.
		// For example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms show the hint
		// twice.
		if (System.currentTimeMillis() - lastBackTime > 2000) {
			showToast(R.string.CLICK_AGAIN_EXIT);
			lastBackTime = System.currentTimeMillis();
		} else {
			finish();
			// Finishing this activity alone is not enough, so the library application's exit runs
			// as well.
			org.cj.MyApplication.getInstance().exit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLoggedIn()) {
			hasUnreadMessage = EMClient.getInstance().chatManager().getUnreadMessageCount() != 0;
		}

		// On resume the cart and shop tabs refresh only while visible, but the profile tab
		// refreshes whenever it exists.
		if (cartFragment != null && cartFragment.isVisible()) {
			cartFragment.refresh();
		}
		if (profileFragment != null) {
			profileFragment.refreshUserInfo();
		}
		if (shopFragment != null && shopFragment.isVisible()) {
			shopFragment.requestShops();
		}
	}

	void refreshCityFragments() {
		// Only the visible tab is refreshed here. Home and nearby catch up when next selected,
		// because onCheckedChanged compares city names.
		currentCounty = getCurrentCounty();
		switch (tabGroup.getCheckedRadioButtonId()) {
		case R.id.radio0:
			if (homeFragment != null) {
				homeFragment.refreshData(true);
				// Home reloads before its city name is updated.
				homeFragment.setCityName(currentCounty.getCity_name());
			}
			break;
		case R.id.radio1:
			if (shopFragment != null) {
				shopFragment.requestShops();
				shopFragment.setCity(currentCounty.getCity_name());
			}
			break;
		case R.id.radio2:
			if (nearbyFragment != null) {
				nearbyFragment.setCity(currentCounty.getCity_name());
			}
			break;
		}
	}

	public boolean hasUnreadMessages() {
		return hasUnreadMessage;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded so the share SDK can complete its share or authorization
		// callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
