/*
 * Achievement model read through Jackson, with a copy constructor and an ordering by required
 * score.
 */
package com.torromex.cat.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class of model Achievements
 */
public class Achievement implements Comparable<Achievement> {

    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("count_scores")
    private int countScore;
    @JsonProperty("key")
    private String key;

    public Achievement() {
    }

    /**
     * Copies all four fields, including id and name, which have no getters here.
     */
    public Achievement(Achievement achievement) {
        id = achievement.id;
        name = achievement.name;
        countScore = achievement.countScore;
        key = achievement.key;
    }

    public String getKey() {
        return key;
    }

    public int getCountScore() {
        return countScore;
    }

    /**
     * Sorts ascending by countScore: 50 against 100 gives -50, so the smaller threshold comes
     * first.
     */
    @Override
    public int compareTo(Achievement another) {
        return countScore - another.countScore;
    }
}
