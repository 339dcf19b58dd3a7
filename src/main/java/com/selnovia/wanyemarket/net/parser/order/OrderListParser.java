/*
 * Reads every orders child element into an Order list, with each Order filled by field name
 * through ResultParser's reflection rules.
 */
package com.selnovia.wanyemarket.net.parser.order;

import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.net.ResultParser;

import java.util.List;

/** <response code msg><orders (Order 的字段)/>...</response> */
public class OrderListParser extends ResultParser {

    private List<Order> orders;

    public List<Order> getOrders() {
        return orders;
    }
}
