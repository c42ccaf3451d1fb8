package uk.co.tallevel.common.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain synchronous HTTP exchange, for use off the main thread (inside AsyncTasks). It keeps the
 * status code and the body of the last exchange.
 */
public class RestfulHttpRequest {

    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private int code;
    private String result;

    public RestfulHttpRequest(String url) {
        this.url = url;
    }

    /**
     * True when the exchange completed, whatever the status; false when it failed on the way.
     */
    public boolean doGET() {
        return exchange("GET", null, null);
    }

    /**
     * Sends the body with the given content type; the answer is read as for doGET.
     */
    public boolean doPOST(String body, String contentType) {
        return exchange("POST", body, contentType);
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    private boolean exchange(String method, String body, String contentType) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }

            code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            result = in == null ? "" : readFully(in);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static String readFully(InputStream in) throws IOException {
        return new String(readBytes(in), "UTF-8");
    }

    static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }
}
