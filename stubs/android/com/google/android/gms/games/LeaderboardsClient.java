// Stand-in for Google Play Games services: a plain in-process replacement, no Play services app.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    /**
     * Best scores live only in this static map, not on Play Games' servers.
     */
    private static final Map<String, Long> SCORES = new HashMap<>();

    LeaderboardsClient() {
    }

    public void submitScore(String leaderboardId, long score) {
        Long best = SCORES.get(leaderboardId);
        if (best == null || score > best) {
            SCORES.put(leaderboardId, score);
        }
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return new Task<>(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"), null);
    }

    /**
     * Span and collection are ignored here.
     */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(
            String leaderboardId, int span, int leaderboardCollection) {
        Long score = SCORES.get(leaderboardId);
        LeaderboardScore value = score == null ? null : new LeaderboardScore(score);
        return new Task<>(new AnnotatedData<>(value), null);
    }
}
