/*
 * Lets the user pick one of their saved addresses. initView makes a bare ListView the whole screen
 * and requests the address list. onResponse replaces addresses and builds one text row per address
 * in the same order. onItemClick returns the tapped Address, so a list position maps straight to
 * addresses.get(position).
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.net.parser.user.AddressListParser;
import com.selnovia.wanyemarket.net.request.user.AddressListRequest;
import com.selnovia.wanyemarket.ui.Base;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.ProtocolRequest;

//选择收货地址：点一项以结果码 20 带回 Address
public class SelLinkMan extends Base implements AdapterView.OnItemClickListener {
	ListView listView;
	List<Address> addresses = new ArrayList<Address>();

	@Override
	public void initView(Bundle bundle) {
		super.initView(bundle);
		listView = new ListView(this);
		setContentView(listView);
		listView.setOnItemClickListener(this);
		sendRequest(new AddressListRequest());
	}

	@Override
	public void onResponse(ProtocolRequest request, String response) throws Exception {
		super.onResponse(request, response);
		AddressListParser parser = new AddressListParser();
		parser.parse(response);
		// The list is replaced, not appended, so a later response rebuilds every row and positions
		// stay aligned with addresses.
		addresses = parser.getAddresses();
		List<String> rows = new ArrayList<String>();
		for (Address a : addresses)
			rows.add(a.getName() + "  " + a.getTel() + "\n" + a.getProvince_name() + a.getCity_name() + a.getCounty_name() + a.getAddress());
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_text, rows));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setResult(20, new Intent().putExtra(Address.class.getSimpleName(), addresses.get(position)));
		finish();
	}
}
