/*
 * Holds the Complain list of the user's complaint-list response; getComplains returns the list as
 * held, and ResultParser covers code and message.
 */
package com.selnovia.wanyemarket.protocol.parser.complain;

import com.selnovia.wanyemarket.bean.Complain;
import com.selnovia.wanyemarket.net.ResultParser;

import java.util.List;

/** <response code msg><complains id title status/>...</response> */
public class ComplainListParser extends ResultParser {

    private List<Complain> complains;

    public List<Complain> getComplains() {
        return complains;
    }
}
