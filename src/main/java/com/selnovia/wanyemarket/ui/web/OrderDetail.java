/*
 * Shows one order's detail page in a WebView and lets the user act on the order according to its
 * status code. The order arrives as an intent extra and is then refreshed from the server; each
 * OrderInfoRequest response replaces the order and calls refreshView, which reloads the page and
 * rebinds the bottom buttons. Button actions send OrderStatusRequest with an operation code, and
 * the shared operationType field tells onResponse which toast to show before closing. Complaint
 * type names fetched at startup fill the shared reasons list used by the cancel-reason pickers.
 */
package com.selnovia.wanyemarket.ui.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseConstant;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.ResultParser;
import com.selnovia.wanyemarket.protocol.request.order.ComplainTypeRequest;
import com.selnovia.wanyemarket.protocol.request.order.OrderInfoRequest;
import com.selnovia.wanyemarket.protocol.request.order.OrderQueryRequest;
import com.selnovia.wanyemarket.protocol.request.order.OrderStatusRequest;
import com.selnovia.wanyemarket.protocol.parser.order.ComplainTypeParser;
import com.selnovia.wanyemarket.net.parser.order.OrderParser;
import com.selnovia.wanyemarket.bean.ComplainType;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.ReasonAdapter;
import com.selnovia.wanyemarket.ui.me.order.OrderPay;
import com.selnovia.wanyemarket.ui.shop.Chat;
import com.selnovia.wanyemarket.widget.ConfirmDialog;
import com.selnovia.wanyemarket.widget.ReasonDialog;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.webview.CustomWebChromeClient;
import com.selnovia.wanyemarket.widget.webview.CustomWebView;

import java.util.ArrayList;
import java.util.List;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.http.protocol.ProtocolRequest;

public class OrderDetail extends Base implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Result code returned to the caller whenever the order may have changed; it is also used as
     * the request code when starting OrderPay.
     */
    public static final int RESULT_CHANGED = 5;

    WebView webView;
    /**
     * Starts as an empty Order only so the field is never null; initView replaces it with the
     * intent extra before any network call reads its id.
     */
    Order order = new Order();
    Button actionButton, serviceButton;
    BGARefreshLayout refreshLayout;
    /**
     * Raw complaint types from the last ComplainTypeRequest; reasons holds just their names, in
     * the same order, so a list position maps to the same type.
     */
    List<ComplainType> complainTypes = new ArrayList<>();
    List<String> reasons = new ArrayList<>();
    View reasonView;
    ListView reasonList;
    ReasonAdapter reasonAdapter;
    Dialog reasonDialog;
    /**
     * Operation code of the last OrderStatusRequest sent through the default response path: 1
     * cancel, 2 delete, 3 the receipt step; onResponse reads it to pick the toast.
     */
    int operationType;
    private Button payButton;
    private LinearLayout bottomLayout;



    @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled"})
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar();
        setTitle(R.string.order_detail);
        webView = (WebView) findViewById(R.id.webview);
        actionButton = (Button) findViewById(R.id.button1);
        serviceButton = (Button) findViewById(R.id.button2);
        payButton = (Button) findViewById(R.id.button3);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(this, false));
        refreshLayout.setDelegate(this);

        // Requires the caller to pass the Order under its simple class name; with no extras
        // Bundle, getExtras() returns null and this line throws.
        order = (Order) getIntent().getExtras().get(Order.class.getSimpleName());
        // When opened from OrderPay the result is set to RESULT_CHANGED at once, so the caller
        // refreshes even if the user just backs out.
        if (getIntent().hasExtra("from") && getIntent().getExtras().get("from").equals(OrderPay.class.getName()))
            setResult(RESULT_CHANGED);
        // The loading indicator stays up until PageWebViewClient.onPageFinished hides it.
        showLoading(R.string.wait);

        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, (CustomWebView) webView));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        // Exposes a JsBridge instance to the page's JavaScript under the name "ANY"; it works only
        // because JavaScript is enabled two lines above.
        webView.addJavascriptInterface(new JsBridge(this), "ANY");

        // Builds a reason-picker dialog around the shared reasons list; picking a row marks it
        // selected, closes the dialog and sends a cancel request with that reason text.
        reasonView = LayoutInflater.from(this).inflate(R.layout.dialog_order_cancle_reason, null);
        reasonList = (ListView) reasonView.findViewById(R.id.types);
        reasonAdapter = new ReasonAdapter(this, reasons);
        reasonList.setAdapter(reasonAdapter);
        reasonDialog = new Dialog(this, R.style.dialog);
        reasonDialog.setContentView(reasonView);
        reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                reasonAdapter.setSelected(position);
                reasonAdapter.notifyDataSetChanged();
                reasonDialog.dismiss();
                // Set before sending so onResponse takes the cancel branch when the reply comes
                // back.
                operationType = 1;
                sendRequest(new OrderStatusRequest(order.getId(), operationType, reasons.get(position)));
            }
        });
        // Only this call fills reasons; a picker opened before the reply arrives shows an empty
        // list.
        sendRequest(new ComplainTypeRequest());
        // Renders the page from the order passed in, so something shows before the fresh
        // OrderInfoRequest reply replaces it.
        refreshView();
        sendRequest(new OrderInfoRequest(order.getId()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_orderweb;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying RESULT_CHANGED trigger a reload of the order; any other result
        // code leaves the page as it is.
        if (resultCode == RESULT_CHANGED) {
            sendRequest(new OrderInfoRequest(order.getId()));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and leaves the activity only when no earlier
        // page is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onBackClick() {
        // The title bar's back arrow goes through the same WebView-history check as the hardware
        // back key.
        onBackPressed();
    }

    @Override
    public void onResponse(ProtocolRequest request, String response) throws Exception {
        super.onResponse(request, response);
        if (request instanceof OrderStatusRequest) {
            // Any reply to a status change marks the order changed for the caller, even if parsing
            // below then throws.
            setResult(RESULT_CHANGED);
            switch (operationType) {
                case 1:
                    // The reply is parsed before the toast and finish; an exception from parse
                    // leaves onResponse, so the toast is not shown and the activity stays open.
                    new ResultParser().parse(response);
                    showToast(R.string.HINT_CANCLED);
                    finish();
                    break;
                case 2:
                    new ResultParser().parse(response);
                    showToast(R.string.del_order);
                    finish();
                    break;
                case 3:
                    new ResultParser().parse(response);
                    showToast(R.string.HINT_CONFITM_REV);
                    finish();
                    break;
            }
        } else if (request instanceof OrderInfoRequest) {
            OrderParser parser = new OrderParser();
            parser.parse(response);
            // The parsed order replaces the current one wholesale, so refreshView below uses the
            // server's status, overdue flag and seller fields.
            order = parser.getOrder();
            refreshView();
        } else if (request instanceof OrderQueryRequest) {
            OrderParser parser = new OrderParser();
            parser.parse(response);
            // The order from this query is only checked for stock; payOrder still hands the
            // activity's own order field to OrderPay.
            payOrder(parser.getOrder());
        } else if (request instanceof ComplainTypeRequest) {
            ComplainTypeParser parser = new ComplainTypeParser();
            parser.parse(response);
            complainTypes = parser.getComplainTypes();
            // Names are appended, not replaced, so a second ComplainTypeRequest reply would add
            // each name to reasons again.
            for (int i = 0; i < complainTypes.size(); i++) {
                reasons.add(complainTypes.get(i).getName());
            }
        }
    }

    @Override
    public void onFailure(ProtocolRequest request, Throwable error) {
        super.onFailure(request, error);
    }

    /**
     * Reloads the detail page and rebinds the bottom buttons for the current status; it runs again
     * after every OrderInfoRequest reply.
     */
    public void refreshView() {
        // Statuses 5 and 6 are sent to the page as 4 and 5; every other status goes through
        // unchanged. For example, status 5 loads "...&status=4&" while the history entry below
        // records "&status=5&".
        if (order.getStatus() == 5) {
            webView.loadUrl(AppConfig.getInstance().getServerUrl() +
                    "v2/html/page/yh_user_shop_orderinfonew_1_0.html?order_id=" + order.getId()
                    + "&status=4&" + getCommonParams());
        } else if (order.getStatus() == 6) {
            webView.loadUrl(AppConfig.getInstance().getServerUrl() +
                    "v2/html/page/yh_user_shop_orderinfonew_1_0.html?order_id=" + order.getId()
                    + "&status=5&" + getCommonParams());
        } else {
            webView.loadUrl(AppConfig.getInstance().getServerUrl() +
                    "v2/html/page/yh_user_shop_orderinfonew_1_0.html?order_id=" + order.getId()
                    + "&status=" + order.getStatus() + "&" + getCommonParams());
        }
        // The history entry always uses the raw status code, unlike the URL loaded above for
        // statuses 5 and 6.
        MyApplication.getInstance().getWebHistory().addHistory
                (AppConfig.getInstance().getServerUrl() + "v2/html/page/yh_user_shop_orderinfonew_1_0.html?" +
                        "order_id=" + order.getId() + "&status=" + order.getStatus() + "&" + getCommonParams());
        // Both buttons are made visible first and each case then hides what it does not use;
        // statuses without a case keep them visible with whatever listener they last had.
        actionButton.setVisibility(View.VISIBLE);
        serviceButton.setVisibility(View.VISIBLE);
        // 已完成、已取消的订单可删除
        findViewById(R.id.button_sure).setVisibility(order.getStatus() == 5 || order.getStatus() == 6 ? View.VISIBLE : View.GONE);

        // Cases 5 and 6 hide both buttons after wiring them, so only button_sure is visible there.
        switch (order.getStatus()) {
            case 5:
                actionButton.setText(getString(R.string.bt_del_order));
                serviceButton.setVisibility(View.GONE);
                serviceButton.setText(getString(R.string.bt_evalute_order));
                actionButton.setVisibility(View.GONE);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ConfirmDialog(OrderDetail.this, R.string.tx_del_order, new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirmResult(boolean confirmResult, Bundle bundle) {
                                if (confirmResult) {
                                    operationType = 2;
                                    sendRequest(new OrderStatusRequest(order.getId(), operationType, ""));
                                }

                            }
                        }, true).show();
                    }
                });
                break;
            case 6:
                actionButton.setText(getString(R.string.bt_del_order));
                serviceButton.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ConfirmDialog(OrderDetail.this, R.string.tx_del_order, new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirmResult(boolean confirmResult, Bundle bundle) {
                                if (confirmResult) {
                                    operationType = 2;
                                    sendRequest(new OrderStatusRequest(order.getId(), operationType, ""));
                                }
                            }
                        }, true).show();
                    }
                });
                break;
            case 4:
                // Overdue 2 hides the pay button and 1 shows it; any other value leaves its
                // visibility unchanged.
                if (order.getOverdue() == 2) {//已逾期
                    payButton.setVisibility(View.GONE);
                } else if (order.getOverdue() == 1) {
                    payButton.setVisibility(View.VISIBLE);
                }
                // Throws if getIs_bohui() returns null. Value 1 marks a supplier rejection; any
                // value other than 0, 1 or 2 keeps the label from the earlier layout.
                if (order.getIs_bohui().equals("0")) {
                    actionButton.setText("取消订单");
                } else if (order.getIs_bohui().equals("2")) {
                    actionButton.setVisibility(View.GONE);
                } else if (order.getIs_bohui().equals("1")) {//供应商驳回
                    actionButton.setText("修改付款信息");
                }
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // These cancel flows pass operation code 1 directly with their own
                        // callback and leave operationType unchanged.
                        new ReasonDialog(OrderDetail.this, reasons, new ReasonDialog.OnReasonSelectListener() {
                            @Override
                            public void onReasonSelected(int position) {
                                sendRequest(new OrderStatusRequest(order.getId(), 1, reasons.get(position)),
                                        new BaseAppCompatFragmentActivity.RequestCallback() {
                                            @Override
                                            public void onSuccess(String response) throws Exception {
                                                super.onSuccess(response);
                                                new ResultParser().parse(response);
                                                OrderDetail.this.showToast(R.string.HINT_CANCLED);
                                                OrderDetail.this.finish();
                                            }
                                        });
                            }
                        }).show();
                    }
                });
                // OrderPay is started with RESULT_CHANGED as the request code, and this activity
                // finishes right after.
                payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       Intent intent = new Intent(OrderDetail.this, OrderPay.class)
                                .putExtra(Order.class.getSimpleName(), order);
                        startActivityForResult(intent,RESULT_CHANGED);
                        finish();
                    }
                });
                serviceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        contactSeller();
                    }
                });
                break;
            case 3:
                // Confirming sends operation code 3 through the default path, so onResponse shows
                // HINT_CONFITM_REV and finishes.
                actionButton.setText(getString(R.string.bt_confirm_rev));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ConfirmDialog(OrderDetail.this, R.string.tx_rev_order, new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirmResult(boolean confirmResult, Bundle bundle) {
                                if (confirmResult) {
                                    operationType = 3;
                                    sendRequest(new OrderStatusRequest(order.getId(), operationType, ""));
                                }

                            }
                        }, true).show();

                    }
                });
                serviceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        contactSeller();
                    }
                });

                break;
            case 2:
                // The button is hidden here, so its label and cancel listener take effect only if
                // something later makes it visible again.
                actionButton.setVisibility(View.GONE);
                actionButton.setText(getString(R.string.bt_cancle_order));
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ReasonDialog(OrderDetail.this, reasons, new ReasonDialog.OnReasonSelectListener() {
                            @Override
                            public void onReasonSelected(int position) {
                                sendRequest(new OrderStatusRequest(order.getId(), 1, reasons.get(position)),
                                        new BaseAppCompatFragmentActivity.RequestCallback() {
                                            @Override
                                            public void onSuccess(String response) throws Exception {
                                                super.onSuccess(response);
                                                new ResultParser().parse(response);
                                                OrderDetail.this.showToast(R.string.HINT_CANCLED);
                                                OrderDetail.this.finish();
                                            }
                                        });
                            }
                        }).show();
                    }
                });
                serviceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        contactSeller();
                    }
                });

                break;
        }
    }

    /**
     * With no seller IM id it opens a customer-service web page; otherwise it logs in to IM only
     * if there is no earlier session, then opens Chat with the seller's name, icon and IM id.
     */
    void contactSeller() {
        if (TextUtils.isEmpty(order.getSp_im())) {
            startActivity(new Intent(this, IBrowser1.class)
                    .putExtra("TITLE", "客服").putExtra("URL", "yh_user_service_1_0.html?id=1&"
                            + getCommonParams()));
        } else {
            showLoading(0);
            if (!EMClient.getInstance().isLoggedInBefore()) {
                EMClient.getInstance().login(getCurrentUser().getMyim_id(), "IM_PASSWORD_PLACEHOLDER", new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // The login callbacks are not assumed to run on the main thread, so hiding
                        // the loader, starting activities and toasting are posted with
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                startActivity(new Intent(OrderDetail.this, Chat.class)
                                        .putExtra(EaseConstant.OTHER, order.getSp_name())
                                        .putExtra(EaseConstant.OTHER_ICON, order.getSp_icon())
                                        .putExtra("userId", order.getSp_im()));

                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                showToast(getString(R.string.LOGIN_IM_FAILED));
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            } else {
                // An existing IM session skips login; the loader shown just above is hidden at
                // once.
                hideLoading();
                startActivity(new Intent(OrderDetail.this, Chat.class).putExtra(EaseConstant.OTHER,
                        order.getSp_name()).putExtra(EaseConstant.OTHER_ICON, order.getSp_icon())
                        .putExtra("userId", order.getSp_im()));
            }
        }
    }

    /**
     * Stops at the first good that blocks payment: status 2 or 3, or more bought than in stock.
     * For example, buy_sum 3 against inventory_sum 2 shows HINT_GWC_KC_ with the good's name and
     * "2" and returns without opening OrderPay.
     */
    public void payOrder(Order order) {
        for (Good good : order.getGoods()) {
            if (good.getStatus() == 2 || good.getStatus() == 3) {
                showToast(getString(R.string.tx_good_xj, good.getName()));
                return;
            } else {
                if (good.getBuy_sum() > good.getInventory_sum()) {
                    showToast(getString(R.string.HINT_GWC_KC_, good.getName(), String.valueOf(good.getInventory_sum())));
                    return;
                }
            }
        }
        // Passes this.order, the activity's field, not the order parameter checked above.
        startActivity(new Intent(this, OrderPay.class).putExtra(Order.class.getSimpleName(), this.order));
    }

    @Override
    public void onClick(View view) {
        // Handles clicks routed to this activity: R.id.button1 dials the order's ps_tel number and
        // button_sure sends a delete request.
        switch (view.getId()) {
            case R.id.button1:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + order.getPs_tel()));
                startActivity(intent);
                break;
            case R.id.button_sure:
                operationType = 2;
                // Uses the sendRequest overload with an extra -1 argument; operationType is still
                // set to 2 so the reply shows the delete toast and finishes.
                sendRequest(new OrderStatusRequest(order.getId(), operationType, ""),-1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, including right after initView, so the order is
        // fetched twice on first open.
        sendRequest(new OrderInfoRequest(order.getId()));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh only reloads the current page; it does not send OrderInfoRequest, so the
        // bottom buttons keep their current state.
        webView.reload();
        showLoading(getResources().getString(R.string.wait));
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns off load-more for this layout.
        return false;
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isAppPage(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // no application can open this link
                }
            }
            return true;
        }

        /**
         * Matches only http or https URLs whose host equals the configured server's host, ignoring
         * case; a URL with no host, such as a tel: link, or a server URL without a host, always
         * gives false.
         */
        private boolean isAppPage(String url) {
            Uri base = Uri.parse(AppConfig.getInstance().getServerUrl());
            Uri target = Uri.parse(url);
            String scheme = target.getScheme();
            return target.getHost() != null && base.getHost() != null
                    && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && target.getHost().equalsIgnoreCase(base.getHost());
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Ends both pull-to-refresh and the loading dialog, whichever started this load.
            refreshLayout.endRefreshing();
            hideLoading();
            ((CustomWebView) webView).onPageLoadFinished();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            ((CustomWebView) webView).onPageLoadStarted();
        }
    }
}
