/*
 * Base for the app's screens. onCreate registers the screen with MyApplication, restores saved
 * state, sets the layout when getLayoutId is non-zero and then calls initView; onDestroy
 * unregisters it. Subclasses override these hooks and onRightClick or onBackClick instead of the
 * lifecycle methods. The logged-in user is read from the "USR" application cache on every request,
 * and loadUserData copies its session into AppConfig. The current county, the web parameter string
 * and image throttling for lists are also provided here.
 */
package com.selnovia.wanyemarket.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.data.CountyStore;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.androidexception.SessionTimeoutException;

/**
 * 界面基类：布局与初始化、标题栏、登录用户、当前区县和网页地址参数。
 * 请求的收发（sendRequest、onResponse、onFailure）、提示和等待框在 BaseAppCompatFragmentActivity。
 */
public class Base extends BaseAppCompatFragmentActivity {

	/** 标题栏右侧按钮的菜单 id */
	static final int RIGHT_ITEM = Menu.FIRST;
	/**
	 * String resource id of the right-hand title button; 0 means no button is added to the menu.
	 */
	int rightText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不用窗口的标题栏，initTitleBar 用布局中的 Toolbar
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		// The screen is keyed by its class name, and onDestroy removes it by the same name, so the
		// two calls must keep using getClass().getName().
		MyApplication.getInstance().addActivity(getClass().getName(), this);
		// This runs before the layout is set and before initView, so initView can rely on fields
		// that restoreState filled in.
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		}
		// A zero id skips setContentView and leaves the content to initView, as ImagePagerActivity
		// does. getLayoutId is called twice, so overrides should return the same constant each
		// time.
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}
		initView(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Unregisters with the same class-name key used in onCreate.
		MyApplication.getInstance().removeActivity(getClass().getName());
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Subclass state is merged after super has written its own, so any key that clashes
		// overwrites the framework's value.
		Bundle state = saveState();
		if (state != null) {
			outState.putAll(state);
		}
	}

	/** 布局 id；0 表示 initView 自己设置布局 */
	public int getLayoutId() {
		return 0;
	}

	/** 界面初始化，在设置布局之后 */
	public void initView(Bundle savedInstanceState) {
	}

	/** 要保存的状态，界面重建时交给 restoreState */
	public Bundle saveState() {
		return null;
	}

	/** 界面重建时在 initView 之前调用 */
	public void restoreState(Bundle savedState) {
	}

	/** 标题栏：布局中的 R.id.id_toolbar，左侧返回键调用 onBackClick */
	public void initTitleBar() {
		// The layout must contain R.id.id_toolbar, so call this from initView, after the layout
		// has been set.
		Toolbar toolbar = (Toolbar) findViewById(R.id.id_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Only the navigation arrow is routed to onBackClick; the device back key keeps its
		// default behaviour.
		toolbar.setNavigationOnClickListener(v -> onBackClick());
	}

	/** 标题栏右侧的文字按钮，点击调用 onRightClick */
	public void setRightText(int resId) {
		rightText = resId;
		// Invalidating makes the framework call onCreateOptionsMenu again, which adds or leaves
		// out the button based on the new rightText.
		supportInvalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (rightText != 0) {
			// The item is added with id RIGHT_ITEM so onOptionsItemSelected can recognise it, and
			// it is always shown in the bar rather than in the overflow menu.
			menu.add(0, RIGHT_ITEM, 0, rightText).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == RIGHT_ITEM) {
			onRightClick();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void onRightClick() {
	}

	/** 标题栏返回 */
	protected void onBackClick() {
		finish();
	}

	/** 提示错误；会话失效时打开登录，登录后回到本界面 */
	@Override
	public void handleException(Throwable error) {
		// Super handles every error first; only a SessionTimeoutException also starts Login, with
		// both of Login's own flags set to true.
		super.handleException(error);
		if (error instanceof SessionTimeoutException) {
			startActivity(new Intent(this, Login.class).putExtra(Login.EXTRA_TIMEOUT, true).putExtra(Login.EXTRA_BACK, true));
		}
	}

	/** 缓存的登录用户（"USR"），没有时为空用户。（getUser、getUserId 是 Context 的方法名） */
	public User getCurrentUser() {
		Object user = MyApplication.getInstance().getCache("USR");
		// A missing or non-User cache entry yields a new User on each call, and that User is never
		// stored, so changes made to it are lost.
		return user instanceof User ? (User) user : new User();
	}

	/** 退出登录后缓存的用户没有 id */
	public boolean isLoggedIn() {
		// Only the id counts, so a cached user whose id is null or empty is treated as logged out.
		return !TextUtils.isEmpty(getCurrentUser().getId());
	}

	public String getToken() {
		return AppConfig.getInstance().getToken();
	}

	/** 启动和登录后：缓存用户的会话交给 AppConfig */
	public void loadUserData() {
		// When logged out this does nothing, so AppConfig keeps whatever sid and token it already
		// held.
		if (isLoggedIn()) {
			AppConfig.getInstance().setSid(getCurrentUser().getSid());
			AppConfig.getInstance().setToken(getCurrentUser().getToken());
		}
	}

	/** 用户的收货地址 */
	public Address getAddress() {
		return getCurrentUser().getAddress();
	}

	/** 当前区县，未选过时为空区县 */
	public County getCurrentCounty() {
		County county = CountyStore.getCounty("");
		// This never returns null: a missing county becomes a fresh County, so callers can read
		// its fields without checking.
		return county == null ? new County() : county;
	}

	public String getCountyId() {
		return getCurrentCounty().getId();
	}

	/** 当前区县所在的城市 */
	public City getCity() {
		County county = getCurrentCounty();
		// A new City is built from the county's city fields on each call, so changing it has no
		// effect on the stored county.
		City city = new City();
		city.setId(county.getCity_id());
		city.setCity_name(county.getCity_name());
		return city;
	}

	/** 网页地址的会话参数，前面不带 "?" 或 "&" */
	public String getCommonParams() {
		AppConfig config = AppConfig.getInstance();
		// For example, sid "a", c_s 2 and token "t" give "sid=a&c_s=2&token=t".
		return "sid=" + config.getSid() + "&c_s=" + config.getCs() + "&token=" + config.getToken();
	}

	/** 网页通用设置：页面脚本 */
	public void setupWebView(WebView webView) {
		// Both settings are applied to the given WebView; every other setting is left as it was.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
	}

	/** 列表快速滑动时暂停加载图片 */
	public void bindListView(AbsListView listView) {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				// Requests are paused only during a fling; going idle or back to touch scrolling
				// resumes them, so images load once the list slows down.
				if (state == SCROLL_STATE_FLING) {
					// The request manager is bound to this activity, so the pause covers all of
					// the screen's image requests, not only this list's.
					Glide.with(Base.this).pauseRequests();
				} else {
					Glide.with(Base.this).resumeRequests();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}
}
