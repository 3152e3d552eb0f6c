/*
 * Saved snapshot of one player's progress, mapped to JSON keys through Jackson annotations.
 * GameManager changes it through plain getters and setters, and the copy constructor builds the
 * snapshot that gets saved.
 */
package com.torromex.cat.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class GameState {
    @JsonProperty("questions")
    private List<Question> questions = new ArrayList<>();
    @JsonProperty("lifes")
    private int lifes;
    @JsonProperty("best_result")
    private int bestResult;
    @JsonProperty("result")
    private int result;
    @JsonProperty("in_game")
    private boolean userInGame;
    @JsonProperty("user_already_make_rating")
    private boolean alreadyMakeRating;
    @JsonProperty("last_time_showed_rate_dialog")
    private long lastTimeShowedRateDialog;
    @JsonProperty("current_local_language")
    private String currentLocalLanguage;

    /**
     * A new player starts with full lives; every other field keeps its Java default.
     */
    public GameState() {
        lifes = GameManager.MAX_LIFES;
    }

    public GameState(GameState state) {
        bestResult = state.bestResult;
        result = state.result;
        lifes = state.lifes;
        // A fresh list sized to the source and filled with the same Question references, so adding
        // to or removing from either list leaves the other alone.
        questions = new ArrayList<>(state.getQuestions().size());
        for (Question question : state.getQuestions()) {
            questions.add(question);
        }
        userInGame = state.userInGame;
        alreadyMakeRating = state.alreadyMakeRating;
        lastTimeShowedRateDialog = state.lastTimeShowedRateDialog;
        currentLocalLanguage = state.currentLocalLanguage;
    }

    public int getBestResult() {
        return bestResult;
    }

    public void setBestResult(int bestResult) {
        this.bestResult = bestResult;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getLifes() {
        return lifes;
    }

    public void setLifes(int lifes) {
        this.lifes = lifes;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public void setUserInGame(boolean value) {
        userInGame = value;
    }

    public boolean isUserInGame() {
        return userInGame;
    }

    public boolean getAlreadyMakeRating() {
        return alreadyMakeRating;
    }

    /**
     * One-way flag: no method here clears it.
     */
    public void setAlreadyMakeRating() {
        alreadyMakeRating = true;
    }

    public long getLastTimeShowedRateDialog() {
        return lastTimeShowedRateDialog;
    }

    public void setLastTimeShowedRateDialog(long time) {
        lastTimeShowedRateDialog = time;
    }

    public String getCurrentLocalLanguage() {
        return currentLocalLanguage;
    }

    public void setCurrentLocalLanguage(String locLanguage) {
        currentLocalLanguage = locLanguage;
    }
    /**
     * Empties the list in place rather than replacing it.
     */
    public void clearQuestions() {
        questions.clear();
    }
}
