package graphql;

/**
 * The public contents query of the older words schema: its Tag type (a word on a content), which
 * model.Word reads. The query document is not in the code.
 */
public class AllContentsQuery {

    public static class Tag extends WordsByEmailQuery.Word {
        public Tag(String text, String brand) {
            super("Tag", text, brand, null);
        }
    }
}
