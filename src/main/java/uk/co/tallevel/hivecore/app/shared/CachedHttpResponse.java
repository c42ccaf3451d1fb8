package uk.co.tallevel.hivecore.app.shared;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A response resolved by the core app: the body, its expiry and last-modified times (epoch ms),
 * and the URL exactly as it was requested. Parcel order: content, expires, lastModified, url.
 */
public class CachedHttpResponse implements Parcelable {

	private final String payload;
	private final long expires;
	private final long lastModified;
	private final String url;

	public CachedHttpResponse(String content, long expires, long lastModified, String url) {
		this.payload = content;
		this.expires = expires;
		this.lastModified = lastModified;
		this.url = url;
	}

	protected CachedHttpResponse(Parcel in) {
		this.payload = in.readString();
		this.expires = in.readLong();
		this.lastModified = in.readLong();
		this.url = in.readString();
	}

	public String getPayload() {
		return payload;
	}

	public long getLastModified() {
		return lastModified;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor.
		dest.writeString(payload);
		dest.writeLong(expires);
		dest.writeLong(lastModified);
		dest.writeString(url);
	}

	public static final Parcelable.Creator<CachedHttpResponse> CREATOR = new Parcelable.Creator<CachedHttpResponse>() {
		public CachedHttpResponse createFromParcel(Parcel in) {
			return new CachedHttpResponse(in);
		}

		public CachedHttpResponse[] newArray(int size) {
			return new CachedHttpResponse[size];
		}
	};
}
