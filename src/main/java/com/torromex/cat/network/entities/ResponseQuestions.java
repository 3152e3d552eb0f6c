/*
 * Inner response body of a question pack, holding only the list found under the questions key.
 */
package com.torromex.cat.network.entities;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torromex.cat.model.Question;

import java.util.List;

public class ResponseQuestions {

    @JsonProperty("questions")
    private List<Question> questions;

    public List<Question> getQuestions() {
        return questions;
    }
}
