package fetch;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;

/** Merges local changes into a query's cached data before it is written back to the store. */
public interface ResponseAppender {
    <T extends Operation.Data> T appendToResponse(Operation.Data data, Query query);
}
