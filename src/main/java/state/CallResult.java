package state;

/**
 * The outcome of an asynchronous call as posted to the UI: a status, the data on success and the
 * error on failure.
 */
public class CallResult<T> {

    public enum ResourceStatus {
        DEFAULT, STARTED, SUCCESS, ERROR, ERROR_NO_INTERNET, ERROR_NO_CONTENT, ERROR_TOO_MANY_REQUESTS,
        ERROR_RECAPTCHA, ERROR_AGE_RESTRICTION
    }

    private final ResourceStatus status;
    private final T data;
    private final Object error;

    public CallResult(ResourceStatus status) {
        this(status, null, null);
    }

    public CallResult(ResourceStatus status, T data) {
        this(status, data, null);
    }

    public CallResult(ResourceStatus status, T data, Object error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public ResourceStatus getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public Object getError() {
        return error;
    }
}
