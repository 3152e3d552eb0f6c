/*
 * Holds the config descriptor's current_version and configuration strings, which Jackson fills
 * through the annotated fields; unknown JSON keys are ignored.
 */
package com.torromex.cat.network.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigInfo {

    @JsonProperty("current_version")
    private String version;

    @JsonProperty("configuration")
    private String urlConfiguration;

    public String getVersion() {
        return version;
    }

    public String getUrlConfiguration() {
        return urlConfiguration;
    }
}
