package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Play Games client (a sign-in service, not rebuilt here). It keeps in memory
 * what the app submits, so a run can show it.
 */
public class GoogleApiClient {
    public final Map<String, Long> submittedScores = new HashMap<>();
    public final Set<String> unlockedAchievements = new LinkedHashSet<>();
}
