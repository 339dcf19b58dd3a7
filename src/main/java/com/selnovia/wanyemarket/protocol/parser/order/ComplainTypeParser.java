/*
 * Holds the ComplainType list of a response; getComplainTypes returns the list as held, and
 * ResultParser covers the shared code and message.
 */
package com.selnovia.wanyemarket.protocol.parser.order;

import com.selnovia.wanyemarket.bean.ComplainType;
import com.selnovia.wanyemarket.net.ResultParser;

import java.util.List;

/** <response code msg><complainTypes name/>...</response> */
public class ComplainTypeParser extends ResultParser {

    private List<ComplainType> complainTypes;

    public List<ComplainType> getComplainTypes() {
        return complainTypes;
    }
}
