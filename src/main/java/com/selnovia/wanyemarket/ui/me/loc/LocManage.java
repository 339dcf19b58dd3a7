/*
 * Requests the user's saved delivery addresses when the screen opens and shows each one as a
 * two-line text row. The first line is name and phone; the second is province, city, county and
 * street address. The list is rebuilt from the whole reply each time.
 */
package com.selnovia.wanyemarket.ui.me.loc;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.net.parser.user.AddressListParser;
import com.selnovia.wanyemarket.net.request.user.AddressListRequest;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.http.protocol.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址：服务器上的地址列表
 */
public class LocManage extends Base {

	@Override
	public int getLayoutId() {
		return R.layout.activity_list;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar();
		setTitle("收货地址");
		sendRequest(new AddressListRequest());
	}

	@Override
	public void onResponse(ProtocolRequest request, String json) throws Exception {
		AddressListParser parser = new AddressListParser();
		parser.parse(json);
		List<String> rows = new ArrayList<>();
		for (Address a : parser.getAddresses()) {
			// Only name and phone are separated by a space. The region names and the address are
			// concatenated directly after the line break.
			rows.add(a.getName() + " " + a.getTel() + "\n" + a.getProvince_name() + a.getCity_name() + a.getCounty_name() + a.getAddress());
		}
		((ListView) findViewById(R.id.list_view)).setAdapter(new ArrayAdapter<>(this, R.layout.item_text, rows));
	}
}
