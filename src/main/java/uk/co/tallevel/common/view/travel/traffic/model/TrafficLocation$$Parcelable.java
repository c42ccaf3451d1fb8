/*
 * Lets a TrafficLocation travel inside an Android Parcel. writeToParcel writes a presence flag and
 * then the feed URL, name and LatLng. The parcel constructor, reached through CREATOR, reads the
 * flag and the same fields in the same order to build a new TrafficLocation. getParcel hands back
 * the wrapped object.
 */
package uk.co.tallevel.common.view.travel.traffic.model;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class TrafficLocation$$Parcelable
    implements Parcelable, ParcelWrapper<uk.co.tallevel.common.view.travel.traffic.model.TrafficLocation>
{

  private uk.co.tallevel.common.view.travel.traffic.model.TrafficLocation trafficLocation$$0;

  /**
   * Android looks up this static field, named CREATOR, to rebuild the wrapper when unparcelling.
   */
  public static final TrafficLocation$$Parcelable.Creator$$13 CREATOR = new TrafficLocation$$Parcelable.Creator$$13();

  public TrafficLocation$$Parcelable(android.os.Parcel parcel$$26) {
    // A leading -1 marks a null location, matching what writeToParcel writes; any other value
    // means the fields follow.
    trafficLocation$$0 = (parcel$$26.readInt() == -1) ? null : readuk_co_tallevel_common_view_travel_traffic_model_TrafficLocation(parcel$$26);
  }

  public TrafficLocation$$Parcelable(uk.co.tallevel.common.view.travel.traffic.model.TrafficLocation trafficLocation$$2) {
    trafficLocation$$0 = trafficLocation$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$27, int flags) {
    if (trafficLocation$$0 == null) {
      parcel$$27.writeInt(-1);
    } else {
      // 1 marks a present location; the reader only tests for -1.
      parcel$$27.writeInt(1);
      writeuk_co_tallevel_common_view_travel_traffic_model_TrafficLocation(trafficLocation$$0, parcel$$27, flags);
    }
  }

  private uk.co.tallevel.common.view.travel.traffic.model.TrafficLocation readuk_co_tallevel_common_view_travel_traffic_model_TrafficLocation(android.os.Parcel parcel$$28) {
    uk.co.tallevel.common.view.travel.traffic.model.TrafficLocation trafficLocation$$1;
    trafficLocation$$1 = new uk.co.tallevel.common.view.travel.traffic.model.TrafficLocation();
    // The read order must match the write order (feedUrl, name, latLng); swapping two reads would
    // put the name into feedUrl.
    trafficLocation$$1.feedUrl = parcel$$28.readString();
    trafficLocation$$1.name = parcel$$28.readString();
    // This wrapper's class loader is used to resolve the LatLng class when reading it back.
    trafficLocation$$1.latLng = ((com.google.android.gms.maps.model.LatLng)parcel$$28.readParcelable(TrafficLocation$$Parcelable.class.getClassLoader()));
    return trafficLocation$$1;
  }

  private void writeuk_co_tallevel_common_view_travel_traffic_model_TrafficLocation(uk.co.tallevel.common.view.travel.traffic.model.TrafficLocation trafficLocation$$1, android.os.Parcel parcel$$29, int flags$$3) {
    parcel$$29.writeString(trafficLocation$$1.feedUrl);
    parcel$$29.writeString(trafficLocation$$1.name);
    // The LatLng is written as a Parcelable with the same flags that were passed in.
    parcel$$29.writeParcelable(trafficLocation$$1.latLng, flags$$3);
  }

  @Override
  public uk.co.tallevel.common.view.travel.traffic.model.TrafficLocation getParcel() {
    return trafficLocation$$0;
  }

  public static final class Creator$$13
      implements Parcelable.Creator<TrafficLocation$$Parcelable>
  {


    @Override
    public TrafficLocation$$Parcelable createFromParcel(android.os.Parcel parcel$$24) {
      return new TrafficLocation$$Parcelable(parcel$$24);
    }

    @Override
    public TrafficLocation$$Parcelable[] newArray(int size) {
      return new TrafficLocation$$Parcelable[size];
    }

  }

}
