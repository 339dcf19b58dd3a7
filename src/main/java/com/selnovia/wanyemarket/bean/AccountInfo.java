/*
 * Account balances parsed from a response: an outer wrapper holding one nested Account, whose
 * three amounts are kept as text rather than numbers.
 */
package com.selnovia.wanyemarket.bean;

/**
 * 账户信息：account 为余额
 */
public class AccountInfo {

    /**
     * Has no setter, so it is null unless deserialization fills it.
     */
    private Account account;

    public Account getAccount() {
        return account;
    }

    /**
     * 购物币余额、vip 购物币、积分余额
     */
    public static class Account {

        private String balance;
        private String vip_hb;
        private String balanceJf;

        public String getBalance() {
            return balance;
        }

        public String getVip_hb() {
            return vip_hb;
        }

        public String getBalanceJf() {
            return balanceJf;
        }
    }
}
