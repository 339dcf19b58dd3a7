/*
 * Takes pay_info straight from the response element's own attribute; it stays null when that
 * attribute is absent.
 */
package com.selnovia.wanyemarket.net.parser.order;

import com.selnovia.wanyemarket.net.ResultParser;

/** 支付参数 <response code msg pay_info/> */
public class PayInfoParser extends ResultParser {

    private String pay_info;

    public String getPay_info() {
        return pay_info;
    }
}
