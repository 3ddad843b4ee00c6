package apicall;

import androidx.annotation.NonNull;

import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.api.Response;

import responses.ApolloResponse;

public final class ApiCallbacks {

    private ApiCallbacks() {
    }

    /**
     * A GraphQL call callback whose subclasses get the response as an {@link ApolloResponse}.
     * onFailure(ApolloException) is left to the subclass.
     */
    public abstract static class QueryCallback<T> extends GraphQLCall.Callback<T> {

        @Override
        public final void onResponse(@NonNull Response<T> response) {
            onResponse(new ApolloResponse<>(response));
        }

        public abstract void onResponse(@NonNull ApolloResponse<T> response);
    }
}
