/*
 * Stand-in for the shop's backend server, which cannot be had: its in-memory store. Tables of rows
 * (attribute name -> text), filled from the seed (Seed.XML) by whoever starts the server.
 */
package server;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

public final class Store {

    /** One record; a missing value reads as "". */
    public static final class Row extends LinkedHashMap<String, String> {
        public String s(String key) {
            String v = super.get(key);
            return v == null ? "" : v;
        }

        public double d(String key) {
            try {
                return Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public int i(String key) {
            return (int) d(key);
        }

        public Row set(String... keyValues) {
            for (int k = 0; k + 1 < keyValues.length; k += 2) {
                put(keyValues[k], keyValues[k + 1] == null ? "" : keyValues[k + 1]);
            }
            return this;
        }
    }

    private final Map<String, List<Row>> tables = new HashMap<>();
    /** sid -> user id */
    final Map<String, String> sessions = new HashMap<>();
    /** upload name -> bytes, served under upload/ */
    final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    private int nextId = 1000;

    /** A new session id for the user (login; tests may call it to arrange a logged-in user). */
    public synchronized String newSession(String userId) {
        String sid = java.util.UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, userId);
        return sid;
    }

    public List<Row> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row with a fresh id (unless the values name one). */
    public synchronized Row add(String table, String... keyValues) {
        Row row = new Row().set("id", String.valueOf(nextId++)).set(keyValues);
        table(table).add(row);
        return row;
    }

    public List<Row> where(String table, Predicate<Row> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    public List<Row> where(String table, String key, String value) {
        return where(table, r -> r.s(key).equals(value));
    }

    public Row find(String table, String key, String value) {
        for (Row r : table(table)) {
            if (r.s(key).equals(value)) {
                return r;
            }
        }
        return null;
    }

    public Row byId(String table, String id) {
        return find(table, "id", id);
    }

    /** A store filled from seed XML: each element under the root is a row of the table named by its tag. */
    public static Store seeded(String xml) throws Exception {
        Store store = new Store();
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element e = (Element) n;
                Row row = new Row();
                for (int k = 0; k < e.getAttributes().getLength(); k++) {
                    row.put(e.getAttributes().item(k).getNodeName(), e.getAttributes().item(k).getNodeValue());
                }
                if (!e.getTextContent().trim().isEmpty()) {
                    row.put("text", e.getTextContent().trim());
                }
                store.table(e.getTagName()).add(row);
            }
        }
        return store;
    }
}
