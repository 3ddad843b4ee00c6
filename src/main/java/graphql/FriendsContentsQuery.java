package graphql;

/**
 * The friends' contents query of the older words schema: its Tag type, which model.Word reads. The
 * query document is not in the code.
 */
public class FriendsContentsQuery {

    public static class Tag extends AllContentsQuery.Tag {
        public Tag(String text, String brand) {
            super(text, brand);
        }
    }
}
