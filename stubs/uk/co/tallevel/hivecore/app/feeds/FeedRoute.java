// Stand-in routing for the outside feed servers: sends every *.example host and the YouTube Data API
// host (and only those) to the local stand-in FeedServer, for http and https URLs alike.
package uk.co.tallevel.hivecore.app.feeds;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Collections;
import java.util.List;

/**
 * The routing setting. install(port) makes the JVM's default ProxySelector send routed hosts to the
 * stand-in server on the loopback address (HttpURLConnection and OkHttp both ask it), and makes
 * https URLs of routed hosts open as plain http through that route; every other host is left as it
 * was.
 */
public class FeedRoute extends ProxySelector {

	private static final String YOUTUBE_DATA_API_HOST = "www.googleapis.com";

	private static FeedRoute installed;

	private final ProxySelector previous;
	private volatile Proxy proxy;

	private FeedRoute(ProxySelector previous) {
		this.previous = previous;
	}

	public static synchronized void install(int port) {
		if (installed == null) {
			installed = new FeedRoute(ProxySelector.getDefault());
			ProxySelector.setDefault(installed);
			installHttpsRoute();
		}
		installed.proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
	}

	public static boolean isRouted(String host) {
		if (host == null) {
			return false;
		}
		String h = host.toLowerCase();
		return h.endsWith(".example") || h.equals(YOUTUBE_DATA_API_HOST);
	}

	@Override
	public List<Proxy> select(URI uri) {
		Proxy p = proxy;
		if (p != null && isRouted(uri.getHost())) {
			return Collections.singletonList(p);
		}
		return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
	}

	@Override
	public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
		if (previous != null && !isRouted(uri.getHost())) {
			previous.connectFailed(uri, sa, ioe);
		}
	}

	/**
	 * https URLs of routed hosts are opened as http URLs (which the selector above routes); other
	 * https URLs keep the JVM's own handler, taken from a URL made before the factory is set.
	 */
	private static void installHttpsRoute() {
		final URL jvmHttps;
		try {
			jvmHttps = new URL("https://localhost/");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		final URLStreamHandler https = new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL u) throws IOException {
				return target(u).openConnection();
			}

			@Override
			protected URLConnection openConnection(URL u, Proxy p) throws IOException {
				return target(u).openConnection(p);
			}

			@Override
			protected int getDefaultPort() {
				return 443;
			}

			private URL target(URL u) throws IOException {
				if (isRouted(u.getHost())) {
					return new URL("http", u.getHost(), u.getPort(), u.getFile());
				}
				return new URL(jvmHttps, u.toExternalForm());
			}
		};
		try {
			URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
				@Override
				public URLStreamHandler createURLStreamHandler(String protocol) {
					return "https".equals(protocol) ? https : null;
				}
			});
		} catch (Error alreadySet) {
			// Set once per JVM: a copy of this class loaded by another class loader already set
			// it, and its http URLs go through the current default selector all the same.
		}
	}
}
