/*
 * Manages invoice titles. The list is loaded on start with an InvoiceRequest carrying an empty
 * name, and the add button sends one carrying the trimmed input. Every reply is parsed as the full
 * invoice list, which replaces invoices and rebuilds the adapter, so rows and invoices always
 * share positions. When the screen is started with a true boolean extra under this class's name,
 * tapping a row returns that Invoice as the result and closes the screen.
 */
package com.selnovia.wanyemarket.ui.me.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Invoice;
import com.selnovia.wanyemarket.net.parser.user.InvoiceListParser;
import com.selnovia.wanyemarket.net.request.user.InvoiceRequest;
import com.selnovia.wanyemarket.ui.Base;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.ProtocolRequest;

//发票抬头：列表与添加；订单确认打开时（选择模式）点一项带回 Invoice
public class InvoiceManager extends Base implements View.OnClickListener, AdapterView.OnItemClickListener {
	EditText nameEdit;
	ListView listView;
	List<Invoice> invoices = new ArrayList<Invoice>();

	@Override
	public void initView(Bundle bundle) {
		super.initView(bundle);
		nameEdit = (EditText) findViewById(R.id.editText1);
		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		// An empty name is used only for this initial load, because onClick rejects empty input.
		sendRequest(new InvoiceRequest(""));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_invoice;
	}

	@Override
	public void onClick(View v) {
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast(false, "请输入发票抬头");
			return;
		}
		// The input is cleared as soon as the request is sent, without waiting for the reply.
		nameEdit.setText("");
		sendRequest(new InvoiceRequest(name));
	}

	@Override
	public void onResponse(ProtocolRequest request, String response) throws Exception {
		super.onResponse(request, response);
		InvoiceListParser parser = new InvoiceListParser();
		parser.parse(response);
		// The whole list is replaced rather than appended, since each reply is treated as the full
		// set.
		invoices = parser.getInvoices();
		List<String> names = new ArrayList<String>();
		for (Invoice invoice : invoices)
			names.add(invoice.getName());
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_text, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (getIntent().getBooleanExtra(InvoiceManager.class.getName(), false)) {
			// A plain ListView has no header row here, so position indexes invoices directly.
			setResult(RESULT_OK, new Intent().putExtra(Invoice.class.getName(), invoices.get(position)));
			finish();
		}
	}
}
