/*
 * Turns a millisecond timestamp into a short relative label measured against
 * System.currentTimeMillis(), in several wordings, and also formats plain second counts as minutes
 * or as minutes and seconds. Each label method walks an if-else ladder from the smallest unit
 * upward, so the first threshold the gap falls under picks the unit, and the count in that unit
 * comes from truncating long division.
 */
package uk.co.tallevel.common.view.util;

public class DateConversionFunctions {

    public static String twitterHumanFriendlyDate(long timestamp) {

        // delta is positive for past timestamps; a future timestamp gives a negative delta, which
        // is below 7 seconds and so returns now.
        Long delta = System.currentTimeMillis() - timestamp;

        Long second = 1000L;
        Long minute = 60L*second;
        Long hour = 60L*minute;
        Long day = 24L*hour;

        if(delta < 7L*second){
            return "now";
        } else if(delta < 1L*minute){
            // delta / second is already long division, so Math.floor has nothing left to round:
            // 45,500 ms gives 45s.
            return (int) Math.floor(delta / second) + "s";
        } else if(delta < 2L*minute){
            return "1m";
        } else if(delta < 1L*hour){
            return (int) Math.floor(delta / minute) + "m";
        } else if(delta < 2L*hour){
            return "1h";
        } else if(delta < 1L*day){
            return (int) Math.floor(delta/hour) + "h";
        } else if(delta > 1L*day && delta < 2L*day){
            return "1d";
        } else if(delta < 365L*day){
            return (int) Math.floor(delta/day) + "d";
        } else {
            return "1y+";
        }
    }

    public static String newsHumanFriendlyDate(long timestamp) {

        Long delta = System.currentTimeMillis() - timestamp;

        Long second = 1000L;
        Long minute = 60L*second;
        Long hour = 60L*minute;
        Long day = 24L*hour;
        Long week = 7L*day;
        // Months are taken as four weeks (28 days) and years as twelve of those (336 days), so a
        // 40-day gap reads 1 MONTH AGO and a 340-day gap reads MORE THAN A YEAR AGO.
        Long month = 4L*week;
        Long year = 12L*month;

        String time;

        // A future timestamp makes delta negative and lands here with a negative count, e.g. -5000
        // ms gives -5 SECONDS AGO, since long division truncates toward zero.
        if(delta < 1L*minute){
            int seconds = (int) Math.floor(delta / second);
            // The plural S is dropped only when the count is exactly 1, so a zero count reads 0
            // SECONDS AGO.
            time = seconds + " SECOND" + (seconds == 1?"":"S") + " AGO";
        } else if(delta < 1L*hour){
            int minutes = (int) Math.floor(delta / minute);
            time = minutes + " MINUTE" + (minutes == 1?"":"S") + " AGO";
        } else if(delta < 1L*day){
            int hours = (int) Math.floor(delta/hour);
            time = hours + " HOUR" + (hours == 1?"":"S") + "  AGO";
        } else if(delta < 1L*week){
            int days = (int) Math.floor(delta/day);
            time = days + " DAY" + (days == 1?"":"S") + "  AGO";
        } else if(delta < 1L*month){
            int weeks = (int) Math.floor(delta/week);
            time = weeks + " WEEK" + (weeks == 1?"":"S") + " AGO";
        } else if(delta < 1L*year){
            int months = (int) Math.floor(delta/month);
            time = months + " MONTH" + (months == 1?"":"S") + " AGO";
        } else{
            time = "MORE THAN A YEAR AGO";
        }

        return time;
    }

    /**
     * Same thresholds and branch order as newsHumanFriendlyDate, with title-case wording.
     */
    public static String wallHumanFriendlyDate(long timestamp) {

        Long delta = System.currentTimeMillis() - timestamp;

        Long second = 1000L;
        Long minute = 60L*second;
        Long hour = 60L*minute;
        Long day = 24L*hour;
        Long week = 7L*day;
        Long month = 4L*week;
        Long year = 12L*month;

        String time;

        if(delta < 1L*minute){
            int seconds = (int) Math.floor(delta / second);
            time = seconds + " Second" + (seconds == 1?"":"s") + " Ago";
        } else if(delta < 1L*hour){
            int minutes = (int) Math.floor(delta / minute);
            time = minutes + " Minute" + (minutes == 1?"":"s") + " Ago";
        } else if(delta < 1L*day){
            int hours = (int) Math.floor(delta/hour);
            time = hours + " Hour" + (hours == 1?"":"s") + "  Ago";
        } else if(delta < 1L*week){
            int days = (int) Math.floor(delta/day);
            time = days + " Day" + (days == 1?"":"s") + "  Ago";
        } else if(delta < 1L*month){
            int weeks = (int) Math.floor(delta/week);
            time = weeks + " Week" + (weeks == 1?"":"s") + " Ago";
        } else if(delta < 1L*year){
            int months = (int) Math.floor(delta/month);
            time = months + " Month" + (months == 1?"":"s") + " Ago";
        } else{
            time = "More Than A Year Ago";
        }

        return time;
    }

    public static String trafficFutureFriendlyDate(long timestamp) {

        // The subtraction is reversed here, so a timestamp three hours ahead gives delta
        // 10,800,000 and In 3 Hours; a past timestamp gives a negative delta and a negative
        // seconds count in the first branch.
        Long delta = timestamp - System.currentTimeMillis();

        Long second = 1000L;
        Long minute = 60L*second;
        Long hour = 60L*minute;
        Long day = 24L*hour;
        Long week = 7L*day;
        Long month = 4L*week;
        Long year = 12L*month;

        String time;

        if(delta < 1L*minute){
            int seconds = (int) Math.floor(delta / second);
            time = "In " + seconds + " Second" + (seconds == 1?"":"s");
        } else if(delta < 1L*hour){
            int minutes = (int) Math.floor(delta / minute);
            time = "In " + minutes + " Minute" + (minutes == 1?"":"s");
        } else if(delta < 1L*day){
            int hours = (int) Math.floor(delta/hour);
            time = "In " + hours + " Hour" + (hours == 1?"":"s");
        } else if(delta < 1L*week){
            int days = (int) Math.floor(delta/day);
            time = "In " + days + " Day" + (days == 1?"":"s");
        } else if(delta < 1L*month){
            int weeks = (int) Math.floor(delta/week);
            time = "In " + weeks + " Week" + (weeks == 1?"":"s");
        } else if(delta < 1L*year){
            int months = (int) Math.floor(delta/month);
            time = "In " + months + " Month" + (months == 1?"":"s");
        } else{
            time = "In More Than A Year";
        }

        return time;
    }

    public static String tubeFriendlyDate(int seconds) {

        String minutes;

        // Any count under 60, including zero or negative, reads Due; 150 seconds gives 150/60 = 2
        // and 2 mins, while exactly 3600 reaches 1 hour+.
        if(seconds < 60){
            minutes = "Due";
        } else if(seconds < 3600){
            int mins = (int) Math.floor(seconds/60);
            minutes = mins + " min" + (mins == 1 ? "" : "s");
        } else {
            minutes = "1 hour+";
        }

        return minutes;
    }

    /**
     * Same thresholds and output as wallHumanFriendlyDate.
     */
    public static String videoHumanFriendlyDate(long timestamp) {

        Long delta = System.currentTimeMillis() - timestamp;

        Long second = 1000L;
        Long minute = 60L*second;
        Long hour = 60L*minute;
        Long day = 24L*hour;
        Long week = 7L*day;
        Long month = 4L*week;
        Long year = 12L*month;

        String time;

        if(delta < 1L*minute){
            int seconds = (int) Math.floor(delta / second);
            time = seconds + " Second" + (seconds == 1?"":"s") + " Ago";
        } else if(delta < 1L*hour){
            int minutes = (int) Math.floor(delta / minute);
            time = minutes + " Minute" + (minutes == 1?"":"s") + " Ago";
        } else if(delta < 1L*day){
            int hours = (int) Math.floor(delta/hour);
            time = hours + " Hour" + (hours == 1?"":"s") + "  Ago";
        } else if(delta < 1L*week){
            int days = (int) Math.floor(delta/day);
            time = days + " Day" + (days == 1?"":"s") + "  Ago";
        } else if(delta < 1L*month){
            int weeks = (int) Math.floor(delta/week);
            time = weeks + " Week" + (weeks == 1?"":"s") + " Ago";
        } else if(delta < 1L*year){
            int months = (int) Math.floor(delta/month);
            time = months + " Month" + (months == 1?"":"s") + " Ago";
        } else{
            time = "More Than A Year Ago";
        }

        return time;
    }

    public static String videoHumanFriendlyLength(long videoLength) {

        long minutes = videoLength / 60;
        // seconds is what remains after whole minutes are taken out: 125 gives 2 min 5 sec.
        long seconds = videoLength - (minutes * 60);

        return minutes + " min " + seconds + " sec";
    }
}
