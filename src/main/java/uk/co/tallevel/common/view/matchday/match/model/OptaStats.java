/*
 * Mutable set of match figures: integer counts for corners, shots, shots on target and fouls,
 * several integer scores, and a float possession. Each field has one getter and one setter, with
 * no checks and no derived values.
 */
package uk.co.tallevel.common.view.matchday.match.model;

public class OptaStats {

    /**
     * Every field is a primitive, so a figure that was never set reads as zero rather than null.
     */
    private int corners;
    private int shots;
    /**
     * The only non-integer figure; the setter accepts any float, so nothing here limits it to a
     * percentage or a fraction.
     */
    private float possession;
    private int halfTimeScore;
    private int shotsOnTarget;
    private int score;
    private int fouls;
    private int aggScore;
    private int shootOutScore;

    public int getShootOutScore() {
        return shootOutScore;
    }

    public void setShootOutScore(int shootOutScore) {
        this.shootOutScore = shootOutScore;
    }

    public int getAggScore() {
        return aggScore;
    }

    public void setAggScore(int aggScore) {
        this.aggScore = aggScore;
    }

    public int getFouls() {
        return fouls;
    }

    public void setFouls(int fouls) {
        this.fouls = fouls;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getShotsOnTarget() {
        return shotsOnTarget;
    }

    public void setShotsOnTarget(int shotsOnTarget) {
        this.shotsOnTarget = shotsOnTarget;
    }

    public int getHalfTimeScore() {
        return halfTimeScore;
    }

    public void setHalfTimeScore(int halfTimeScore) {
        this.halfTimeScore = halfTimeScore;
    }

    public float getPossession() {
        return possession;
    }

    public void setPossession(float possession) {
        this.possession = possession;
    }

    public int getShots() {
        return shots;
    }

    public void setShots(int shots) {
        this.shots = shots;
    }

    public int getCorners() {
        return corners;
    }

    public void setCorners(int corners) {
        this.corners = corners;
    }

}
