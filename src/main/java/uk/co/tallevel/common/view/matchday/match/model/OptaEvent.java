/*
 * Plain mutable holder for one match event: a text subject, a text kind, an integer time and a
 * nullable home-side flag, each read and written through its own getter and setter.
 */
package uk.co.tallevel.common.view.matchday.match.model;

public class OptaEvent {

    private String whom;
    private String type;
    private int when;
    /**
     * Boxed Boolean, so it stays null until set; unboxing it while null throws.
     */
    private Boolean isHome;

    public Boolean getIsHome() {
        return isHome;
    }

    public void setIsHome(Boolean isHome) {
        this.isHome = isHome;
    }

    public String getWhom() {
        return whom;
    }

    public void setWhom(String whom) {
        this.whom = whom;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWhen() {
        return when;
    }

    public void setWhen(int when) {
        this.when = when;
    }

}
