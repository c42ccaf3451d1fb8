package uk.co.tallevel.common.view.matchday.motm.model;

import android.graphics.Bitmap;

/**
 * Plain mutable holder for one man-of-the-match candidate. Nothing is validated: name and picture
 * stay null until set, shirt number defaults to 0 and votes start at 0.
 */
public class MOTMPlayer {

    /** The players profile picture */
    private Bitmap profileImg;

    /** The players name */
    private String name;

    /** The shirt number of the player being voted for */
    private int shirtNum;

    /** The number of votes the user has obtained */
    private int votes = 0;

    /**
     * Get the players profile picture
     * @return The players profile picture
     */
    public Bitmap getProfileImg() {
        return profileImg;
    }

    /**
     * Set the players profile picture
     * @param profileImg The players profile picture
     */
    public void setProfileImg(Bitmap profileImg) {
        this.profileImg = profileImg;
    }

    /**
     * Get the players name
     * @return The players name
     */
    public String getName() {
        return name;
    }

    /**
     * Set the players name
     * @param name The players name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get the shirt number for the player
     * @return The players shirt number
     */
    public int getShirtNum() {
        return shirtNum;
    }

    /**
     * Set the shirt number for the player
     * @param shirtNum The shirt number
     */
    public void setShirtNum(int shirtNum) {
        this.shirtNum = shirtNum;
    }

    /**
     * Get the number of votes
     * @return The current number of votes
     */
    public int getVotes() {
        return votes;
    }

    /**
     * Set the number of votes
     * @param votes The current number of votes
     */
    public void setVotes(int votes) {
        // Replaces the count rather than adding to it, so callers pass the new total. Negative
        // values are not rejected.
        this.votes = votes;
    }
}
