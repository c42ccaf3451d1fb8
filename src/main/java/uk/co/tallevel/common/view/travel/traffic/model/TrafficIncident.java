package uk.co.tallevel.common.view.travel.traffic.model;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * There are no setters, so fields are filled from outside. Dates are kept as text and parsed again
 * on each getter call.
 */
public class TrafficIncident {
    private String start;
    private String end;
    private Boolean roadClosed;
    private TrafficPoint point;
    private String description;
    private Integer type;
    private Integer severity;

    public TrafficPoint getPoint() {
        return point;
    }

    public String getDescription() {
        return description;
    }

    public Long getStart() {
        return parseDate(start);
    }

    public Long getEnd() {
        return parseDate(end);
    }
    public Boolean getRoadClosed() { return roadClosed; }

    public Integer getSeverity() { return severity; }

    public Integer getType() { return type; }

    /**
     * Expects an English month abbreviation, day, year, 12-hour time and an AM/PM marker, read as
     * UTC. Text that fails to parse, or an absent date, returns null instead of throwing.
     */
    private Long parseDate(String date) {
        if (date == null) {
            return null;
        }
        Long epochTime = null;
        try {
            DateFormat f = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa", Locale.ENGLISH);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            epochTime = f.parse(date).getTime();
        }
        catch (ParseException e) {

        }

        return epochTime;
    }

}
