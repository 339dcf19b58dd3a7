/*
 * Exercises the shared answer parsing through OrderParser. A code 0 answer fills typed fields from
 * attributes and child elements. Error codes and undecodable XML turn into specific exceptions.
 */
package com.selnovia.wanyemarket.net;

import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.net.parser.order.OrderParser;

import org.cj.androidexception.DecodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ResultParserTest {

    @Test
    public void okAnswerFillsTheParsersFields() throws Exception {
        OrderParser parser = new OrderParser();
        parser.parse("<response code=\"0\" msg=\"\"><order id=\"7\" status=\"3\" total_price=\"9.50\">"
                + "<goods id=\"g1\" buy_sum=\"2\" tj=\"1\"><imgs>a.png</imgs></goods></order></response>");
        Order order = parser.getOrder();
        assertEquals("7", order.getId());
        // status and buy_sum are parsed to int and tj "1" to boolean true, while total_price stays
        // a string.
        assertEquals(3, order.getStatus());
        assertEquals("9.50", order.getTotal_price());
        assertEquals(2, order.getGoods().get(0).getBuy_sum());
        assertEquals(true, order.getGoods().get(0).isTj());
        assertEquals("a.png", order.getGoods().get(0).getImgs().get(0));
    }

    @Test
    public void errorAnswersThrow() throws Exception {
        // Code -2 means an expired session and any other nonzero code a server error. Both carry
        // msg as the exception message.
        assertThrows("<response code=\"-2\" msg=\"timeout\"/>", SessionTimeoutException.class, "timeout");
        assertThrows("<response code=\"5\" msg=\"no stock\"/>", ServerErrorException.class, "no stock");
        // Empty text, a root that is not response, and a status that is not a number all count as
        // undecodable.
        assertThrows("", DecodeMessageException.class, null);
        assertThrows("<html/>", DecodeMessageException.class, null);
        assertThrows("<response code=\"0\"><order status=\"x\"/></response>", DecodeMessageException.class, null);
    }

    private void assertThrows(String xml, Class<? extends Exception> type, String msg) throws Exception {
        try {
            new OrderParser().parse(xml);
            // fail throws AssertionError, an Error the catch below does not take, so a parse that
            // succeeds fails the test with the XML as its message.
            fail(xml);
        } catch (Exception e) {
            // The classes must match exactly, so a subclass of the expected exception would fail.
            assertEquals(xml, type, e.getClass());
            if (msg != null) {
                assertEquals(msg, e.getMessage());
            }
        }
    }
}
