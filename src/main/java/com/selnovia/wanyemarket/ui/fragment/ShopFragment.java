/*
 * Shows two shop lists, nearby and recommended, filled from a single ShopListRequest reply, plus a
 * header with the city name, a message button with a red dot, and scan and search entries.
 * Requests go out through the host activity, which must be both Base and Main for the casts to
 * work. The reply comes back through onShopsLoaded and a failure through onShopsFailed, and both
 * stop the pull-to-refresh spinner. The location for requests is read from Main once in
 * onViewCreated and kept in a field, and getLocation falls back to Main while that field is null.
 * The message dot is recomputed on every onResume from stored ids and Main's unread state.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.MessagePoint;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.net.request.shop.ShopListRequest;
import com.selnovia.wanyemarket.protocol.response.shop.ShopListResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.ShopListAdapter;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.qrcode.CaptureActivity;
import com.selnovia.wanyemarket.ui.shop.NearByShopMore;
import com.selnovia.wanyemarket.ui.shop.RecommandShopMore;
import com.selnovia.wanyemarket.ui.shop.ShopIndex;
import com.selnovia.wanyemarket.ui.shop.ShopSearch;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.cj.androidexception.DecodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.cj.http.protocol.ProtocolRequest;
import org.cj.util.PreferenceStore;
import org.xml.sax.SAXException;

public class ShopFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    TextView                 cityText;
    BGARefreshLayout refreshLayout;

    ListView                 nearbyList, recommendList;
    ShopListAdapter          nearbyAdapter, recommendAdapter;
    /**
     * Replaced wholesale by onShopsLoaded; the click handler reads these fields, so taps index
     * into the latest reply.
     */
    List<Shop>               recommendShops = new ArrayList<Shop>(), nearbyShops = new ArrayList<Shop>();
    /**
     * Both points are rebuilt from stored values on each updateMessagePoint call.
     */
    private MessagePoint localPoint;
    private MessagePoint netPoint = new MessagePoint();
    private LatLng location;
    Address address;
    private ImageView messagePoint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_shop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化BGARefreshLayout
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.bga_recycler_refresh);

        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getActivity(), true));
        // A pull-down calls back into this fragment's delegate methods.
        refreshLayout.setDelegate(this);

        messagePoint = (ImageView) view.findViewById(R.id.message_point);
        cityText = (TextView) view.findViewById(R.id.tv_city);
        cityText.setOnClickListener(this);

        view.findViewById(R.id.bt_msg).setOnClickListener(this);
        view.findViewById(R.id.bt_scan).setOnClickListener(this);
        view.findViewById(R.id.layout_search).setOnClickListener(this);
        nearbyList = (ListView) view.findViewById(R.id.listView1);
        nearbyList.setOnItemClickListener(this);
        recommendList = (ListView) view.findViewById(R.id.listView2);
        recommendList.setOnItemClickListener(this);

        view.findViewById(R.id.loading_more1).setOnClickListener(this);
        view.findViewById(R.id.loading_more2).setOnClickListener(this);

        nearbyAdapter = new ShopListAdapter(getActivity(), nearbyShops);
        recommendAdapter = new ShopListAdapter(getActivity(), recommendShops);

        // At this point the location field is still null, so getLocation returns Main's location
        // directly.
        nearbyAdapter.setLocation(getLocation());
        recommendAdapter.setLocation(getLocation());

        nearbyList.setAdapter(nearbyAdapter);
        recommendList.setAdapter(recommendAdapter);
        // Stored after the adapters were set up; later requests and getLocation use this value.
        location = ((Main) getActivity()).getLocation();
        address = ((Main) getActivity()).getAddress();
        ((Base) getActivity()).sendRequest(new ShopListRequest(((Base) getActivity()).getCurrentUser(),location));
        setCity(((Base) getActivity()).getCity().getCity_name());

        ((TextView)view.findViewById(R.id.tv_title)).setText("寻找商铺");
    }

    @Override
    public void onClick(View v) {
        // The two "more" buttons pass getLocation, which falls back to Main's current location
        // when the stored one is null.
        switch (v.getId()) {
            case R.id.bt_msg:
                startActivity(new Intent(getActivity(), AYMessage.class));
                break;
            case R.id.loading_more1:
                startActivity(new Intent(getActivity(), RecommandShopMore.class).putExtra(LatLng.class.getName(), getLocation()));
                break;
            case R.id.loading_more2:
                startActivity(new Intent(getActivity(), NearByShopMore.class).putExtra(LatLng.class.getName(), getLocation()));
                break;
            case R.id.tv_city:
                ((Main) getActivity()).openSupplyCitySelect();
                break;
            case R.id.layout_search:
                // Search uses Main's current location directly, not the stored field.
                startActivity(new Intent(getActivity(), ShopSearch.class).putExtra(LatLng.class.getName(), ((Main) getActivity()).getLocation()));
                break;
            case R.id.bt_scan:
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                break;
        }
    }

    public void setCity(String city) {
        cityText.setText(city);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the dot each time the fragment returns to the foreground, for example after
        // the message screen is closed.
        updateMessagePoint();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent's id tells which list was tapped; the position indexes that list's current
        // data with no offset.
        switch (parent.getId()) {
            case R.id.listView1:
                startActivity(new Intent(getActivity(), ShopIndex.class).putExtra(Shop.class.getName(), nearbyShops.get(position)));
                break;
            case R.id.listView2:
                startActivity(new Intent(getActivity(), ShopIndex.class).putExtra(Shop.class.getName(), recommendShops.get(position)));
                break;
        }
    }

    public void onShopsLoaded(ProtocolRequest protocolRequest, String result) throws ServerErrorException, DecodeMessageException, SAXException, SessionTimeoutException, ParserConfigurationException, IOException {
        if (protocolRequest instanceof ShopListRequest) {
            ShopListResponse response = new ShopListResponse();
            // If parse throws, the exception leaves this method before endRefreshing runs.
            response.parse(result);
            refreshLayout.endRefreshing();
            recommendShops = response.getRecommendShops();
            nearbyShops = response.getNearbyShops();

            nearbyAdapter.setData(nearbyShops);
            recommendAdapter.setData(recommendShops);
            // Each section's header and list are hidden when its own list is empty.
            getView().findViewById(R.id.relativeLayout1).setVisibility(nearbyShops.size() == 0 ? View.GONE : View.VISIBLE);
            getView().findViewById(R.id.relativeLayout2).setVisibility(recommendShops.size() == 0 ? View.GONE : View.VISIBLE);
            nearbyList.setVisibility(nearbyShops.size() == 0 ? View.GONE : View.VISIBLE);
            recommendList.setVisibility(recommendShops.size() == 0 ? View.GONE : View.VISIBLE);
            // The shared empty view shows only when both lists are empty; one non-empty list is
            // enough to hide it.
            if (recommendShops.size() == 0 && nearbyShops.size() == 0) {

                getView().findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
            }else{
                getView().findViewById(R.id.layout_empty).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ends the spinner on any failure; both lists keep their last data.
     */
    public void onShopsFailed(ProtocolRequest request, Throwable error) {
        refreshLayout.endRefreshing();
    }

    public LatLng getLocation() {
        // Prefers the location stored in onViewCreated; while that is null, asks Main on every
        // call.
        return location == null ? ((Main) getActivity()).getLocation() : location;
    }

    /**
     * A pull-down resends the same request as the first load, using the stored location field
     * without the getLocation fallback.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        ((Base) getActivity()).sendRequest(new ShopListRequest(((Base) getActivity()).getCurrentUser(),  this.location));
    }

    /**
     * Always returns false; this fragment sends no request on pull-up.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    /**
     * Sends the same request a pull-down sends, and its reply is handled by onShopsLoaded as well.
     */
    public void requestShops() {
        ((Base) getActivity()).sendRequest(new ShopListRequest(((Base) getActivity()).getCurrentUser(), this.location));
    }

    // Shows the red dot unless the locally seen message ids match the server ones and nothing is unread
    private void updateMessagePoint() {
        localPoint = new MessagePoint();
        netPoint = new MessagePoint();
        try {
            localPoint.setMes1_id((String) PreferenceStore.getInstance().get("POINT_LOCAL1", ""));
            localPoint.setMsg2_id((String) PreferenceStore.getInstance().get("POINT_LOCAL2", ""));
            netPoint.setMes1_id((String) PreferenceStore.getInstance().get("POINT_NET1", ""));
            netPoint.setMsg2_id((String) PreferenceStore.getInstance().get("POINT_NET2", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (localPoint != null && netPoint != null) {
            if (localPoint.getMes1_id().equals(netPoint.getMes1_id()) && localPoint.getMsg2_id().equals(netPoint.getMsg2_id())
                    && !((Main) getActivity()).hasUnreadMessages()) {
                messagePoint.setVisibility(View.GONE);
            } else {
                messagePoint.setVisibility(View.VISIBLE);
            }
        }
    }
}
