/*
 * Carries one TrainStation through an Android Parcel. writeToParcel writes an int marker and then,
 * when a station is present, its feedUrl and name as strings. The Parcel constructor, reached
 * through CREATOR, reads them back in the same order to rebuild the station, which getParcel
 * returns.
 */
package uk.co.tallevel.common.view.travel.train.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class TrainStation$$Parcelable
    implements Parcelable, ParcelWrapper<TrainStation>
{

    private TrainStation trainStation$$0;
    /**
     * Android looks up this static field by name to rebuild the wrapper from a Parcel.
     */
    public static final Creator CREATOR = new Creator();

    public TrainStation$$Parcelable(Parcel parcel)
    {
        boolean flag = true;
        boolean flag1;
        TrainStation trainstation;
        // A marker of -1 means the station written was null, so nothing more is read. Any other
        // value leads to reading the two strings.
        if(parcel.readInt() != -1)
            flag1 = flag;
        else
            flag1 = false;
        if(flag1)
            flag1 = flag;
        else
            flag1 = false;
        if(flag1)
            trainstation = readTrainStation(parcel);
        else
            trainstation = null;
        trainStation$$0 = trainstation;
    }

    public TrainStation$$Parcelable(TrainStation trainstation)
    {
        trainStation$$0 = trainstation;
    }

    private TrainStation readTrainStation(Parcel parcel)
    {
        // Fields are read in the order writeTrainStation writes them, feedUrl then name. Changing
        // only one of the two orders would swap the values.
        TrainStation trainstation = new TrainStation();
        trainstation.feedUrl = parcel.readString();
        trainstation.name = parcel.readString();
        return trainstation;
    }

    private void writeTrainStation(TrainStation trainstation, Parcel parcel, int i)
    {
        parcel.writeString(trainstation.feedUrl);
        parcel.writeString(trainstation.name);
    }

    public int describeContents()
    {
        return 0;
    }

    public TrainStation getParcel()
    {
        return trainStation$$0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        if(trainStation$$0 == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeTrainStation(trainStation$$0, parcel, i);
        }
    }

    public static final class Creator
        implements Parcelable.Creator<TrainStation$$Parcelable>
    {

        public TrainStation$$Parcelable createFromParcel(Parcel parcel)
        {
            return new TrainStation$$Parcelable(parcel);
        }

        public TrainStation$$Parcelable[] newArray(int i)
        {
            return new TrainStation$$Parcelable[i];
        }
    }

}
