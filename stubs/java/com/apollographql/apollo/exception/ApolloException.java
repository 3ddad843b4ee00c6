// Stand-in for the AWS AppSync client runtime (not served by any registry): the checked exception
// a failed GraphQL call hands to GraphQLCall.Callback.onFailure.
package com.apollographql.apollo.exception;

public class ApolloException extends Exception {

    public ApolloException(String message) {
        super(message);
    }

    public ApolloException(String message, Throwable cause) {
        super(message, cause);
    }
}
