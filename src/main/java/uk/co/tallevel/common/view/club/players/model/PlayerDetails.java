package uk.co.tallevel.common.view.club.players.model;

import android.graphics.Bitmap;

import uk.co.tallevel.common.view.util.UtilityFunctions;

/**
 * One player of the squad, filled by the players screens from the players feed. dob is the date of
 * birth in epoch milliseconds; height (metres) and weight (kg) are 0 when unknown. The image stays
 * null when the feed has none.
 */
public class PlayerDetails {

    private String name;
    private String position;
    private String shirtNumber;
    private String playerId;
    private String nationality;
    private String bio;
    private long dob;
    private double height;
    private double weight;
    private Bitmap image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getShirtNumber() {
        return shirtNumber;
    }

    public void setShirtNumber(String shirtNumber) {
        this.shirtNumber = shirtNumber;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public long getDob() {
        return dob;
    }

    public void setDob(long dob) {
        this.dob = dob;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public Bitmap getImage() {
        return image;
    }

    /**
     * Decodes the feed's base64 picture. Text that is not valid base64 throws
     * IllegalArgumentException.
     */
    public void setImageFromBase64(String base64) {
        this.image = UtilityFunctions.decodeBase64(base64);
    }
}
