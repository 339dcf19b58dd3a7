/*
 * Message list read from the local MsgCache, switched between type "1" and "2" by a radio group.
 * load shows the current type and copies the stored "POINT_NET" value for that type into
 * "POINT_LOCAL". Tapping a message marks it read and starts Main with it. A long press asks for
 * confirmation, deletes the message from the cache and reloads.
 */
package com.selnovia.wanyemarket.ui.home.message;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.data.MsgCache;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.adapter.BaseListAdapter;
import com.selnovia.wanyemarket.widget.ConfirmDialog;

import org.cj.util.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 消息：按类型（1 我的、2 系统）列出缓存的消息，未读的粗体；点击标为已读并交给 Main 的 handleMsgJump，长按删除。
 */
public class AYMessage extends Base implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * A string because it is used as a cache key and as a preference-name suffix; starts at "1".
	 */
	String type = "1";
	BaseListAdapter<Msg> adapter;

	@Override
	public int getLayoutId() {
		return R.layout.activity_message;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar();
		setTitle("消息");
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setEmptyView(findViewById(R.id.tv_empty));
		adapter = new BaseListAdapter<Msg>(this, new ArrayList<Msg>(), R.layout.item_text) {
			@Override
			protected void bind(int position, View view) {
				((TextView) view).setText(getItem(position).getTitle());
				((TextView) view).setTypeface(null, "1".equals(getItem(position).getFlag()) ? Typeface.NORMAL : Typeface.BOLD);
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		((RadioGroup) findViewById(R.id.rg_type)).setOnCheckedChangeListener(this);
		load();
	}

	void load() {
		adapter.setData(MsgCache.loadMsgsByType(type));
		// 看过的类型：本地最新 id 取首页的，首页消息图标不再提示
		try {
			// If the store throws IOException, it is only printed and the list still shows.
			PreferenceStore.getInstance().put("POINT_LOCAL" + type, PreferenceStore.getInstance().get("POINT_NET" + type, ""));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any button other than rb_type2 means type "1".
		type = checkedId == R.id.rb_type2 ? "2" : "1";
		load();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Msg msg = adapter.getItem(position);
		// The message is marked read before Main starts. Main gets the Msg under its simple class
		// name.
		MsgCache.markRead(this, msg);
		startActivity(new Intent(this, Main.class).putExtra(Msg.class.getSimpleName(), msg));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final Msg msg = adapter.getItem(position);
		new ConfirmDialog(this, "删除这条消息？", (confirmed, args) -> {
			if (confirmed) {
				MsgCache.deleteMsg(this, msg.getId());
				// Reloads because the adapter only holds what the cache returned earlier.
				load();
			}
		}, true).show();
		// Returning true consumes the long press, so a normal click does not also fire.
		return true;
	}
}
