package fuzzy;

/**
 * One item offered to a fuzzy search: the text searched in, and a holder of the item itself,
 * which a hit gives back.
 */
public class FuzzySource {
    public final String text;
    public final Object tag;

    private FuzzySource(String text, Object tag) {
        this.text = text;
        this.tag = tag;
    }

    public static FuzzySource of(Object item, String text) {
        return new FuzzySource(text == null ? "" : text, new Holder(item));
    }

    public static class Holder {
        public final Object item;

        Holder(Object item) {
            this.item = item;
        }
    }
}
