/*
 * Stand-in for the maker's base library (org.cj), which no registry serves: a request to the shop's
 * server. It posts the XML body that the subclass writes to the subclass's URL and hands back the
 * response body.
 */
package org.cj.http.protocol;

import org.cj.androidexception.DecodeMessageException;
import org.cj.androidexception.ServerErrorException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class ProtocolRequest {

    /** Where the request is posted. */
    public abstract String getUrl();

    /** The request XML. */
    public abstract String getBody() throws Exception;

    /**
     * Posts the body and returns the response body. An HTTP error status throws
     * ServerErrorException, an unreadable answer DecodeMessageException.
     */
    public String execute() throws Exception {
        byte[] body = getBody().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(getUrl()).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new ServerErrorException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            if (bytes.size() == 0) {
                throw new DecodeMessageException("empty answer");
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
