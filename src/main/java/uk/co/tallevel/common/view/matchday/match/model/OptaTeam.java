package uk.co.tallevel.common.view.matchday.match.model;

import java.util.ArrayList;

/**
 * One side of the match. id is the team code that also names its crest drawable. manager and
 * formation are null when the feed has none; without a formation the lineup is grouped by position.
 */
public class OptaTeam {

    private String id;
    private String name;
    private String manager;
    private String formation;
    private ArrayList<OptaPlayer> players;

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

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getFormation() {
        return formation;
    }

    public void setFormation(String formation) {
        this.formation = formation;
    }

    public ArrayList<OptaPlayer> getPlayers() {
        return players;
    }

    public void setPlayers(ArrayList<OptaPlayer> players) {
        this.players = players;
    }
}
