/*
 * Holds a single log record and sends it to a logging service in another package. The record
 * crosses processes as a Parcelable. The static log overloads fill in blank fields with "" and the
 * current time, and one of them stores an exception's stack trace in extra. createLogEntry stamps
 * the installation id on the entry, resolves the service component once and caches it for the
 * process, then starts the service with the entry and a log key. Any failure along that path is
 * dropped without notice.
 */
package uk.co.tallevel.hivecore.app.shared;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.acra.util.Installation;

public class HiveCoreLogEntry implements Parcelable {

	public static final String EXTERNAL_LINK = "ExternalLink";
	
	public static final String ENTRY_VIEW_STARTED = "Started";
	public static final String ENTRY_VIEW_STOPPED = "Stopped";
	public static final String ENTRY_VIEW = "View";
	/**
	 * Used both to resolve the logging service and as the action of each intent sent to it.
	 */
	public static final String ACTION_LOG = "uk.co.tallevel.hivecore.app.logging.LOG_ACTION";
	
	public static final String INTENT_EXTRA_ENTRY = "uk.co.tallevel.hivecore.app.logging.LOG_ENTRY";
	public static final String INTENT_EXTRA_LOG_KEY = "uk.co.tallevel.hivecore.app.logging.LOG_KEY";

	private final String name;
	private final String type;
	private final String entry;
	private long timestamp;
	private final String extra;
	private String phoneId;
	/**
	 * Not written to the parcel, so an unparcelled entry always has rowId 0 until setRowId is
	 * called.
	 */
	private long rowId;
	
	/**
	 * Shared by all calls in the process. If resolution throws before assignment, it stays null
	 * and the next call tries again.
	 */
	private static ComponentName logComponent;

	/**
	 * Constructor for creating a log entry with the given timestamp.
	 */
	public HiveCoreLogEntry(String name, String type, String entry, long timestamp, String extra) {
		this.name = name;
		this.type = type;
		this.entry = entry;
		this.timestamp = timestamp;
		this.extra = extra;
	}

	/**
	 * Constructor needed to reassemble object when passed as a parcel
	 */
	public HiveCoreLogEntry(Parcel in) {
		this.name = in.readString();
		this.type = in.readString();
		this.entry = in.readString();
		this.timestamp = in.readLong();
		this.extra = in.readString();
		this.phoneId = in.readString();
	}

	/**
	 * Method to create a log entry
	 */
	public final static void log(String name, String type, String entry, String extra, Context context,String logKey) {
		createLogEntry(new HiveCoreLogEntry(name, type, entry, System.currentTimeMillis(), extra), context, logKey);
	}

	public final static void log(String name, String entry, Context context, String logKey) {
		log(name, "", entry, "", context,logKey);
	}

	public final static void log(String name, String entry, String extra, Context context, String logKey) {
		log(name, "", entry, extra, context,logKey);
	}

	/**
	 * The full stack trace of e becomes the extra text, and type is left empty.
	 */
	public final static void log(String name, String entry, Exception e, Context context, String logKey) {
		StringWriter errors = new StringWriter();
		e.printStackTrace(new PrintWriter(errors));
		log(name, "", entry, errors.toString(), context,logKey);
	}

	private final static void createLogEntry(HiveCoreLogEntry logEntry, Context context, String logKey) {
		// Overwrites any phoneId that was already set.
		logEntry.phoneId = Installation.id(context.getApplicationContext());
		try {
			if(logComponent == null){
				Intent logIntent = new Intent(ACTION_LOG);
				logIntent.setPackage("uk.co.tallevel.hivecore.app");
				ResolveInfo resolveInfo = context.getPackageManager().resolveService(logIntent,0);
				logComponent = new ComponentName
						(resolveInfo.serviceInfo.applicationInfo.packageName, resolveInfo.serviceInfo.name);
			}
			Intent intent = new Intent();
			intent.putExtra(INTENT_EXTRA_ENTRY, logEntry);
			intent.putExtra(INTENT_EXTRA_LOG_KEY, logKey);
			intent.setAction(ACTION_LOG);
			intent.setComponent(logComponent);
			 // All exceptions are swallowed, so logging never throws to the caller; if the service
			 // is missing, the entry is simply lost.
			 context.startService(intent);
		} catch (Exception e) {}
		
	}

	public String getPhoneId() {
		return phoneId;
	}

	public void setPhoneId(String phoneId) {
		this.phoneId = phoneId;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getEntry() {
		return entry;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getExtra() {
		return extra;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(entry);
		dest.writeLong(timestamp);
		dest.writeString(extra);
		dest.writeString(phoneId);
	}

	public static final Parcelable.Creator<HiveCoreLogEntry> CREATOR = new Parcelable.Creator<HiveCoreLogEntry>() {
		public HiveCoreLogEntry createFromParcel(Parcel in) {
			return new HiveCoreLogEntry(in);
		}

		public HiveCoreLogEntry[] newArray(int size) {
			return new HiveCoreLogEntry[size];
		}
	};

	public long getRowId() {
		return rowId;
	}

	public void setRowId(long rowId) {
		this.rowId = rowId;
	}

}
