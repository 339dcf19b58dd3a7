/*
 * Reads every counties child of a successful response into a County list through ResultParser's
 * field rules; no counties gives an empty list.
 */
package com.selnovia.wanyemarket.net.parser.common;

import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.net.ResultParser;

import java.util.List;

/** 区县 <response code msg><counties id name city_id city_name province_id province_name/>...</response> */
public class CountyListParser extends ResultParser {

    private List<County> counties;

    public List<County> getData() {
        return counties;
    }
}
