/*
 * Holds query results as plain immutable nesting: Data holds ConsumersWords, which holds a list of
 * Word. Word is the base class of the other word and tag types in the graphql package, and its
 * equality covers only text, brand and videoUri.
 */
package graphql;

import java.util.List;
import java.util.Objects;

/**
 * The consumer's words query of the older words schema: the data and word types that model.Word
 * reads and appends to. The query document is not in the code.
 */
public class WordsByEmailQuery {

    public static class Data {
        private final ConsumersWords consumersWords;

        public Data(ConsumersWords consumersWords) {
            this.consumersWords = consumersWords;
        }

        public ConsumersWords consumersWords() {
            return consumersWords;
        }
    }

    public static class ConsumersWords {
        /**
         * The list is stored as given, not copied.
         */
        private final List<Word> words;

        /**
         * __typename is accepted but not kept.
         */
        public ConsumersWords(String __typename, List<Word> words) {
            this.words = words;
        }

        public List<Word> words() {
            return words;
        }
    }

    public static class Word {
        private final String text;
        private final String brand;
        private final String videoUri;

        public Word(String __typename, String text, String brand, String videoUri) {
            this.text = text;
            this.brand = brand;
            this.videoUri = videoUri;
        }

        public String text() {
            return text;
        }

        public String brand() {
            return brand;
        }

        public String videoUri() {
            return videoUri;
        }

        @Override
        public boolean equals(Object o) {
            // Because of instanceof, subclasses compare by these three fields too. A
            // WordLinksQuery.Word equals a plain Word with the same text, brand and videoUri
            // whatever its link, and two null videoUris count as equal.
            return o instanceof Word && Objects.equals(text, ((Word) o).text)
                    && Objects.equals(brand, ((Word) o).brand) && Objects.equals(videoUri, ((Word) o).videoUri);
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields as equals, so equal words fall into the same hash
            // bucket in sets and maps.
            return Objects.hash(text, brand, videoUri);
        }
    }
}
