package uk.co.tallevel.common.view.matchday.match.commentary.model;

/**
 * One line of match commentary, filled by Gson from the commentary feed, so the field names are the
 * feed's keys. heading, time and description default to empty strings because the list tests them
 * directly; a missing type stays null and shows no icon.
 */
public class CommentaryEvent {

    private String type;
    private String time = "";
    private String heading = "";
    private String description = "";

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getHeading() {
        return heading;
    }

    public String getDescription() {
        return description;
    }
}
