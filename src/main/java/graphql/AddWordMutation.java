package graphql;

/**
 * The add-word mutation of the older words schema: only its Word type, which model.Word converts
 * to and from. The mutation itself is not in the code.
 */
public class AddWordMutation {

    public static class Word extends WordsByEmailQuery.Word {
        public Word(String __typename, String text, String brand, String videoUri) {
            super(__typename, text, brand, videoUri);
        }
    }
}
