/*
 * Shows the checkout screen for the goods passed in through the intent, loads the user's first
 * saved address and account balances, works out the prices and submits the order. initView reads
 * the goods and sends the address and account requests, and onResponse routes each reply. Only the
 * account reply runs calculatePrices, because that method reads accountInfo. The fields hold the
 * totals that calculatePrices rebuilds and that submission and the pay screen read. Picking an
 * address, an invoice or a voucher comes back through onActivityResult and updates the header, the
 * invoice row or the submit button.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Invoice;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.config.UrlConstants;
import com.selnovia.wanyemarket.net.parser.account.AccountInfoParser;
import com.selnovia.wanyemarket.net.parser.order.OrderParser;
import com.selnovia.wanyemarket.net.parser.user.AddressListParser;
import com.selnovia.wanyemarket.net.request.order.SubmitOrderRequest;
import com.selnovia.wanyemarket.net.request.user.AccountInfoRequest;
import com.selnovia.wanyemarket.net.request.user.AddressListRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodsListAdapter;
import com.selnovia.wanyemarket.ui.me.invoice.InvoiceManager;
import com.selnovia.wanyemarket.utils.html.HtmlImageGetter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.cj.http.protocol.ProtocolRequest;

//订单确认
public class OrderConfirm extends Base implements View.OnClickListener {

	ListView listView;
	GoodsListAdapter goodsAdapter;
	/**
	 * Replaced in initView by the list from the intent, then again in checkBeforeSubmit by the
	 * adapter's list, so submission sends the list as the rows left it.
	 */
	ArrayList<Good> goods = new ArrayList<Good>();
	CheckBox checkBox;
	/**
	 * Starts empty and is replaced by the first entry of the address reply or by the picker
	 * result; checkBeforeSubmit rejects it while its id is still "".
	 */
	Address address = new Address();
	String totalPrice = "0.00";
	float nowPriceSum = 0;// 非 tj 商品的现价合计
	float hbUsed = 0;// 购物币
	float jfUsed = 0;// 积分

	float tjPriceSum = 0;// tj 商品的原价合计

	float oriPriceSum = 0;// 原价总计金额

	View headView;

	String libaoId = "";

	boolean allTj = true;// 判断所有货品是否全为 tj 货品

	int buyCount = 0;// 购买数量

	AccountInfo accountInfo;

	/**
	 * Grows in calculatePrices by each good's per-unit express fee times its count; the submit
	 * reply copies it, formatted, onto the Order passed to OrderPay.
	 */
	float kdfTotal;// 所有商品的快递费合计
	
	double payTotal = 0;//应付总额
	double discount = 0;//优惠金额

	Float priceValue = 0f;

	DecimalFormat decimalFormat = new DecimalFormat("#0.##");// 给积分和有限金额保留2位小数

	/**
	 * Default invoice until InvoiceManager returns one; its id is sent with SubmitOrderRequest.
	 */
	Invoice invoice = new Invoice();

	@Override
	@SuppressLint("ResourceAsColor")
	public void initView(Bundle bundle) {
		super.initView(bundle);
		initTitleBar();

		setTitle(R.string.order_confirm);

		headView = getLayoutInflater().inflate(R.layout.view_order_confirm_head, null);
		headView.findViewById(R.id.selloc_layout).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listView1);
		listView.addHeaderView(headView);
		checkBox = (CheckBox) findViewById(R.id.checkBox2);

		goodsAdapter = new GoodsListAdapter(this, goods);
		listView.setAdapter(goodsAdapter);

		decimalFormat.setRoundingMode(RoundingMode.FLOOR);// 设置积分和有限金额的显示规则为格式化后的值不大于原值

		goods.clear();

		if (getIntent().hasExtra("libao_id"))// 有礼包信息传入
			libaoId = getIntent().getExtras().getString("libao_id");

		// The goods arrive as a serialized ArrayList under Good's simple class name. The adapter
		// was built over the earlier empty list, so it must be handed this new one.
		goods = (ArrayList<Good>) getIntent().getExtras().get(Good.class.getSimpleName());

		goodsAdapter.setGoods(goods);

		listView.setFocusable(false);

		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.framelayout1).setOnClickListener(this);

		// Both requests go out when the screen opens, and nothing is priced until the account
		// reply arrives.
		sendRequest(new AddressListRequest(), -1);
		sendRequest(new AccountInfoRequest(), 0);

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_confirm;
	}

	/**
	 * Fills the header only when the address has a name; otherwise the header keeps what it showed
	 * before.
	 */
	public void showAddress(Address address) {
		if (!TextUtils.isEmpty(address.getName())) {
			headView.findViewById(R.id.loc_layout).setVisibility(View.VISIBLE);
			headView.findViewById(R.id.textView_6).setVisibility(View.GONE);
			((TextView) headView.findViewById(R.id.textView_1)).setText(address.getName());
			((TextView) headView.findViewById(R.id.textView_2)).setText(address.getTel());
			((TextView) headView.findViewById(R.id.textView_3)).setText(getString(R.string.rec_loc,
					address.getProvince_name() + address.getCity_name() + address.getCounty_name() + address.getAddress()));
		}
	}

	@Override
	public void onResponse(ProtocolRequest request, String response) throws Exception {
		super.onResponse(request, response);
		if (request instanceof AddressListRequest) {
			AddressListParser addrParser = new AddressListParser();
			addrParser.parse(response);
			// The first address in the reply becomes the shipping address; an empty list shows the
			// prompt view in place of the address block.
			if (addrParser.getAddresses().size() > 0) {
				address = addrParser.getAddresses().get(0);
				showAddress(address);

			} else {
				// 地址为空的显示
				headView.findViewById(R.id.loc_layout).setVisibility(View.INVISIBLE);
				headView.findViewById(R.id.textView_6).setVisibility(View.VISIBLE);
			}

		} else if (request instanceof SubmitOrderRequest) {
			OrderParser orderParser = new OrderParser();
			orderParser.parse(response);

			// The pay screen gets the first good as the order's display item plus the express-fee
			// total from calculatePrices; this screen then finishes, leaving OrderPay on top.
			Order order = orderParser.getOrder();
			order.setGood(goods.get(0));
			order.setTotal_kdf(UrlConstants.priceFormat2.format(kdfTotal));

			startActivity(new Intent(this, OrderPay.class).putExtra(Order.class.getSimpleName(), order));
			finish();
		}
		// Uses a separate if rather than else-if. The account reply stores accountInfo, rebinds
		// the goods and then prices them, since calculatePrices writes pay fields onto each good.
		if (request instanceof AccountInfoRequest) {
			AccountInfoParser accountParser = new AccountInfoParser();
			accountParser.parse(response);
			accountInfo = accountParser.getAccountInfo();

			goodsAdapter.setGoods(goods);

			calculatePrices();

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// Submits only after checkBeforeSubmit passes; the remark text, libaoId and invoice id
			// go along with the goods and address.
			if (checkBeforeSubmit())
				sendRequest(new SubmitOrderRequest(getCurrentUser().getId(), getToken(), goods, address, ((EditText) findViewById(R.id.editText1)).getText().toString(),
						libaoId,invoice.getId()));

			break;
		case R.id.framelayout1:// 选择发票信息
			// Request code 0 brings the chosen invoice back through the requestCode branch of
			// onActivityResult; the current invoice and a true flag are passed in.
			startActivityForResult(new Intent(this, InvoiceManager.class).putExtra(Invoice.class.getName(), invoice)
					.putExtra(InvoiceManager.class.getName(), true), 0);
			break;

		case R.id.selloc_layout:
			// The picked address comes back with result code 20, which onActivityResult tests
			// instead of the request code.
			startActivityForResult(new Intent(this, SelLinkMan.class), 20);
			break;

		}

	}

	/**
	 * 判断提交按钮前要执行的校验
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean checkBeforeSubmit() {

		if (address.getId().equals("")) {
			showToast(false, "请选择收货地址！");
			return false;
		}
		// Reads back the adapter's list so remarks typed into the rows are the ones checked and
		// submitted.
		goods = goodsAdapter.getGoods();
		for (Good good : goods) {
			// A good whose need_bz is "1" must carry a remark; the toast shows its name and its
			// own hint text.
			if (good.getNeed_bz().equals("1")) {
				if (TextUtils.isEmpty(good.getOrderRemark())) {
					showToast(false, good.getName() + "\n" + good.getBz_tishi());
					return false;
				}
			}
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is tested first, so the invoice branch runs only for request code 0 when the
		// result code is neither 20 nor 112.
		if (resultCode == 20) {// 选择收件地址后更新到界面
			address = (Address) data.getExtras().get(Address.class.getSimpleName());
			showAddress(address);
		} else if (resultCode == 112) {// 领取优惠券后更新购买按钮
			int vouchers_type = (Integer) data.getExtras().get("vouchers_type");
			// Only the returned total_price is used, and it goes into the submit button's label.
			String total_price = (String) data.getExtras().get("total_price");
			((Button) findViewById(R.id.button1)).setText(getString(R.string.order_confirm_, total_price));
		} else if (requestCode == 0) {
			// The code line is hidden first and shown again only for a type 1 invoice with an id;
			// with no data it stays hidden and the old invoice is kept.
			findViewById(R.id.textView2).setVisibility(View.GONE);
			if (data != null) {
				invoice = (Invoice) data.getSerializableExtra(Invoice.class.getName());
				if (invoice.getType() == 1 && !TextUtils.isEmpty(invoice.getId())) {
					findViewById(R.id.textView2).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.textView1)).setText(invoice.getName());
					((TextView) findViewById(R.id.textView2)).setText(invoice.getCode());
				} else {
					findViewById(R.id.textView2).setVisibility(View.GONE);
					((TextView) findViewById(R.id.textView1)).setText(invoice.getName());
				}
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * 计算相应的价格：原价、优惠、购物币和积分抵扣、快递费及需支付的现金
	 */
	@SuppressLint("StringFormatMatches")
	public void calculatePrices() {

		// Spendable shopping coins are the balance plus the VIP coins; both arrive as strings and
		// are parsed, as is the points balance.
		double hbAccount = Double.parseDouble(accountInfo.getAccount().getBalance());
		double vip_hb = Double.parseDouble(accountInfo.getAccount().getVip_hb());
		double hbAccountTotal = hbAccount + vip_hb;
		double jfAccount = Double.parseDouble(accountInfo.getAccount().getBalanceJf());

		nowPriceSum = 0;// 非 tj 商品的现价合计
		hbUsed = 0f;// 本次使用购物币
		jfUsed = 0f;// 本次使用积分

		tjPriceSum = 0f;// tj 商品的原价合计
		oriPriceSum = 0f;// 原价
		double totalPrice_temp = 0;// 实际应付总额
		buyCount = 0;
		boolean usehb = false;
		boolean usejf = false;

		for (int i = 0; i < goods.size(); i++) {
			Good good = goods.get(i);
			int sum = good.getBuy_sum();
			double oriPrice = Double.parseDouble(good.getOri_price());
			double kdf = Double.parseDouble(good.getKdf());
			buyCount += good.getBuy_sum();

			if (!good.isTj()) {
				allTj = false;
				// 非 tj 商品按现价累计
				nowPriceSum += Double.parseDouble(good.getNow_price()) * sum;
			} else {
				// tj 商品按原价累计
				tjPriceSum += Double.parseDouble(good.getOri_price()) * sum;
			}

			// 本次实际应付总金额（包含快递费）
			totalPrice_temp += ((good.isTj() ? oriPrice : Double.parseDouble(good.getNow_price())) + kdf) * sum;

			// 商品总快递费
			kdfTotal += kdf * sum;

			// 计算本次的原价合计
			oriPriceSum += Double.parseDouble(good.getOri_price()) * sum;

			// 货款优惠计算
			if (good.getType() == 1) {// 商品支持购物币支付

				// Type 1 goods take up to getHb() coins per unit from the running hbAccountTotal
				// in list order, so earlier goods in the list draw coins first.
				usehb = true;

				double zfPrice_hb = Double.parseDouble(good.getHb());

				// With no coins at all, the good is marked as paid fully in cash at its original
				// price.
				if (hbAccountTotal == 0) {
					good.setPay_hb("0.00");
					good.setPay_money(oriPrice + "");
				} else {
					// Example: 3 units at 5 coins each with 10 coins left gives 15 > 10, so the
					// per-unit amount becomes 10/3 floored to 3.33; 9.99 is used and 0.01 is left
					// for later goods.
					if (sum * zfPrice_hb > hbAccountTotal) {
						// 余额不足时按剩余余额平摊到每件
						zfPrice_hb = Double.parseDouble(decimalFormat.format(hbAccountTotal / sum));
					}

					// 同步扣减购物币余额
					hbAccountTotal -= sum * zfPrice_hb;// 购物币

					hbUsed = (float) (hbUsed + sum * zfPrice_hb);// 购物币

					good.setPay_hb(zfPrice_hb + "");
					// The per-unit cash price is the original price, not the current price, minus
					// the coins per unit.
					good.setPay_money(UrlConstants.priceFormat2.format(oriPrice - zfPrice_hb));
				}

			} else if (good.getType() == 2) {// 商品支持积分支付
				// Points follow the same per-unit draw in list order as coins; with a zero points
				// balance only pay_money is set.
				usejf = true;

				double zfPrice_jf = Double.parseDouble(good.getJf());

				if (jfAccount == 0) {
					good.setPay_money(oriPrice + "");
				} else {
					if (sum * zfPrice_jf > jfAccount) {
						// 积分不足时按剩余积分平摊到每件
						zfPrice_jf = Double.parseDouble(decimalFormat.format(jfAccount / sum));
					}
					// 同步扣减积分余额
					jfAccount -= sum * zfPrice_jf;// 积分
					jfUsed = (float) (jfUsed + sum * zfPrice_jf);// 积分

					good.setPay_jf(zfPrice_jf + "");
					good.setPay_money(UrlConstants.priceFormat2.format(oriPrice - zfPrice_jf));
				}
			} else {
				// Goods of any other type pay their original price in cash.
				good.setPay_money(good.getOri_price());
			}
		}

		DecimalFormat format = UrlConstants.priceFormat2;

		// totalPrice keeps the gross amount, express fees included, before coins and points come
		// off.
		totalPrice = format.format(totalPrice_temp);

		// 界面显示计算介绍
		((TextView) findViewById(R.id.textView_7)).setText("￥" + format.format(oriPriceSum));

		if (!allTj) {
			// Tj goods add their original price to both oriPriceSum and tjPriceSum, so this leaves
			// only the markdown on non-tj goods. Example: a non-tj good at 100 original and 80
			// now, times 2, plus one tj good at 50, gives 250 - 160 - 50 = 40.
			discount = oriPriceSum - nowPriceSum - tjPriceSum;
			((TextView) findViewById(R.id.textView_8)).setText("-￥" + format.format(discount));

			((TextView) findViewById(R.id.textView_9))
					.setText(Html.fromHtml(getString(R.string.price_yh, format.format(discount))));
		} else {
			// With only tj goods there is no markdown, so the discount row is hidden.
			findViewById(R.id.layout_yh).setVisibility(View.GONE);
		}

		((TextView) findViewById(R.id.textView_10)).setText(Html.fromHtml(getString(R.string.total_price_, format.format(totalPrice_temp))));

		payTotal = totalPrice_temp;//总额
		totalPrice_temp = totalPrice_temp - jfUsed - hbUsed;// 剔除积分和购物币后的剩余支付现金

		// Clamped so the cash line never shows a negative amount when coins and points exceed the
		// total.
		totalPrice_temp = totalPrice_temp <= 0 ? 0 : totalPrice_temp;

		((TextView) findViewById(R.id.textView2_0)).setText(Html.fromHtml(getString(R.string.use_xj, format.format(totalPrice_temp)),
				new HtmlImageGetter(this), null));

		// Balances are read again because the loop drew them down; the zero checks below must see
		// what the account actually held.
		hbAccount = Double.parseDouble(accountInfo.getAccount().getBalance());
		hbAccountTotal = hbAccount + Double.parseDouble(accountInfo.getAccount().getVip_hb());

		jfAccount = Double.parseDouble(accountInfo.getAccount().getBalanceJf());

		// The coin line shows only when some good accepts coins, saying either that none are
		// available or how many this order uses.
		if (usehb) {
			if (hbAccountTotal == 0) {
				((TextView) findViewById(R.id.textView2_2)).setText(R.string.show_no_hb);// 可用红包
			} else {
				((TextView) findViewById(R.id.textView2_2))
						.setText(Html.fromHtml(getString(R.string.show_hb, UrlConstants.priceFormat2.format(hbUsed)), new HtmlImageGetter(this), null));// 可用红包
			}
		} else {
			findViewById(R.id.textView2_2).setVisibility(View.INVISIBLE);
		}

		if (usejf) {
			if (jfAccount == 0) {
				((TextView) findViewById(R.id.textView2_1)).setText(R.string.show_no_jf);// 可用积分

			} else {
				((TextView) findViewById(R.id.textView2_1))
						.setText(Html.fromHtml(getString(R.string.show_jf, UrlConstants.priceFormat2.format(jfUsed)), new HtmlImageGetter(this), null));// 可用积分
			}

		} else {
			findViewById(R.id.textView2_1).setVisibility(View.INVISIBLE);
		}

		// When both coins and points apply but both balances are zero, one combined message
		// replaces the two lines.
		if (usehb && usejf && hbAccountTotal == 0 && jfAccount == 0) {
			findViewById(R.id.textView2_2).setVisibility(View.VISIBLE);
			findViewById(R.id.textView2_1).setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.textView2_2)).setText(R.string.show_nohbjf);
		}

	}

}
