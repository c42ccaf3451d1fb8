// Stand-in for ExoPlayer 1.x's DefaultUriDataSource (not served): reads a URI through
// java.net.URLConnection (http, https and file), sending the given user agent.
package com.google.android.exoplayer.upstream;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class DefaultUriDataSource implements DataSource {

    private final TransferListener listener;
    private final String userAgent;
    private URLConnection connection;
    private InputStream inputStream;

    public DefaultUriDataSource(Context context, String userAgent) {
        this(context, null, userAgent);
    }

    /**
     * The context is ignored here, whereas the library uses it to open asset and content URIs,
     * which this stub cannot read.
     */
    public DefaultUriDataSource(Context context, TransferListener listener, String userAgent) {
        this.listener = listener;
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        connection = new URL(dataSpec.uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code < 200 || code > 299) {
                close();
                // The library throws an InvalidResponseCodeException carrying the code; this stub
                // throws a plain IOException.
                throw new IOException("Response code: " + code);
            }
        }
        inputStream = connection.getInputStream();
        if (listener != null) {
            listener.onTransferStart();
        }
        return connection.getContentLengthLong();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read = inputStream.read(buffer, offset, readLength);
        if (read > 0 && listener != null) {
            listener.onBytesTransferred(read);
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        try {
            if (inputStream != null) {
                inputStream.close();
                if (listener != null) {
                    listener.onTransferEnd();
                }
            }
        } finally {
            inputStream = null;
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
            connection = null;
        }
    }
}
