/*
 * Shows one shop's storefront: header info, a grid of its goods, a category popup, and chat and
 * collect buttons. Starting from the Shop in the intent, it requests the shop detail. The detail
 * response replaces shop, then loads the goods and binds the header, so both only follow a
 * successful detail response. Collect taps are sent to the server and flipped locally once the
 * reply parses. The category popup is built once from cached types and passes the chosen type and
 * class on to GoodsSearch.
 */
package com.selnovia.wanyemarket.ui.shop;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseConstant;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.ResultParser;
import com.selnovia.wanyemarket.http.request.shop.CollectShopRequest;
import com.selnovia.wanyemarket.http.request.shop.GoodsListRequest;
import com.selnovia.wanyemarket.http.request.shop.ShopDetailRequest;
import com.selnovia.wanyemarket.net.response.goods.GoodsListResponse;
import com.selnovia.wanyemarket.http.response.shop.ShopDetailParser;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.data.TypeCache;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.adapter.ClassAdapter;
import com.selnovia.wanyemarket.ui.adapter.TypeAdapter;
import com.selnovia.wanyemarket.ui.adapter.GoodsAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.utils.RoundedCornersTransformation;
import com.selnovia.wanyemarket.utils.html.HtmlTagHandler;
import com.selnovia.wanyemarket.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.ProtocolRequest;

public class ShopIndex extends Base implements AdapterView.OnItemClickListener {

    GridView goodsGrid;
    GoodsAdapter goodsAdapter;
    /**
     * Comes from the intent extra, then is replaced by the parsed detail; every request reads its
     * id, so the extra must be present when initView runs.
     */
    Shop shop;
    ListView typeListView;
    ListView classListView;
    TypeAdapter typeAdapter;
    ClassAdapter classAdapter;
    View popupView;
    /**
     * Index into types of the type last tapped in the popup; it starts at 0, which matches the
     * class adapter being seeded with the first type's classes.
     */
    int selectedTypeIndex;
    int selectedClassIndex;
    LinearLayout bottomLayout;
    /**
     * Reassigned from each goods response, so onItemClick reads the same list the adapter last
     * received.
     */
    List<Good> goods = new ArrayList<>();
    List<Type> types = new ArrayList<>();
    SearchCondition searchCondition = new SearchCondition();
    private PopupWindow popupWindow = null;
    /**
     * Set from popup taps; classId is cleared whenever a different type is picked, so a class id
     * never outlives its type.
     */
    String typeId = "", classId = "";
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_index);
        shop = (Shop) getIntent().getSerializableExtra(Shop.class.getName());

        goodsGrid = (GridView) findViewById(R.id.gridView1);
        goodsAdapter = new GoodsAdapter(this, goods);
        goodsGrid.setAdapter(goodsAdapter);
        goodsGrid.setOnItemClickListener(this);
        // Only the detail is requested here; the goods request follows from its response.
        sendRequest(new ShopDetailRequest(shop.getId()));

        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);

        types=TypeCache.loadTypes(this);
        typeAdapter = new TypeAdapter(this, types);
        // When the cache holds no types, the class adapter starts with an empty list and
        // showTypePopup never shows the popup.
        classAdapter = new ClassAdapter(this, types.size() != 0 ? types.get(0).getClasses() : new ArrayList<Type.Class_>());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Switches to the shop in the new intent and reloads its detail, which in turn reloads the
        // goods and rebinds the header.
        shop = (Shop) intent.getSerializableExtra(Shop.class.getName());
        sendRequest(new ShopDetailRequest(shop.getId()));
    }

    @Override
    public void onResponse(ProtocolRequest request, String json) throws Exception {
        super.onResponse(request, json);
        if (request instanceof ShopDetailRequest) {
            ShopDetailParser parser = new ShopDetailParser();
            parser.parse(json);
            shop = parser.getShop();
            // loadGoods runs after shop is replaced so that it uses the parsed shop's id.
            loadGoods();
            bindShopInfo();
        }
        if (request instanceof GoodsListRequest) {
            GoodsListResponse parser = new GoodsListResponse();
            parser.parse(json);
            goods = parser.getGoods();
            goodsAdapter.setData(goods);
        }
        if (request instanceof CollectShopRequest) {
            new ResultParser().parse(json);
            // The local flag is flipped only after the reply has been parsed; the toast and the
            // button level then follow the new state, with level 1 for collected and 0 for not
            // collected.
            shop.setCollect(!shop.isCollect());
            showToast(shop.isCollect() ? R.string.HINT_COLLECT_ED : R.string.HINT_COLLECT_CANCLE);

            ((ImageButton) findViewById(R.id.imageButton4)).setImageLevel(!shop.isCollect() ? 0 : 1);
        }

    }

    @Override
    public void onFailure(ProtocolRequest request, Throwable error) {
        super.onFailure(request, error);
        if (request instanceof ShopDetailRequest) {
            // A failed detail load shows the error message in a dialog, and confirming it closes
            // the screen; failures of other requests only reach the base handler.
            new ConfirmDialog(this, error.getMessage(), new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirmResult(boolean isOk, Bundle args) {
                    if (isOk) {
                        finish();
                    }
                }
            }, false).show();
        }

    }


    /**
     * Dispatches taps by view id; the search button and the search text both open GoodsSearch
     * limited to this shop.
     */
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.imageButton:
                finish();
                break;
            case R.id.imageButton1:
                showTypePopup();
                break;
            case R.id.imageButton2:
                startActivity(new Intent(this, GoodsSearch.class).putExtra(Shop.class.getName(),shop));
                break;
            case R.id.textView:
                startActivity(new Intent(this, GoodsSearch.class).putExtra(Shop.class.getName(),shop));
                break;
            case R.id.relativeLayout:
                // Opens the shop detail page in IBrowser, with the shop id put into the sp_id
                // query value.
                startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", getString(R.string.shop_detail)).putExtra("URL", "yh_sp_info_1_0.html?sp_id=" + shop.getId() + "&"));
                break;
            case R.id.imageButton3:
                // Chat needs an app login; without one, Login is opened with EXTRA_BACK set to
                // true.
                if (isLoggedIn()) {

                    // If the IM client already has a session, Chat opens at once with the shop's
                    // name, icon and IM id.
                    if (EMClient.getInstance().isLoggedInBefore()) {
                        startActivity(new Intent(ShopIndex.this, Chat.class).putExtra(EaseConstant.OTHER, shop.getName()).putExtra(EaseConstant.OTHER_ICON, shop.getIcon()).putExtra("userId", shop.getIm()));
                    } else {
                        String username = getCurrentUser().getMyim_id();
                        String password = "YOUR_IM_PASSWORD";
                        showLoading(0);
                        // Otherwise it first logs in to the IM service with the user's IM id. Both
                        // callbacks go through runOnUiThread, so hiding the loading view, starting
                        // Chat or showing the toast happens on the main thread whatever thread
                        // calls back.
                        EMClient.getInstance().login(username, password, new EMCallBack() {//回调
                            @Override
                            public void onSuccess() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        hideLoading();
                                        startActivity(new Intent(ShopIndex.this, Chat.class).putExtra(EaseConstant.OTHER, shop.getName()).putExtra(EaseConstant.OTHER_ICON, shop.getIcon()).putExtra("userId", shop.getIm()));

                                    }
                                });
                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }

                            @Override
                            public void onError(int code, String message) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        hideLoading();
                                        ShopIndex.this.showToast(ShopIndex.this.getString(R.string.LOGIN_IM_FAILED));
                                    }
                                });
                            }
                        });
                    }
                } else {
                    startActivity(new Intent(ShopIndex.this, Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
            case R.id.imageButton4:
                // Collecting also needs a login; whether it collects or uncollects is settled in
                // onResponse, not here.
                if (isLoggedIn()) {
                    collectShop();
                }else{
                    startActivity(new Intent(ShopIndex.this, Login.class).putExtra(Login.EXTRA_BACK, true));
                }
                break;
        }
    }

    void loadGoods() {
        sendRequest(new GoodsListRequest(shop.getId(), searchCondition));
    }

    void collectShop() {
        sendRequest(new CollectShopRequest(shop.getId()));
    }

    /**
     * Fills the header from the parsed shop: the icon with rounded corners and a fallback image on
     * error, the name with its type label, the collect count and the collect button level.
     * shop.getType() is used 1-based, so type 1 picks the first entry of the sp_type array and the
     * value must lie between 1 and that array's length.
     */
    void bindShopInfo() {
        Glide.with(this).load(shop.getIcon()).error(R.mipmap.network).transform(new RoundedCornersTransformation(this, 5)).into((ImageView) findViewById(R.id.imageView));
        ((TextView) findViewById(R.id.textView1)).setText(Html.fromHtml(getString(R.string.sp_name, shop.getName(), getResources().getStringArray(R.array.sp_type)[shop.getType() - 1]), null, new HtmlTagHandler(0.6f)));
        ((TextView) findViewById(R.id.textView2)).setText(Html.fromHtml(getString(R.string.sp_collects, shop.getCollects()), null, new HtmlTagHandler(0.75f)));
        ((ImageButton) findViewById(R.id.imageButton4)).setImageLevel(!shop.isCollect() ? 0 : 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes goods directly, with no header row to offset.
        startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position)));
    }

    public void showTypePopup() {

        // The popup and its two lists are built only on the first call; later calls reuse them and
        // only rebind the adapters and click listeners.
        if (popupWindow == null) {
            popupView = getLayoutInflater().inflate(R.layout.popupwindow_clas, null);
            initTypePopuWindow(popupView);
            typeListView = (ListView) popupView.findViewById(R.id.listView1);
            classListView = (ListView) popupView.findViewById(R.id.listView2);
        }
        typeListView.setAdapter(typeAdapter);
        classListView.setAdapter(classAdapter);

        if (types.size() != 0) {
            // Shown only when there are types, anchored at the bottom-left of the parent and
            // raised by the bottom bar's height so that it sits above the bar.
            popupWindow.showAtLocation((View) findViewById(R.id.layout_parent), Gravity.BOTTOM | Gravity.LEFT, 0, bottomLayout.getHeight());
        }

        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setSelected(position);
                // Picking a different type clears classId, while tapping the same type again keeps
                // it.
                if (selectedTypeIndex != position) {
                    classId = "";
                }
                selectedTypeIndex = position;
                typeId = types.get(position).getId();
                classAdapter.setData(types.get(position).getClasses());
            }
        });
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The class lookup goes through selectedTypeIndex, so it follows the type last
                // tapped, or the first type if none was tapped, matching the classes shown.
                classId = types.get(selectedTypeIndex).getClasses().get(position).getId();
                selectedClassIndex = position;
                classAdapter.setSelected(position);
                classAdapter.setSelectedId(classId);
                popupWindow.dismiss();
                Type item = types.get(selectedTypeIndex);
                // The chosen class is stored on the Type object from the cached list before it is
                // passed on; the extras give GoodsSearch the shop, the type marker "2" and both
                // indices.
                item.setClass_(item.getClasses().get(position));
                startActivity(new Intent(ShopIndex.this, GoodsSearch.class).putExtra(Shop.class.getName(),shop).putExtra("type","2").putExtra("index", selectedTypeIndex).putExtra("index_type2", selectedClassIndex).putExtra(Type.class.getSimpleName(), item));
            }
        });
    }

    public void initTypePopuWindow(View view) {
        // The popup is focusable and sized to its content; the background drawable is what lets
        // PopupWindow close on a touch outside it on older Android releases.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.setTouchable(true);
        view.setFocusableInTouchMode(true);

    }


}
