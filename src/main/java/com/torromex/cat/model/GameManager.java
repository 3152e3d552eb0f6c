/*
 * Applies game rules over a GameState: score and best score, lives capped at three, a first-in
 * first-out queue of questions, the rate-dialog flags and the question language. Each change goes
 * straight into the held state, while getState hands out a copy for saving. The count of correct
 * answers in a row lives only on this object and is not part of that copy.
 */
package com.torromex.cat.model;

import java.util.List;

public class GameManager {
    public static final int MAX_LIFES = 3;
    private static final String LOG_TAG = GameManager.class.getSimpleName();
    private int seriesCorrectAnswers;

    private GameState gameState;

    public GameManager() {
        gameState = new GameState();
    }

    public GameManager(GameState gameState) {
        this.gameState = gameState;
    }

    /**
     * Returns a new GameState with its own question list holding the same Question objects, so
     * later queue changes do not reach the copy.
     */
    public GameState getState() {
        return new GameState(gameState);
    }

    public int getBestResult() {
        return gameState.getBestResult();
    }

    public int getResult() {
        return gameState.getResult();
    }

    /**
     * Non-positive amounts leave result unchanged. best is then raised to result if result exceeds
     * it; for example, result 5, best 7, add 4 gives 9 for both.
     */
    public void increaseResult(int additionalResult) {
        if (additionalResult > 0)
            gameState.setResult(gameState.getResult() + additionalResult);
        if (gameState.getResult() > gameState.getBestResult())
            gameState.setBestResult(gameState.getResult());
    }

    public void resetResult() {
        gameState.setResult(0);
    }

    public int getLifes() {
        return gameState.getLifes();
    }

    public void resetLifes() {
        gameState.setLifes(MAX_LIFES);
    }

    public void decreaseLifes() {
        // Lives never go below zero.
        if (gameState.getLifes() > 0)
            gameState.setLifes(gameState.getLifes() - 1);
    }

    public void increaseLifes(int additionalLifes) {
        if (additionalLifes > 0) {
            // Capped at MAX_LIFES: 2 lives plus 5 gives 7, which is stored as 3.
            int newLifes = gameState.getLifes() + additionalLifes;
            if (newLifes > MAX_LIFES)
                newLifes = MAX_LIFES;
            gameState.setLifes(newLifes);
        }
    }

    public int getCountQuestions() {
        return gameState.getQuestions().size();
    }

    /**
     * Head of the queue. The list throws when no question is queued, so check getCountQuestions
     * first.
     */
    public Question getQuestion() {
        return gameState.getQuestions().get(0);
    }

    public void removeQuestion() {
        // Drops the head, so the next getQuestion returns the following question.
        gameState.getQuestions().remove(0);
    }

    public void addQuestions(List<Question> questions) {
        gameState.getQuestions().addAll(questions);
    }

    public boolean isUserInGame() {
        return gameState.isUserInGame();
    }

    public void setUserInGame(boolean value) {
        gameState.setUserInGame(value);
    }

    /**
     * Restores three lives, zeroes the result and leaves the game; the best result and the queued
     * questions are kept.
     */
    public void gameOver() {
        resetLifes();
        resetResult();
        setUserInGame(false);
    }

    public void resetSeriesCorrectAnswers() {
        seriesCorrectAnswers = 0;
    }

    public void increaseSeriesCorrectAnswers() {
        seriesCorrectAnswers++;
    }

    public int getSeriesCorrectAnswers() {
        return seriesCorrectAnswers;
    }

    public boolean isAlreadyMakeRating() {return gameState.getAlreadyMakeRating();}

    public void makeRating() {
        gameState.setAlreadyMakeRating();
    }

    public long getLastTimeShowedRateDialog() {
        return gameState.getLastTimeShowedRateDialog();
    }

    public void setLastTimeShowedRateDialog(long time) {
        gameState.setLastTimeShowedRateDialog(time);
    }

    /**
     * locLanguage must not be null. It is lowercased before comparing, so "EN" matches a stored
     * "en". The first call only records it. A different language, such as "ru" after "en",
     * replaces the stored one and empties the queued questions.
     */
    public void checkChangedLocalLanguage(String locLanguage) {
        locLanguage = locLanguage.toLowerCase();
        if(gameState.getCurrentLocalLanguage() == null) {
            gameState.setCurrentLocalLanguage(locLanguage);
        } else if(locLanguage.compareTo(gameState.getCurrentLocalLanguage()) != 0) {
            gameState.setCurrentLocalLanguage(locLanguage);
            gameState.clearQuestions();
        }
    }
}
