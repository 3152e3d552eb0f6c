package com.torromex.cat.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Question as a package from the server brings it and GameState saves it
 */
public class Question {

    /**
     * Categories of questions; each has its own wallpaper.
     */
    public enum Category {
        GEOGRAPHIC, SPORTS, SCIENCE, ENTERTAINMENT, HISTORY, RELIGION, LITERATURE, MUSIC
    }

    @JsonProperty("category") private Category category;
    @JsonProperty("question") private String text;
    @JsonProperty("answers") private List<String> answers;
    /**
     * Index of the right answer in answers.
     */
    @JsonProperty("right_answer") private int rightAnswer;

    public Category getCategory() {
        return category;
    }

    public String getText() {
        return text;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public int getRightAnswer() {
        return rightAnswer;
    }
}
