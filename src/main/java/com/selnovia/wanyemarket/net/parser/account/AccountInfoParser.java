/*
 * Fills the first accountInfo child element of a successful response into an AccountInfo;
 * getAccountInfo returns null when that element is absent.
 */
package com.selnovia.wanyemarket.net.parser.account;

import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.net.ResultParser;

/** <response code msg><accountInfo><account balance vip_hb balanceJf/></accountInfo></response> */
public class AccountInfoParser extends ResultParser {

    private AccountInfo accountInfo;

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }
}
