package com.galrevik.stories.share;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.feed.FeedContent;
import com.galrevik.stories.feed.FeedViewModel;
import com.galrevik.stories.model.Word;
import com.galrevik.stories.words.type.ContentInput;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.appsync.AppSyncManager;
import permission.PermissionViewModel;

/**
 * The share preview's state. Sending is enabled once the image may be read (the permission
 * round granted it). An upload writes the previewed image to the app's files and adds it to the
 * feed, public or to friends only; the server's upload is not in the code. No words are known
 * for an image, so the word list is empty once it has loaded. Back asks for the discard dialog.
 */
public class PreviewViewModel extends PermissionViewModel {

    private final MutableLiveData<List<Word>> words = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showDiscardDialog = new MutableLiveData<>();

    public PreviewViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Boolean> getSendEnabled() {
        return getPermissionGranted();
    }

    public LiveData<List<Word>> getWords() {
        return words;
    }

    public LiveData<Boolean> getShowDiscardDialog() {
        return showDiscardDialog;
    }

    public void onImageLoaded() {
        words.setValue(new ArrayList<>());
    }

    public void onBack() {
        showDiscardDialog.setValue(true);
    }

    public void upload(Bitmap image, boolean friendsOnly) {
        setLoading(true);
        File file = new File(getApplication().getFilesDir(), "content_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            setLoading(false);
            throw new IllegalStateException("Shared image not written", e);
        }
        CognitoCachingCredentialsProvider credentials = AppSyncManager.getCredentialsProvider();
        String email = SharedPrefs.getInstance().getEmail();
        ContentInput content = ContentInput.builder()
                .timestamp_created(String.valueOf(System.currentTimeMillis()))
                .email(email)
                .display_name(email)
                .owner_id(credentials != null ? credentials.getIdentityId() : null)
                .content_uri(Uri.fromFile(file).toString())
                .build();
        FeedViewModel.add(new FeedContent(content, words.getValue(), friendsOnly));
        setLoading(false);
    }
}
