/*
 * County picker. It requests the county list once on start, caches it with CountyStore.saveCities,
 * and shows each entry as city name plus county name. Tapping one saves it as the current county,
 * starts Main with it as an extra, and closes the picker. counties keeps the parsed list, so row
 * positions map straight to it.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyStore;
import com.selnovia.wanyemarket.net.parser.common.CountyListParser;
import com.selnovia.wanyemarket.net.request.common.CountyListRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;

import org.cj.http.protocol.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区县：列表来自服务器并存入城市缓存；选中的存为当前区县，Main 随之刷新
 */
public class SetSupplyCityActivity extends Base implements AdapterView.OnItemClickListener {

	ListView listView;
	/**
	 * Null until the reply arrives. Rows only exist after that, so clicks always find it set.
	 */
	List<County> counties;

	@Override
	public int getLayoutId() {
		return R.layout.activity_list;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar();
		setTitle(R.string.location_city);
		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		sendRequest(new CountyListRequest());
	}

	@Override
	public void onResponse(ProtocolRequest request, String xml) throws Exception {
		CountyListParser parser = new CountyListParser();
		parser.parse(xml);
		counties = parser.getData();
		List<String> names = new ArrayList<String>();
		// The cache is rewritten each time the list loads, before the display names are built.
		CountyStore.saveCities(counties);
		for (County county : counties) {
			// City and county are joined by a space, and names[i] matches counties[i].
			names.add(county.getCity_name() + " " + county.getName());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_text, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Saved before Main is started, and also passed to Main as an extra.
		CountyStore.saveCounty("", counties.get(position));
		startActivity(new Intent(this, Main.class).putExtra(County.class.getName(), counties.get(position)));
		// Closes the picker so Back does not return to it.
		finish();
	}
}
