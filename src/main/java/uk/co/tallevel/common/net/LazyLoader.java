package uk.co.tallevel.common.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Downloads images on a small pool of worker threads. The callback runs on the worker, so it must
 * not touch views.
 */
public class LazyLoader {

    private static final int THREADS = 3;
    private static final int TIMEOUT_MS = 15000;

    public interface LazyCallBack {
        void finished(byte[] data);
    }

    private final ExecutorService executorService;

    /**
     * URLs being fetched now. Lists bind the same row many times before its image is stored, and
     * each of those asks again.
     */
    private final Set<String> loading = Collections.synchronizedSet(new HashSet<String>());

    public LazyLoader() {
        executorService = Executors.newFixedThreadPool(THREADS);
    }

    /**
     * Does nothing for an empty url or one already being loaded. A failed download calls nothing.
     */
    public void load(final String url, final LazyCallBack callBack) {
        if (url == null || url.isEmpty() || !loading.add(url)) {
            return;
        }
        try {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] data = download(url);
                        if (data != null) {
                            callBack.finished(data);
                        }
                    } finally {
                        loading.remove(url);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            // Shut down already.
            loading.remove(url);
        }
    }

    public void shutdown() {
        executorService.shutdown();
    }

    private static byte[] download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return RestfulHttpRequest.readBytes(connection.getInputStream());
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
