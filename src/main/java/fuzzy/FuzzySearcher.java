package fuzzy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds the sources whose text holds the characters of a key in the same order, ignoring case
 * ("bstn" finds "Boston"). A text holding the key whole ranks first, then by how early the first
 * character matched.
 */
public class FuzzySearcher {

    public static class Hit {
        public final FuzzySource source;
        final int score;

        Hit(FuzzySource source, int score) {
            this.source = source;
            this.score = score;
        }
    }

    public static List<Hit> search(List<FuzzySource> sources, String key) {
        List<Hit> hits = new ArrayList<>();
        String k = key.toLowerCase(Locale.ROOT);
        for (FuzzySource source : sources) {
            String text = source.text.toLowerCase(Locale.ROOT);
            int whole = text.indexOf(k);
            if (whole >= 0) {
                hits.add(new Hit(source, whole));
                continue;
            }
            int at = -1;
            int first = -1;
            for (int i = 0; i < k.length(); i++) {
                at = text.indexOf(k.charAt(i), at + 1);
                if (at < 0) {
                    break;
                }
                if (first < 0) {
                    first = at;
                }
            }
            if (at >= 0) {
                hits.add(new Hit(source, 10000 + first));
            }
        }
        hits.sort((a, b) -> Integer.compare(a.score, b.score));
        return hits;
    }
}
