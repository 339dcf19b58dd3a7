/*
 * Reads every addresses child element into an Address list using ResultParser's reflection. After
 * a successful parse, an empty reply gives an empty list.
 */
package com.selnovia.wanyemarket.net.parser.user;

import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.net.ResultParser;

import java.util.List;

/** <response code msg><addresses id name tel province_name city_name county_name address/>...</response> */
public class AddressListParser extends ResultParser {

    private List<Address> addresses;

    public List<Address> getAddresses() {
        return addresses;
    }
}
