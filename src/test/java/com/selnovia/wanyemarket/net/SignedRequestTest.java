/*
 * Builds request bodies under a fixed sid, parses them back with the JDK DOM parser, and checks
 * the attributes, the checksum and the child elements. Parsing the body also proves that special
 * characters were escaped, since a raw < or & would make the parse throw.
 */
package com.selnovia.wanyemarket.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnovia.wanyemarket.bean.Supply;
import com.selnovia.wanyemarket.bean.SupplyItem;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.config.AppConfig;
import com.selnovia.wanyemarket.net.goods.ShareDeleteRequest;
import com.selnovia.wanyemarket.net.goods.SupplyPublishRequest;
import com.selnovia.wanyemarket.net.goods.ZjDeleteRequest;
import com.selnovia.wanyemarket.net.points.GoodsOpRequest;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cj.util.Utils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

/** The request XML the server stand-in checks: signed fields, checksum order, children after attributes. */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {

    /**
     * cs is read from AppConfig rather than fixed, so the tests follow whatever value AppConfig
     * holds.
     */
    String sid, cs;

    @Before
    public void setUp() {
        // sid is read back after setting it, so the comparisons use the value AppConfig actually
        // stores.
        AppConfig.getInstance().setSid("sid-7");
        sid = AppConfig.getInstance().getSid();
        cs = AppConfig.getInstance().getCs();
    }

    static Element root(ApiRequest request) throws Exception {
        // Parses getBody as UTF-8 bytes and returns the top element, which carries the signature
        // attributes.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(request.getBody().getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    static Element child(Element parent, String name) {
        // Returns the first descendant with that name at any depth, or null if there is none.
        return (Element) parent.getElementsByTagName(name).item(0);
    }

    @Test
    public void goodsOpSignsGoodsIdAndSendsAddressElement() throws Exception {
        // Only name, tel and address are overridden, since those are the values this test checks
        // on the addr element.
        Address address = new Address() {
            public String getName() { return "Li Lei"; }
            public String getTel() { return "13800000000"; }
            public String getAddress() { return "1 Road <A> & B"; }
        };
        GoodsOpRequest request = new GoodsOpRequest(new User(), "g42", address);
        Element root = root(request);

        assertEquals(sid, root.getAttribute("sid"));
        assertEquals(cs, root.getAttribute("c_s"));
        assertEquals(request.getTime(), root.getAttribute("time"));
        assertEquals(String.valueOf(request.getRKey()), root.getAttribute("r_key"));
        assertEquals("g42", root.getAttribute("goods_id"));
        // goods id sits between sid and time
        assertEquals(Utils.Checksum.compute(sid + "g42" + request.getTime() + cs + request.getRKey()), root.getAttribute("checksum"));
        // The form without goods_id must differ, which proves goods_id really enters the checksum.
        assertNotEquals(Utils.Checksum.compute(sid + request.getTime() + cs + request.getRKey()), root.getAttribute("checksum"));
        assertTrue(request.getUrl().endsWith("v2/api/yh_points_goodsop_1_0"));

        Element addr = child(root, "addr");
        assertEquals("Li Lei", addr.getAttribute("name"));
        assertEquals("13800000000", addr.getAttribute("tel"));
        // Text content comes back unescaped, so a match here means <, > and & were escaped on the
        // way out.
        assertEquals("1 Road <A> & B", addr.getTextContent());
    }

    @Test
    public void deleteRequestsSignWithoutIdsAndSendItemIdAsEscapedText() throws Exception {
        // Both delete requests share one check, and the id contains < and & to test escaping.
        ApiRequest[] requests = {new ZjDeleteRequest("c9", "5<6&7"), new ShareDeleteRequest("c9", "5<6&7")};
        for (ApiRequest request : requests) {
            Element root = root(request);
            // The checksum covers only sid, time, cs and r_key, unlike GoodsOpRequest's.
            assertEquals(Utils.Checksum.compute(sid + request.getTime() + cs + request.getRKey()), root.getAttribute("checksum"));
            assertEquals("c9", root.getAttribute("county_id"));
            // DOM returns an empty string for a missing attribute, so this checks that item_id is
            // not sent as an attribute.
            assertEquals("", root.getAttribute("item_id"));
            assertEquals("5<6&7", child(root, "item_id").getTextContent());
        }
    }

    @Test
    public void supplyPublishEncodesContentAndRejectsNullContent() throws Exception {
        Supply supply = new Supply();
        supply.setType(2);
        supply.setTitle("T");
        SupplyItem text = new SupplyItem();
        text.setType(1);
        text.setContent("a b\nc");
        supply.getSupplyItems().add(text);
        Element root = root(new SupplyPublishRequest(supply));

        // gxtype appears both on the root and on the message element.
        assertEquals("2", root.getAttribute("gxtype"));
        Element message = child(root, "message");
        assertEquals("2", message.getAttribute("gxtype"));
        assertEquals("T", message.getAttribute("title"));
        Element item = child(message, "item");
        assertEquals("1", item.getAttribute("type"));
        // The content is compared in its encoded form, with no raw space or newline left in it.
        assertEquals("akonggeABBAbHuanHangABBAc", item.getTextContent());

        SupplyItem empty = new SupplyItem();
        empty.setType(2);
        // An item with no content is added to the same supply, so the next body build meets a null
        // content.
        supply.getSupplyItems().add(empty);
        try {
            // The exception is expected from getBody, which is where the item content is read.
            new SupplyPublishRequest(supply).getBody();
            fail("null content must throw");
        } catch (NullPointerException expected) {
        }
    }
}
