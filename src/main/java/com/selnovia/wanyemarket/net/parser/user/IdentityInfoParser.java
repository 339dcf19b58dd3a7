/*
 * Reads the identity child into an IdentityInfo. The field starts as an empty instance and is only
 * ever replaced by a filled one, so getData never returns null.
 */
package com.selnovia.wanyemarket.net.parser.user;

import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.net.ResultParser;

/** <response code msg><identity/></response> */
public class IdentityInfoParser extends ResultParser {

    private IdentityInfo identity = new IdentityInfo();

    public IdentityInfo getData() {
        return identity;
    }
}
