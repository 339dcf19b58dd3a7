/*
 * Hosts two tabs of supplies, each a SupplyFragment built with a "type" argument of 1 or 2 and put
 * into the container when the radio group changes. initView checks the first radio button, which
 * fires onCheckedChanged and loads type 1. Network responses that reach this activity are passed
 * on to whichever fragment is visible. The buttons open the user's own list or the release form,
 * and go through Login first when no one is logged in.
 */
package com.selnovia.wanyemarket.ui.home.supply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.home.supply.fragment.SupplyFragment;

import org.cj.http.protocol.ProtocolRequest;

/**
 * 供需列表
 */
public class SupplyList extends Base implements RadioGroup.OnCheckedChangeListener {

    SupplyFragment firstFragment;
    SupplyFragment secondFragment;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The listener is set before radio0 is checked, so the check fires onCheckedChanged and
        // the first tab is built here.
        setContentView(R.layout.activity_supplylist);
        ((RadioGroup) findViewById(R.id.rg)).setOnCheckedChangeListener(this);
        ((RadioGroup) findViewById(R.id.rg)).check(R.id.radio0);
    }

    /**
     * Handles the view buttons; both account actions need a logged-in user, and without one they
     * start Login with EXTRA_BACK under request code 21.
     */
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                if (isLoggedIn()) {
                    startActivity(new Intent(this, MySupplyList.class));
                } else {
                    startActivityForResult(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true), 21);
                }
                break;
            case R.id.ib:
                finish();
                break;
            case R.id.btn_release:
                if (isLoggedIn()) {
                    startActivity(new Intent(this, SupplyRelease.class));
                } else {
                    startActivityForResult(new Intent(this, Login.class).putExtra(Login.EXTRA_BACK, true), 21);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of popping the fragment entries that each tab switch
        // adds to the back stack.
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each switch builds a fresh fragment, so a tab loads from scratch whenever it is selected
        // again; the earlier fragment is hidden and then replaced.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        hideFragments(transaction);
        switch (checkedId) {
            case R.id.radio0:
                firstFragment = new SupplyFragment();
                args.putInt("type", 1);
                firstFragment.setArguments(args);
                transaction.addToBackStack(null);
                transaction.replace(R.id.container, firstFragment, SupplyFragment.class.getName());
                break;
            case R.id.radio1:
                secondFragment = new SupplyFragment();
                args.putInt("type", 2);
                secondFragment.setArguments(args);
                transaction.addToBackStack(null);
                transaction.replace(R.id.container, secondFragment, SupplyFragment.class.getName());
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResponse(ProtocolRequest r, String resultJson) throws Exception {
        super.onResponse(r, resultJson);
        // Only a fragment that is currently visible gets the response, so a hidden or replaced tab
        // does not handle it.
        if (firstFragment != null && firstFragment.isVisible()) {
            firstFragment.onResponse(r, resultJson);
        }
        if (secondFragment != null && secondFragment.isVisible()) {
            secondFragment.onResponse(r, resultJson);
        }
    }


    @Override
    public void onFailure(ProtocolRequest r, Throwable error) {
        super.onFailure(r, error);
    }

    /**
     * 隐藏Fragment
     */
    void hideFragments(FragmentTransaction transaction) {
        if (firstFragment != null) {
            transaction.hide(firstFragment);
        }
        if (secondFragment != null) {
            transaction.hide(secondFragment);
        }
    }
}
