/*
 * Wraps a question-pack reply: an action, an error code, and a nested response whose question list
 * getQuestions hands out. Unknown top-level keys are skipped.
 */
package com.torromex.cat.network.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torromex.cat.model.Question;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PackageQuestions {

    @JsonProperty("action")
    private String action;

    @JsonProperty("error_code")
    private int errorCode;

    @JsonProperty("response")
    private ResponseQuestions response;

    /**
     * The no-argument constructor lets Jackson create the object before it fills the annotated
     * fields.
     */
    public PackageQuestions() {
    }

    public List<Question> getQuestions() {
        // An error answer may carry no response; that reads as no questions.
        return response != null ? response.getQuestions() : null;
    }
}
