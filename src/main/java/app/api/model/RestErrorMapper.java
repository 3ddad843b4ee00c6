/*
 * Turns a Retrofit response's error body into a RestError, using the StoriesApi body converter for
 * the given type.
 */
package app.api.model;

import com.galrevik.stories.api.RestError;
import com.galrevik.stories.api.StoriesApi;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public abstract class RestErrorMapper {

    public static RestError parseError(Response response, Class type) {
        final Converter<ResponseBody, ?> converter = StoriesApi.getInstance().getBodyConverter(type);

        // The converter is looked up before this check. A missing error body gives an empty
        // RestError.
        if (response.errorBody() == null) {
            return new RestError();
        }

        try {
            return (RestError) converter.convert(response.errorBody());
        } catch (IOException e) {
        }

        // Reached when conversion throws IOException, which is swallowed.
        return new RestError();
    }
}
