package graphql;

import java.util.List;

/**
 * The word links query of the older words schema: the data and word types that model.Word reads.
 * The query document is not in the code.
 */
public class WordLinksQuery {

    public static class Data {
        private final List<Word> words;

        public Data(List<Word> words) {
            this.words = words;
        }

        public List<Word> words() {
            return words;
        }
    }

    public static class Word extends WordsByEmailQuery.Word {
        private final String link;

        public Word(String text, String brand, String link, String videoUri) {
            super("Word", text, brand, videoUri);
            this.link = link;
        }

        public String link() {
            return link;
        }
    }
}
