/*
 * Hosts the cart fragment in a container layout and passes network results for cart requests on to
 * it. Base calls onResponse and onFailure, and each override runs the Base handling first.
 * Responses to refresh, list and modify requests go to the fragment's handleResponse. Only refresh
 * failures reach its handleFailure.
 */
package com.selnovia.wanyemarket.ui.shopcart;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request.cart.CartListProtocol;
import com.selnovia.wanyemarket.net.request.cart.CartModifyProtocol;
import com.selnovia.wanyemarket.net.request.cart.CartRefreshProtocol;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.fragment.ShopCartFragment;

import org.cj.http.protocol.ProtocolRequest;

public class ShopCart extends Base {
    ShopCartFragment cartFragment;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.shopcart_container);

        cartFragment = new ShopCartFragment(true);


        // initView must have set cartFragment before any response arrives, because onResponse
        // calls it without a null check.
        getSupportFragmentManager().beginTransaction().add(R.id.container, cartFragment).commit();
    }

    @Override
    public void onResponse(ProtocolRequest request, String response) throws Exception {
        super.onResponse(request, response);
        // All three request types take the same path. Responses to any other request get only the
        // Base handling.
        if (request instanceof CartRefreshProtocol) {
            cartFragment.handleResponse(request, response);
        }else if (request instanceof CartListProtocol) {
            cartFragment.handleResponse(request, response);
        }else if (request instanceof CartModifyProtocol) {
            cartFragment.handleResponse(request, response);
        }
    }

    @Override
    public void onFailure(ProtocolRequest request, Throwable throwable) {
        super.onFailure(request, throwable);

        // List and modify failures are not forwarded. A refresh failure is forwarded only once the
        // fragment exists.
        if (request instanceof CartRefreshProtocol) {
            if (cartFragment != null) {
                cartFragment.handleFailure(request, throwable);
            }
        }
    }

}
