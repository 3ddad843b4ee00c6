/*
 * Delegates each OkHttp interception to the inherited interceptor, built from a credentials
 * provider, region and service name, and turns any AmazonClientException it raises into an
 * IOException that carries it as the cause.
 */
package app.appsync;

import androidx.annotation.NonNull;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class AwsExceptionInterceptor extends SigningInterceptor {

    public AwsExceptionInterceptor(@NonNull AWSCredentialsProvider credentialsProvider, @NonNull String regionString, @NonNull String serviceName) {
        super(credentialsProvider, regionString, serviceName);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            // Interceptor.intercept declares only IOException, which OkHttp reports to the call as
            // a failure.
            return super.intercept(chain);
        } catch (AmazonClientException e) {
            // Surface SDK client errors as an IOException of the call.
            throw new IOException("AWS SDK threw AmazonClientException", e);
        }
    }

}
