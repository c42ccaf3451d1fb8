/*
 * Carries one player's lineup details as plain fields behind getters and setters that store values
 * unchanged.
 */
package uk.co.tallevel.common.view.matchday.match.model;

/**
 * One player of a lineup. The text fields come from optString and so are never null. Card and
 * substitution minutes are -1 when the player has none.
 */
public class OptaPlayer {

    private String name;
    /**
     * Kept as text and never parsed here, so a number with non-digit characters is stored as it
     * is.
     */
    private String number;
    /**
     * A team with no formation has its lineup grouped by this value.
     */
    private String position;
    private String formationPlace;
    /**
     * yellowCard, redCard and whenSubstituted hold minutes; as int fields they start at 0, so a
     * player built without calling their setters reads 0, not the -1 that means none.
     */
    private int yellowCard;
    private int redCard;
    private int whenSubstituted;
    private String whichSubstitute;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getFormationPlace() {
        return formationPlace;
    }

    public void setFormationPlace(String formationPlace) {
        this.formationPlace = formationPlace;
    }

    public int getYellowCard() {
        return yellowCard;
    }

    public void setYellowCard(int yellowCard) {
        this.yellowCard = yellowCard;
    }

    public int getRedCard() {
        return redCard;
    }

    public void setRedCard(int redCard) {
        this.redCard = redCard;
    }

    public int getWhenSubstituted() {
        return whenSubstituted;
    }

    public void setWhenSubstituted(int whenSubstituted) {
        this.whenSubstituted = whenSubstituted;
    }

    public String getWhichSubstitute() {
        return whichSubstitute;
    }

    public void setWhichSubstitute(String whichSubstitute) {
        this.whichSubstitute = whichSubstitute;
    }
}
