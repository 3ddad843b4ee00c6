/*
 * Wraps an Apollo Response and forwards each call to it, so callers read data, errors and the
 * cache flag through this one type.
 */
package responses;

import com.apollographql.apollo.api.Error;
import com.apollographql.apollo.api.Response;

import java.util.List;

/** A GraphQL response as handed to {@link apicall.ApiCallbacks.QueryCallback}. */
public class ApolloResponse<T> {

    private final Response<T> response;

    public ApolloResponse(Response<T> response) {
        this.response = response;
    }

    public T data() {
        return response.data();
    }

    /**
     * Returns the same value as data(); both read response.data().
     */
    public T getData() {
        return response.data();
    }

    public boolean hasErrors() {
        return response.hasErrors();
    }

    public List<Error> errors() {
        return response.errors();
    }

    /**
     * True when Apollo served this response from its cache rather than the network.
     */
    public boolean isFromCache() {
        return response.fromCache();
    }
}
