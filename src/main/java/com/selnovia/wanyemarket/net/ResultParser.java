/*
 * Turns a server reply into parser fields. parse checks the text, the root tag and the code
 * attribute, and only on success hands the root to parseData. By default parseData uses fill,
 * which copies attributes and child elements into the subclass's fields by name through
 * reflection. fill and list call each other to read nested beans and lists at any depth.
 */
package com.selnovia.wanyemarket.net;

import org.cj.androidexception.DecodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * 服务器应答的解析基类。应答格式：
 * &lt;response code="0" msg="..."&gt;数据子元素&lt;/response&gt;
 * code 为 0 成功；CODE_SESSION_TIMEOUT 会话失效；其余为服务器错误，msg 为提示。
 * 数据部分按字段读（fill）：String/int/double/boolean 字段是同名属性（boolean 为 "1"），
 * List 字段是同名子元素、每项一个（List&lt;String&gt; 取元素文本），bean 字段是一个同名子元素。
 * 子类只需声明字段；parseData 默认按此读子类自己的字段。
 */
public class ResultParser {

    public static final String CODE_OK = "0";
    public static final String CODE_SESSION_TIMEOUT = "-2";

    protected String code;
    protected String msg;

    public void parse(String xml) throws ServerErrorException, DecodeMessageException, SAXException, SessionTimeoutException, ParserConfigurationException, IOException {
        // Null or whitespace-only text fails here, before any XML parsing.
        if (xml == null || xml.trim().length() == 0) {
            throw new DecodeMessageException("empty answer");
        }
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        Element root = document.getDocumentElement();
        if (!"response".equals(root.getTagName())) {
            throw new DecodeMessageException("unknown answer " + root.getTagName());
        }
        code = root.getAttribute("code");
        msg = root.getAttribute("msg");
        // Checked before the success test, so a -2 reply raises SessionTimeoutException rather
        // than the generic server error.
        if (CODE_SESSION_TIMEOUT.equals(code)) {
            throw new SessionTimeoutException(msg);
        }
        // A missing code attribute reads as an empty string, so it also ends here as a
        // ServerErrorException.
        if (!CODE_OK.equals(code)) {
            throw new ServerErrorException(msg);
        }
        // Data fields are filled only after a successful code; when an exception is thrown above,
        // they keep their earlier values.
        parseData(root);
    }

    protected void parseData(Element root) throws DecodeMessageException {
        fill(this, root);
    }

    /** 按上述规则把元素 e 读进 bean，返回 bean */
    protected static <T> T fill(T bean, Element e) throws DecodeMessageException {
        try {
            // Walks up the class chain. It stops at ResultParser so that its own code and msg are
            // never overwritten from data, and at Object for plain beans.
            for (Class<?> c = bean.getClass(); c != Object.class && c != ResultParser.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    String n = f.getName();
                    Class<?> t = f.getType();
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    // The element type comes from the field's generic argument. A raw List, or one
                    // whose argument is itself parameterized, fails the casts and is reported as a
                    // DecodeMessageException.
                    if (t == List.class) {
                        f.set(bean, list(e, n, (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0]));
                    } else if (t == String.class || t.isPrimitive()) {
                        // A missing attribute leaves the field at its initial value; for example,
                        // an int stays 0.
                        if (e.hasAttribute(n)) {
                            String v = e.getAttribute(n);
                            // Only int, double, boolean and String are converted. boolean is true
                            // only for exactly "1", so "true" gives false. Other primitive types,
                            // or a number that does not parse, throw and end as a
                            // DecodeMessageException.
                            f.set(bean, t == int.class ? (Object) Integer.parseInt(v) : t == double.class ? (Object) Double.parseDouble(v) : t == boolean.class ? (Object) "1".equals(v) : v);
                        }
                    } else {
                        // Any other type is read as a nested bean from the first child element
                        // with the field's name. Later duplicates are ignored, and an absent
                        // element leaves the field unchanged.
                        List<?> l = list(e, n, t);
                        if (!l.isEmpty()) {
                            f.set(bean, l.get(0));
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException | RuntimeException x) {
            throw new DecodeMessageException(bean.getClass().getSimpleName() + ": " + x);
        }
        return bean;
    }

    /** e 下名为 tag 的子元素，各读成一个 type */
    protected static <T> List<T> list(Element e, String tag, Class<T> type) throws DecodeMessageException, ReflectiveOperationException {
        List<T> list = new ArrayList<>();
        // Only direct children are scanned, in document order, so matching elements deeper in the
        // tree are skipped.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && tag.equals(n.getNodeName())) {
                // Strings take the element's text. Other types need a no-argument constructor, and
                // each new instance is filled recursively. With no matches the result is an empty
                // list, never null.
                list.add(type == String.class ? type.cast(n.getTextContent()) : fill(type.getDeclaredConstructor().newInstance(), (Element) n));
            }
        }
        return list;
    }

    public String getCode() {
        return code;
    }

}
