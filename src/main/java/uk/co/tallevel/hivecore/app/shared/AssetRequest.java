package uk.co.tallevel.hivecore.app.shared;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * A request for the core app to fetch one URL. With post set, the form params are sent as a form
 * POST; otherwise the URL is fetched with GET. Parcel order: uri, post, flag, params.
 */
public class AssetRequest implements Parcelable {

	private final String uri;
	private final boolean post;
	private final boolean flag;
	private final HashMap<String, String> params;

	public AssetRequest(String uri) {
		this(uri, false, false, null);
	}

	public AssetRequest(String uri, boolean post, boolean flag, HashMap<String, String> params) {
		this.uri = uri;
		this.post = post;
		this.flag = flag;
		this.params = params;
	}

	@SuppressWarnings("unchecked")
	protected AssetRequest(Parcel in) {
		this.uri = in.readString();
		this.post = in.readInt() != 0;
		this.flag = in.readInt() != 0;
		this.params = (HashMap<String, String>) in.readSerializable();
	}

	public String getUri() {
		return uri;
	}

	public boolean isPost() {
		return post;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor.
		dest.writeString(uri);
		dest.writeInt(post ? 1 : 0);
		dest.writeInt(flag ? 1 : 0);
		dest.writeSerializable(params);
	}

	public static final Parcelable.Creator<AssetRequest> CREATOR = new Parcelable.Creator<AssetRequest>() {
		public AssetRequest createFromParcel(Parcel in) {
			return new AssetRequest(in);
		}

		public AssetRequest[] newArray(int size) {
			return new AssetRequest[size];
		}
	};
}
