package stats;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the outcomes of API calls per version, path and outcome (offline, error, success, failure).
 */
public final class ApiStats {
    private static final Map<String, Integer> counts = new HashMap<>();

    private ApiStats() {}

    public static synchronized void track(String apiVersion, String path, String outcome) {
        counts.merge("v" + apiVersion + "/" + path + " " + outcome, 1, Integer::sum);
    }

}
