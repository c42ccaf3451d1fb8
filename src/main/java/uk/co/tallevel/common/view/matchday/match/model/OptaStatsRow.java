/*
 * Holds one labelled comparison row: a title with a float value for home and one for away. Plain
 * accessors set and read them, with no relation enforced between the two.
 */
package uk.co.tallevel.common.view.matchday.match.model;

public class OptaStatsRow {

    private float homeValue;
    private float awayValue;
    private String title;

    public float getHomeValue() {
        return homeValue;
    }

    public void setHomeValue(float homeValue) {
        this.homeValue = homeValue;
    }

    public float getAwayValue() {
        return awayValue;
    }

    public void setAwayValue(float awayValue) {
        this.awayValue = awayValue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
