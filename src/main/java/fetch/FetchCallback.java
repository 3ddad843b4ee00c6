package fetch;

/** Result of AppSyncManager.init: the magic-link login and its first profile fetch. */
public interface FetchCallback {
    void onSuccess();

    void onFailure(Throwable throwable);
}
