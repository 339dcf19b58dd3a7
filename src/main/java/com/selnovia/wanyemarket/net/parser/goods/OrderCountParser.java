/*
 * Reads the count child element into an OrderCount, whose four String fields take the same-named
 * attributes of that element.
 */
package com.selnovia.wanyemarket.net.parser.goods;

import com.selnovia.wanyemarket.net.ResultParser;

/** 各状态订单数 <response code msg><count dfh dsh dfk dpj/></response> */
public class OrderCountParser extends ResultParser {

    private OrderCount count;

    public OrderCount getData() {
        return count;
    }

    /**
     * 待付款、待发货、待收货、待评价订单数
     */
    public static class OrderCount {

        /**
         * Kept as Strings, so each value is returned as the server wrote it, and a missing
         * attribute leaves null.
         */
        private String dfh;
        private String dsh;
        private String dfk;
        private String dpj;

        public String getDfh() {
            return dfh;
        }

        public String getDsh() {
            return dsh;
        }

        public String getDfk() {
            return dfk;
        }

        public String getDpj() {
            return dpj;
        }
    }
}
