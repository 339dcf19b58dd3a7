/*
 * Holds the User parsed from a login reply; getData hands that User to callers, or null if none
 * was set.
 */
package com.selnovia.wanyemarket.net.parser.user;

import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.net.ResultParser;

/** <response code msg><user id tel name img myim_id sid token ps_tel><address (Address 的字段)/></user></response> */
public class LoginParser extends ResultParser {

    private User user;

    public User getData() {
        return user;
    }
}
