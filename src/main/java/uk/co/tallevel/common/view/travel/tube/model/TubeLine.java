package uk.co.tallevel.common.view.travel.tube.model;

/**
 * One line serving the station, with its service status. The two colours are colour strings such
 * as "#9B0056", given to Color.parseColor.
 */
public class TubeLine {

    private String id;
    private String name;
    private String status;
    private String backgroundColor;
    private String textColor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
