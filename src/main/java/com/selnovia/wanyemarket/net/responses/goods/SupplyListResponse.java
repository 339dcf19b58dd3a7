/*
 * Holds the Supply list of a list response, while ResultParser covers the shared code and message;
 * getSupplies returns the list as it is held.
 */
package com.selnovia.wanyemarket.net.responses.goods;

import com.selnovia.wanyemarket.bean.Supply;
import com.selnovia.wanyemarket.net.ResultParser;

import java.util.List;

/** <response code msg><supplies id title type/>...</response> */
public class SupplyListResponse extends ResultParser {

    private List<Supply> supplies;

    public List<Supply> getSupplies() {
        return supplies;
    }
}
