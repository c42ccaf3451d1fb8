/*
 * Writing and reading mirror each other. writeToParcel puts a presence marker, then passes the
 * entry to private write helpers. The Parcel constructor, reached through CREATOR, reads that
 * marker and rebuilds the entry with read helpers that consume the same values in the same order.
 * A Form travels as its result string followed by its home flag as an int.
 */
package uk.co.tallevel.common.view.matchday.leaguetable.model;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Wraps a LeagueEntry so it can be written to and read from a Parcel. getParcel returns the
 * wrapped instance. The form list and each of its entries carry their own markers, so null lists
 * and null results survive the trip.
 */
public class LeagueEntry$$Parcelable
    implements Parcelable, ParcelWrapper<uk.co.tallevel.common.view.matchday.leaguetable.model.LeagueEntry>
{

  /**
   * The wrapped entry. It is null when a null entry was wrapped or read back, and then only the -1
   * marker is written for it.
   */
  private uk.co.tallevel.common.view.matchday.leaguetable.model.LeagueEntry leagueEntry$$0;

  /**
   * Android rebuilds a Parcelable through its public static CREATOR field, so the class cannot be
   * read back without it.
   */
  public static final LeagueEntry$$Parcelable.Creator$$7 CREATOR = new LeagueEntry$$Parcelable.Creator$$7();

  public LeagueEntry$$Parcelable(android.os.Parcel parcel$$14) {
    // A leading -1 marks a null entry. Any other marker means the fields follow.
    leagueEntry$$0 = (parcel$$14.readInt() == -1) ? null : readuk_co_tallevel_common_view_matchday_leaguetable_model_LeagueEntry(parcel$$14);
  }

  /**
   * Holds the given reference itself, so later changes to that entry show up in what is written.
   */
  public LeagueEntry$$Parcelable(uk.co.tallevel.common.view.matchday.leaguetable.model.LeagueEntry leagueEntry$$2) {
    leagueEntry$$0 = leagueEntry$$2;
  }

  @Override
  public int describeContents() {
    // Returns 0 because nothing written here needs special handling such as file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$15, int flags) {
    if (leagueEntry$$0 == null) {
      parcel$$15.writeInt(-1);
    } else {
      // The reader accepts any value other than -1 as present, so 1 only has to differ from -1.
      parcel$$15.writeInt(1);
      writeuk_co_tallevel_common_view_matchday_leaguetable_model_LeagueEntry(leagueEntry$$0, parcel$$15, flags);
    }
  }

  private uk.co.tallevel.common.view.matchday.leaguetable.model.LeagueEntry readuk_co_tallevel_common_view_matchday_leaguetable_model_LeagueEntry(android.os.Parcel parcel$$16) {
    uk.co.tallevel.common.view.matchday.leaguetable.model.LeagueEntry leagueEntry$$1;
    // The no-argument constructor sets the defaults of movement and form first, and the read
    // values then replace them. A form list written as -1 therefore comes back null, not as the
    // default empty list.
    leagueEntry$$1 = new uk.co.tallevel.common.view.matchday.leaguetable.model.LeagueEntry();
    // The read order must match the write order: the nine numbers, the three strings, then the
    // form list. Changing only one side shifts every following field.
    leagueEntry$$1.position = parcel$$16.readInt();
    leagueEntry$$1.played = parcel$$16.readInt();
    leagueEntry$$1.wins = parcel$$16.readInt();
    leagueEntry$$1.draws = parcel$$16.readInt();
    leagueEntry$$1.losses = parcel$$16.readInt();
    leagueEntry$$1.pointsFor = parcel$$16.readInt();
    leagueEntry$$1.pointsAgainst = parcel$$16.readInt();
    leagueEntry$$1.goalDifference = parcel$$16.readInt();
    leagueEntry$$1.points = parcel$$16.readInt();
    leagueEntry$$1.teamName = parcel$$16.readString();
    leagueEntry$$1.teamId = parcel$$16.readString();
    leagueEntry$$1.movement = parcel$$16.readString();
    // The count written for the form list, or -1 when the list was null.
    int int$$0 = parcel$$16.readInt();
    java.util.ArrayList<uk.co.tallevel.common.view.matchday.leaguetable.model.Form> list$$0;
    // Any negative count, not just -1, yields a null list.
    if (int$$0 < 0) {
      list$$0 = null;
    } else {
      // For example, a list of three forms with a null in the middle is written as 3, then 1 and
      // its fields, then -1, then 1 and its fields. It reads back as three items with null in the
      // middle.
      list$$0 = new java.util.ArrayList<uk.co.tallevel.common.view.matchday.leaguetable.model.Form>(int$$0);
      for (int int$$1 = 0; (int$$1 < int$$0); int$$1++) {
        uk.co.tallevel.common.view.matchday.leaguetable.model.Form form$$0 = (parcel$$16.readInt() == -1) ? null : readuk_co_tallevel_common_view_matchday_leaguetable_model_Form(parcel$$16);
        list$$0.add(form$$0);
      }
    }
    leagueEntry$$1.form = list$$0;
    return leagueEntry$$1;
  }

  private uk.co.tallevel.common.view.matchday.leaguetable.model.Form readuk_co_tallevel_common_view_matchday_leaguetable_model_Form(android.os.Parcel parcel$$17) {
    uk.co.tallevel.common.view.matchday.leaguetable.model.Form form$$1;
    form$$1 = new uk.co.tallevel.common.view.matchday.leaguetable.model.Form();
    form$$1.result = parcel$$17.readString();
    // The flag was written as 1 or 0, and only 1 reads back as true.
    form$$1.home = (parcel$$17.readInt() == 1);
    return form$$1;
  }

  private void writeuk_co_tallevel_common_view_matchday_leaguetable_model_LeagueEntry(uk.co.tallevel.common.view.matchday.leaguetable.model.LeagueEntry leagueEntry$$1, android.os.Parcel parcel$$18, int flags$$1) {
    parcel$$18.writeInt(leagueEntry$$1.position);
    parcel$$18.writeInt(leagueEntry$$1.played);
    parcel$$18.writeInt(leagueEntry$$1.wins);
    parcel$$18.writeInt(leagueEntry$$1.draws);
    parcel$$18.writeInt(leagueEntry$$1.losses);
    parcel$$18.writeInt(leagueEntry$$1.pointsFor);
    parcel$$18.writeInt(leagueEntry$$1.pointsAgainst);
    parcel$$18.writeInt(leagueEntry$$1.goalDifference);
    parcel$$18.writeInt(leagueEntry$$1.points);
    parcel$$18.writeString(leagueEntry$$1.teamName);
    parcel$$18.writeString(leagueEntry$$1.teamId);
    parcel$$18.writeString(leagueEntry$$1.movement);
    // The list size goes first, or -1 for a null list; each entry then has its own marker.
    if (leagueEntry$$1.form == null) {
      parcel$$18.writeInt(-1);
    } else {
      // The count must come before the entries so the reader knows how many markers to expect.
      parcel$$18.writeInt(leagueEntry$$1.form.size());
      for (uk.co.tallevel.common.view.matchday.leaguetable.model.Form form$$2 : leagueEntry$$1.form) {
        if (form$$2 == null) {
          parcel$$18.writeInt(-1);
        } else {
          parcel$$18.writeInt(1);
          writeuk_co_tallevel_common_view_matchday_leaguetable_model_Form(form$$2, parcel$$18, flags$$1);
        }
      }
    }
  }

  /**
   * The field order here, result then home, must match
   * readuk_co_tallevel_common_view_matchday_leaguetable_model_Form.
   */
  private void writeuk_co_tallevel_common_view_matchday_leaguetable_model_Form(uk.co.tallevel.common.view.matchday.leaguetable.model.Form form$$3, android.os.Parcel parcel$$19, int flags$$2) {
    parcel$$19.writeString(form$$3.result);
    parcel$$19.writeInt((form$$3.home ? 1 : 0));
  }

  @Override
  public uk.co.tallevel.common.view.matchday.leaguetable.model.LeagueEntry getParcel() {
    // Returns the very object that was wrapped or rebuilt from the parcel, which may be null.
    return leagueEntry$$0;
  }

  public static final class Creator$$7
      implements Parcelable.Creator<LeagueEntry$$Parcelable>
  {


    @Override
    public LeagueEntry$$Parcelable createFromParcel(android.os.Parcel parcel$$20) {
      // Delegates to the Parcel constructor, which reads the leading marker first.
      return new LeagueEntry$$Parcelable(parcel$$20);
    }

    @Override
    public LeagueEntry$$Parcelable[] newArray(int size) {
      // Returns an array of the requested size, with every slot empty.
      return new LeagueEntry$$Parcelable[size];
    }

  }

}
