/*
 * Runs a goods search screen that combines a keyword, a two-level category, a brand, a sort or
 * region option and three payment toggles into one shared SearchCondition. The launching intent
 * seeds that condition, and the first page is requested at the end of initView. Every filter
 * change that should refresh results calls searchGoods, which restarts at page 1. The refreshing
 * flag tells onResponse whether to replace or append results. The sort and category popups are
 * created the first time they open and reused after that, while their listeners and selections are
 * set again on each opening.
 */
package com.selnovia.wanyemarket.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.goods.SearchGoodsRequest;
import com.selnovia.wanyemarket.net.response.goods.GoodsListResponse;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.TypeCache;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.ClassAdapter;
import com.selnovia.wanyemarket.ui.adapter.TypeAdapter;
import com.selnovia.wanyemarket.ui.adapter.GoodsAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.utils.CommonUtils;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.ProtocolRequest;
import org.cj.view.ClearEditText;

// 搜索
public class FilterSearch extends Base implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {
    GridView gridView;
    ClearEditText searchEdit;
    BGARefreshLayout refreshLayout;

    LinearLayout filterLayout;
    /**
     * Built once in initViews and shared by both popups: the vertical delta runs from minus 375dp
     * to the filter bar's on-screen y as read at that moment.
     */
    TranslateAnimation showAnimation;
    /**
     * The one list behind goodsAdapter and the grid's item clicks, so a grid position always
     * indexes into it; a refresh empties it and load-more appends to it.
     */
    List<Good> goods = new ArrayList<Good>();
    GoodsAdapter goodsAdapter;
    /**
     * Stays null until the first showSortPopup, and that null check is what decides whether the
     * view is inflated.
     */
    private PopupWindow modPopup = null;
    private PopupWindow typePopup = null;
    View modPopupView;
    View typePopupView;
    ListView typeListView;
    ListView classListView;
    TypeAdapter typeAdapter;
    ClassAdapter classAdapter;
    List<Type> types = new ArrayList<Type>();
    /**
     * Position in types of the chosen first-level category; the class list click uses it to find
     * the tapped second-level class, so it must match the list currently shown there.
     */
    int selectedTypeIndex;
    String selectedTypeId ="";
    /**
     * Reset to empty when a different first-level type is tapped, so an id from the old type is
     * not kept.
     */
    String selectedClassId ="";
    int selectedClassIndex;
    /**
     * The single mutable filter read by every SearchGoodsRequest; setters change only the next
     * request unless searchGoods is also called.
     */
    SearchCondition searchCondition = new SearchCondition();
    Brand.SBrand brand = new Brand.SBrand();
    CheckedTextView checkBoxCash,checkBoxRedPacket,checkBoxScore;
    /**
     * page starts at 1; pageSize is used only as the step added on load-more.
     */
    int page=1, pageSize=10;
    /**
     * True means the next response replaces the list; false means it is appended. Only searchGoods
     * and load-more set it.
     */
    boolean refreshing=true;
    /**
     * False once a response brings fewer than 10 goods, which stops further load-more requests.
     */
    private boolean hasMore;
    /**
     * Read once in initView; its province and city names label two sort options and their
     * checkboxes.
     */
    County county;

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout has to be set before any findViewById below.
        setContentView(R.layout.activity_home_search);
        county=getCurrentCounty();

        // Has to run before the intent is read, because the SEARCHKEY branch writes into
        // searchEdit, which is assigned here.
        initViews();


        // If the cache returns no types, both adapters stay null, and showTypePopup then never
        // shows the popup.
        types = TypeCache.loadTypes(this);
        if (types.size()>0) {
            typeAdapter = new TypeAdapter(this, types);
            // The class list starts with the first type's classes; showTypePopup later swaps in
            // the classes of whichever type matches class1_id.
            classAdapter= new ClassAdapter(this, types.get(0).getClasses());
        }
        // The keyword always goes into the condition; the HIDE extra only keeps it out of the text
        // field. Setting the text also fires the watcher, which writes the same key again.
        if (getIntent().hasExtra("SEARCHKEY")) {
            searchCondition.setSearch_key(getIntent().getExtras().getString("SEARCHKEY"));
            if (!getIntent().hasExtra("HIDE"))
            searchEdit.setText(getIntent().getExtras().getString("SEARCHKEY"));
        }
        // The Type, Class_ and Brand extras are checked in that order and only the first one
        // present is applied. For Type, a "type" extra of "1" picks only the first level; any
        // other value also sets the second level from getClass_() and reads "index_type2".
        if (getIntent().hasExtra(Type.class.getSimpleName())) {
            Type type = (Type) getIntent().getExtras().get(Type.class.getSimpleName());
            if (getIntent().getExtras().getString("type").equals("1")) {
                ((TextView) findViewById(R.id.textView2)).setText(type.getName());
                searchCondition.setClass1_id(type.getId());
                selectedTypeIndex=getIntent().getExtras().getInt("index");
            } else {
                ((TextView) findViewById(R.id.textView2)).setText(type.getClass_().getName());
                searchCondition.setClass1_id(type.getId());
                searchCondition.setClass2_id(type.getClass_().getId());
                selectedTypeIndex=getIntent().getExtras().getInt("index");
                selectedClassIndex=getIntent().getExtras().getInt("index_type2");
            }
        }
        else if (getIntent().hasExtra(Type.Class_.class.getName())) {
            Type.Class_ class_ = (Type.Class_) getIntent().getExtras().get(Type.Class_.class.getName());
            ((TextView) findViewById(R.id.textView2)).setText(class_.getName());
            for (int i = 0; i < types.size(); i++) {
                Type type = types.get(i);

                for (int j = 0; j < type.getClasses().size(); j++) {
                    if (type.getClasses().get(j).getId().equals(class_.getId())) {
                        searchCondition.setClass1_id(type.getId());
                        searchCondition.setClass2_id(type.getClasses().get(j).getId());
                        selectedTypeIndex=i;
                    }
                }
            }
        }
        else if (getIntent().hasExtra(Brand.class.getName())) {
            // Only the brand id goes into the condition; the brand object is kept in the field.
            brand = (Brand.SBrand) getIntent().getExtras().get(Brand.class.getName());
            searchCondition.setBrand_id(brand.getId());
        }

        // The cursor stays hidden until the field is tapped.
        searchEdit.setCursorVisible(false);
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setCursorVisible(true);
            }
        });

        // The first search uses whatever keyword, category or brand the intent set above.
        searchGoods();

        bindListView(gridView);
    }

    @Override
    public void onClick(View v) {
        // The right button searches with the current condition, whose keyword the text watcher
        // keeps in sync. The two filter bars switch their arrow to sj2 and open a popup, and each
        // popup's dismiss listener switches the arrow back to sj.
        switch (v.getId()) {
            case  R.id.left:
                finish();
                break;
            case  R.id.right:
                searchGoods();
                break;

            case  R.id.layout_2:
                ((TextView)findViewById(R.id.textView2)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj2), null);
                showTypePopup();
                break;
            case  R.id.layout_1:
                ((TextView)findViewById(R.id.textView1)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj2), null);
                showSortPopup();
                break;
        }
    }


    @Override
    public void onResponse(ProtocolRequest request, String result) throws Exception {
        // The base class handles the response first; only SearchGoodsRequest results are handled
        // here.
        super.onResponse(request, result);
        if (request instanceof SearchGoodsRequest) {
            GoodsListResponse response = new GoodsListResponse();
            response.parse(result);
            // Both indicators are stopped because the response may belong to either a
            // pull-to-refresh or a load-more.
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();

                // Clearing happens before the new goods are added, so a fresh search replaces the
                // old results instead of extending them.
                if (refreshing) {
                    goods.clear();
                }
            // The no-more toast only appears for an empty load-more page; an empty fresh search
            // shows the empty layout instead.
            if (response.getGoods().size()==0 && !refreshing){
                showToast(getString(R.string.HINT_HAS_NO_MORE_GOODS));
            }

            // A full page means more may follow. For example, 10 goods set hasMore true and allow
            // another load, while 7 goods set it false and load-more stops. The 10 here matches
            // pageSize.
            if (response.getGoods().size()<10) {
                hasMore=false;
            }
            else hasMore=true;
            goods.addAll(response.getGoods());
            goodsAdapter.setData(goods);

            findViewById(R.id.loading_layout).setVisibility(View.GONE);

            // The empty view and the list depend on the total number of goods held, not on this
            // page, so exactly one of them is visible.
            findViewById(R.id.empty_layout).setVisibility(goods.size()==0 ? View.VISIBLE : View.GONE);

            findViewById(R.id.rl_scrollview_refresh).setVisibility(goods.size()==0 ? View.GONE : View.VISIBLE);

        }
    }

    @Override
    public void onFailure(ProtocolRequest request, Throwable error) {
        // On failure only the spinners are stopped; the list, page and flags keep their values.
        super.onFailure(request, error);

        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }
    public void initViews() {
        refreshLayout= (BGARefreshLayout) findViewById(R.id.rl_scrollview_refresh);
        // 为BGARefreshLayout 设置代理
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, true));
        // This activity becomes the delegate, so pull-to-refresh and load-more call the two BGA
        // methods near the end.
        refreshLayout.setDelegate(this);

        gridView = (GridView)findViewById(R.id.gridView1);

        // The adapter gets the same goods list that onResponse fills and the item click reads.
        goodsAdapter = new GoodsAdapter(this, goods);
        gridView.setAdapter(goodsAdapter);
        filterLayout = (LinearLayout)findViewById(R.id.layout);


        searchEdit = (ClearEditText)findViewById(R.id.editText1);

        findViewById(R.id.right).setOnClickListener(this);
        findViewById(R.id.layout_1).setOnClickListener(this);
        findViewById(R.id.layout_2).setOnClickListener(this);
        findViewById(R.id.left).setOnClickListener(this);
        checkBoxCash  = (CheckedTextView) findViewById(R.id.checkbox1);
        checkBoxRedPacket  = (CheckedTextView) findViewById(R.id.checkbox2);
        checkBoxScore = (CheckedTextView) findViewById(R.id.checkbox3);

        ((ImageView)findViewById(R.id.empty_img)).setImageResource(R.mipmap.y_09);
        ((TextView)findViewById(R.id.empty_textView1)).setText(getString(R.string.HINT_SEARCH_DATA));
        ((TextView)findViewById(R.id.empty_textView2)).setText(getString(R.string.HINT_SEARCH_DATA_));
        // The empty state has no button, only the image and two hint texts.
        findViewById(R.id.empty_btn_layout).setVisibility(View.GONE);

        int[] location = new int[2];
        int out= CommonUtils.dp2px(this,375);
        // Reads the filter bar's screen position while initView runs, and that y becomes the end
        // delta of the animation.
        filterLayout.getLocationOnScreen(location);
        showAnimation = new TranslateAnimation(0.0f, 0.0f, -out,
                location[1]);
        showAnimation.setDuration(500);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped Good is passed to the detail screen under its class name as the key.
                startActivity(new Intent(FilterSearch.this, GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position)));
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps search_key equal to the field text on every edit, so the search button,
                // refreshes and load-more read the keyword from the condition, not the field.
                searchCondition.setSearch_key(searchEdit.getText().toString());
            }
        });
    }


    /**
     * Each toggle flips its view and writes "1" or "0" into the matching condition field. A search
     * from page 1 follows even for an id not listed here.
     */
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.checkbox1:
                checkBoxCash.toggle();
                searchCondition.setXjType(checkBoxCash.isChecked() ? "1" : "0");
                break;
            case R.id.checkbox2:
                checkBoxRedPacket.toggle();
                searchCondition.setHbType(checkBoxRedPacket.isChecked() ? "1" : "0");
                break;
            case R.id.checkbox3:
                checkBoxScore.toggle();
                searchCondition.setJfType(checkBoxScore.isChecked() ? "1" : "0");
                break;

        }
        searchGoods();
    }
    /**
     * Clears all twelve sort checkboxes and then checks the one for code, so at most one stays
     * checked. A code outside 1 to 12 leaves them all unchecked. A new search runs afterwards.
     */
    public void selectSortOption(int code) {
        ((CheckBox) modPopupView.findViewById(R.id.checkBox1)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox2)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox3)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox4)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox5)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox6)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox7)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox8)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox9)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox_1)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox_2)).setChecked(false);
        ((CheckBox) modPopupView.findViewById(R.id.checkBox_3)).setChecked(false);

        // Codes 1 to 9 map to checkBox1 to checkBox9, and 10 to 12 map to checkBox_1 to
        // checkBox_3, the same order as the buttons wired in showSortPopup.
        if (code==1) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox1)).setChecked(true);
        }
        else if (code==2) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox2)).setChecked(true);
        }
        else if (code==3) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox3)).setChecked(true);
        }
        else if (code==4) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox4)).setChecked(true);
        }
        else if (code==5) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox5)).setChecked(true);
        }
        else if (code==6) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox6)).setChecked(true);
        }
        else if (code==7) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox7)).setChecked(true);
        }
        else if (code==8) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox8)).setChecked(true);
        }
        else if (code==9) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox9)).setChecked(true);
        }
        else if (code==10) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox_1)).setChecked(true);
        }
        else if (code==11) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox_2)).setChecked(true);
    }else if (code==12) {
            ((CheckBox) modPopupView.findViewById(R.id.checkBox_3)).setChecked(true);
        }
        searchGoods();
    }
    // 排序选项
    class SortOptionListener implements View.OnClickListener{
        /**
         * The popup position of the button, not the sort type sent. Codes 1 to 3 send the same
         * value, code 4 sends 0, and codes 5 to 12 send code minus 1; for example, code 10 sends
         * 9.
         */
        int code;
        public SortOptionListener(int code){
            this.code=code;
        }
        @Override
        public void onClick(View v) {

            // Dismissing first means the arrow is restored for every button, including the
            // backdrop's code 100.
            modPopup.dismiss();

            switch (code) {
                case 1:
                    ((TextView) findViewById(R.id.textView1)).setText("现金由低到高");
                    searchCondition.setSort_type(1);
                    break;
                case 2:
                    ((TextView) findViewById(R.id.textView1)).setText("现金由高到低");
                    searchCondition.setSort_type(2);
                    break;
                case 3:
                    ((TextView) findViewById(R.id.textView1)).setText("销量");
                    searchCondition.setSort_type(3);
                    break;
                case 4:
                    ((TextView) findViewById(R.id.textView1)).setText("综合");
                    searchCondition.setSort_type(0);
                    break;
                case 5:
                    ((TextView) findViewById(R.id.textView1)).setText("人气");
                    searchCondition.setSort_type(4);
                    break;
                case 6:
                    ((TextView) findViewById(R.id.textView1)).setText("红包由低到高");
                    searchCondition.setSort_type(5);
                    break;
                case 7:
                    ((TextView) findViewById(R.id.textView1)).setText("红包由高到低");
                    searchCondition.setSort_type(6);
                    break;
                case 8:
                    ((TextView) findViewById(R.id.textView1)).setText("积分由低到高");
                    searchCondition.setSort_type(7);
                    break;
                case 9:
                    ((TextView) findViewById(R.id.textView1)).setText("积分由高到低");
                    searchCondition.setSort_type(8);
                    break;
                case 10:
                    ((TextView) findViewById(R.id.textView1)).setText("全国");
                    searchCondition.setSort_type(9);
                    break;
                case 11:
                    ((TextView) findViewById(R.id.textView1)).setText(county.getProvince_name());
                    searchCondition.setSort_type(10);
                    break;
                case 12:
                    ((TextView) findViewById(R.id.textView1)).setText(county.getCity_name());
                    searchCondition.setSort_type(11);
                    break;
                // The backdrop only closes the popup; returning here skips the checkbox update and
                // the search.
                case 100:return;
            }
            // Marks the chosen option and sends a fresh page-1 search with the new sort type.
            selectSortOption(code);
        }
    }
    public void showSortPopup() {
        // The view is inflated and the popup created only on the first opening; later openings
        // reuse both.
        if (modPopup == null) {
            modPopupView = getLayoutInflater().inflate(R.layout.popupwindow_search_mod, null);
            initModPopuWindow(modPopupView);

            modPopupView.setAnimation(showAnimation);
        }

        // Listeners are created again on each opening; each one carries its fixed code, and the
        // backdrop gets 100.
        modPopupView.findViewById(R.id.layout_1).setOnClickListener(new SortOptionListener(100));
        modPopupView.findViewById(R.id.button1).setOnClickListener(new SortOptionListener(1));
        modPopupView.findViewById(R.id.button2).setOnClickListener(new SortOptionListener(2));
        modPopupView.findViewById(R.id.button3).setOnClickListener(new SortOptionListener(3));
        modPopupView.findViewById(R.id.button4).setOnClickListener(new SortOptionListener(4));
        modPopupView.findViewById(R.id.button5).setOnClickListener(new SortOptionListener(5));
        modPopupView.findViewById(R.id.button6).setOnClickListener(new SortOptionListener(6));
        modPopupView.findViewById(R.id.button7).setOnClickListener(new SortOptionListener(7));
        modPopupView.findViewById(R.id.button8).setOnClickListener(new SortOptionListener(8));
        modPopupView.findViewById(R.id.button9).setOnClickListener(new SortOptionListener(9));
        modPopupView.findViewById(R.id.button_1).setOnClickListener(new SortOptionListener(10));
        modPopupView.findViewById(R.id.button_2).setOnClickListener(new SortOptionListener(11));
        modPopupView.findViewById(R.id.button_3).setOnClickListener(new SortOptionListener(12));
        ((TextView) modPopupView.findViewById(R.id.textView_2)).setText(county.getProvince_name());
        ((TextView) modPopupView.findViewById(R.id.textView_3)).setText(county.getCity_name());

        // When the province and city names are the same, the city option is hidden.
        if (county.getProvince_name().equals(county.getCity_name())) modPopupView.findViewById(R.id.button_3).setVisibility(View.GONE);

        // The popup drops below the filter bar, offset by one pixel.
        modPopup.showAsDropDown(filterLayout, 0, 1);
        modPopupView.startAnimation(showAnimation);
        modPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((TextView)findViewById(R.id.textView1)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj), null);
            }
        });

    }
    public void showTypePopup() {
        // Both list views are looked up only on the first build and kept in fields for reuse.
        if (typePopup == null) {
            typePopupView = getLayoutInflater().inflate(R.layout.popupwindow_course, null);
            initTypePopuWindow(typePopupView);
            typeListView = (ListView) typePopupView.findViewById(R.id.listView1);
            classListView = (ListView) typePopupView.findViewById(R.id.listView2);
        }
        // Both adapters are attached again on each opening.
        typeListView.setAdapter(typeAdapter);
        classListView.setAdapter(classAdapter);

        // Restores the selection from the condition: the type whose id equals class1_id is
        // selected and its classes are loaded, then any class matching class2_id is selected. If
        // nothing matches, the adapters keep their previous selection.
        for (int i = 0; i < types.size(); i++) {
            Type type = types.get(i);

            if (type.getId().equals(searchCondition.getClass1_id())) {
                typeAdapter.setSelected(i);
                classAdapter.setData(types.get(i).getClasses());

                for (int j = 0; j < type.getClasses().size(); j++) {
                    if (type.getClasses().get(j).getId().equals(searchCondition.getClass2_id())) {
                       classAdapter.setSelected(j);
                    }
                }
            }
        }


        typePopupView.setAnimation(showAnimation);
        typePopupView.startAnimation(showAnimation);
        // The backdrop only closes the popup, and the dismiss listener then restores the arrow.
        typePopupView.findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               typePopup.dismiss();
            }
        });

        // The popup is shown only when at least one type was loaded.
        if (types.size()!=0)  typePopup.showAsDropDown(filterLayout, 0, 1);

        // Tapping a first-level type only switches the class list and sets class1_id; no search
        // runs and the popup stays open until a class is chosen.
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setSelected(position);
                if (selectedTypeIndex != position) selectedClassId ="";
                selectedTypeIndex = position;
                selectedTypeId= types.get(position).getId();
                classAdapter.setData(types.get(position).getClasses());
                searchCondition.setClass1_id(types.get(position).getId());
            }
        });
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The class is looked up through selectedTypeIndex, which the type click above
                // keeps in step with the class list shown.
                selectedClassId = types.get(selectedTypeIndex).getClasses().get(position).getId();
                selectedClassIndex = position;
                classAdapter.setSelected(position);
                classAdapter.setSelectedId(selectedClassId);
                ((TextView)findViewById(R.id.textView2)).setText(types.get(selectedTypeIndex).getName()+"-"+types.get(selectedTypeIndex).getClasses().get(position).getName());
                typePopup.dismiss();
                searchCondition.setClass1_id(types.get(selectedTypeIndex).getId());
                searchCondition.setClass2_id(types.get(selectedTypeIndex).getClasses().get(position).getId());
                // Both category ids are set before this page-1 search, so the request uses the
                // chosen pair.
                searchGoods();
            }
        });
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((TextView)findViewById(R.id.textView2)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj), null);
            }
        });
    }
    public void initModPopuWindow(View mView) {
        // A width and height of -1 mean match parent, and true makes the popup focusable.
        modPopup = new PopupWindow(mView, -1, -1, true);
        modPopup.setBackgroundDrawable(getResources().getDrawable(R.color.popup_main_background));
        modPopup.update();
        modPopup.setTouchable(true);
        mView.setFocusableInTouchMode(true);
    }
    public void initTypePopuWindow(View mView) {
        // Built the same way as the sort popup, with match-parent size, focusable, and the shared
        // background.
        typePopup = new PopupWindow(mView, -1, -1, true);
        typePopup.setBackgroundDrawable(getResources().getDrawable(R.color.popup_main_background));
        typePopup.update();
        typePopup.setTouchable(true);
        mView.setFocusableInTouchMode(true);
    }
    public void searchGoods() {
        // Resets paging and sets refreshing so the response replaces the list. Every filter
        // change, pull-to-refresh and the result code 3 path all go through here.
        refreshing=true;
        page=1;
        sendRequest(new SearchGoodsRequest(page, searchCondition, getCurrentUser()), -1);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Pull-to-refresh uses the same first-page search as a filter change.
        searchGoods();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The return value tells the layout whether a load was started. When hasMore is false,
        // nothing is sent and false is returned.
        if (hasMore){
            refreshing=false;
            // The page value advances by pageSize rather than by one, so successive loads send 1,
            // 11, 21 and so on. refreshing is cleared first so that onResponse appends the response
            // instead of replacing the list.
            page+=pageSize;
            sendRequest(new SearchGoodsRequest(page, searchCondition, getCurrentUser()), -1);
        }
        return hasMore;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only result code 3 is handled, and the request code is not checked. Setting the text
        // updates the keyword through the watcher before the search runs.
        if (resultCode==3) {
            searchEdit.setText(data.getExtras().getString("SEARCHKEY"));
            searchGoods();
        }
    }
}
