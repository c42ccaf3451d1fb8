/*
 * Wraps a BusStop so Android can pass it through a Parcel, as a Parceler ParcelWrapper. Writing
 * emits a presence marker, -1 for null and 1 otherwise, then the feed URL, name and LatLng. The
 * Parcel constructor reads the marker and, if present, the three fields in that same order.
 * CREATOR rebuilds wrappers from a Parcel, and getParcel hands back the wrapped stop.
 */
package uk.co.tallevel.common.view.travel.bus.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import org.parceler.ParcelWrapper;

public class BusStop$$Parcelable implements android.os.Parcelable, ParcelWrapper<BusStop> {
    private BusStop busStop$$0;

    public BusStop$$Parcelable(Parcel parcel$$6) {
        // Only -1 means null; any other marker value leads to reading the stop's fields.
        busStop$$0 = parcel$$6.readInt() == -1 ? null : readuk_co_tallevel_common_view_travel_bus_model_BusStop(parcel$$6);
    }

    public BusStop$$Parcelable(BusStop busStop$$1) {
        busStop$$0 = busStop$$1;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$7, int flags) {
        if (busStop$$0 == null) {
            parcel$$7.writeInt(-1);
        } else {
            parcel$$7.writeInt(1);
            writeuk_co_tallevel_common_view_travel_bus_model_BusStop(busStop$$0, parcel$$7, flags);
        }
    }

    /**
     * Fields are set directly on a new BusStop, which works because they are package-private and
     * this class shares the package.
     */
    private BusStop readuk_co_tallevel_common_view_travel_bus_model_BusStop(Parcel parcel$$8) {
        BusStop busStop$$2;
        busStop$$2 = new BusStop();
        // The read order must match the write order below: feed URL, name, then LatLng, or values
        // land in the wrong fields.
        busStop$$2.feedUrl = parcel$$8.readString();
        busStop$$2.name = parcel$$8.readString();
        // The class loader lets the Parcel find the LatLng class when unmarshalling.
        busStop$$2.latLng = (LatLng) parcel$$8.readParcelable(BusStop$$Parcelable.class.getClassLoader());
        return busStop$$2;
    }

    private void writeuk_co_tallevel_common_view_travel_bus_model_BusStop(BusStop busStop$$3, Parcel parcel$$9, int flags$$1) {
        parcel$$9.writeString(busStop$$3.feedUrl);
        parcel$$9.writeString(busStop$$3.name);
        parcel$$9.writeParcelable(busStop$$3.latLng, flags$$1);
    }

    public static final Creator<uk.co.tallevel.common.view.travel.bus.model.BusStop$$Parcelable> CREATOR = new Creator<uk.co.tallevel.common.view.travel.bus.model.BusStop$$Parcelable>() {
        public uk.co.tallevel.common.view.travel.bus.model.BusStop$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new uk.co.tallevel.common.view.travel.bus.model.BusStop$$Parcelable(parcel$$4);
        }

        public uk.co.tallevel.common.view.travel.bus.model.BusStop$$Parcelable[] newArray(int size) {
            return new uk.co.tallevel.common.view.travel.bus.model.BusStop$$Parcelable[size];
        }
    }
            ;

    public BusStop getParcel() {
        return busStop$$0;
    }
}
