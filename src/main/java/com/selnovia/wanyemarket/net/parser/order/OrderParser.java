/*
 * Reads the first order child into an Order. Its nested goods elements are read only if Order
 * declares a matching field.
 */
package com.selnovia.wanyemarket.net.parser.order;

import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.net.ResultParser;

/** <response code msg><order (Order 的字段)><goods (Good 的字段)/>...</order></response> */
public class OrderParser extends ResultParser {

    private Order order;

    public Order getOrder() {
        return order;
    }
}
