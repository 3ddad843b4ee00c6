/*
 * Renders one feed entry as a full-size view that is itself the Picasso target for its background
 * image. bind resets the view, stores the content and listeners, and starts a scaled load. Picasso
 * then calls onPrepareLoad to show the placeholder, onBitmapLoaded to fill the background, word
 * labels, likes and buttons, or onBitmapFailed to reset. Word labels are the TextViews referenced
 * by wordsGroup, and alpha marks which slots are taken. The gems animation is deferred until the
 * process is resumed when needed. Sharing runs a second Picasso load through
 * ShareImageTransformation and reports the resulting image URI to a ShareReadyListener.
 */
package com.galrevik.stories.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.galrevik.stories.Logger2;
import com.galrevik.stories.R;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.model.Word;
import com.galrevik.stories.widget.GemsAnimation;
import com.galrevik.stories.widget.LoveButton;
import com.galrevik.stories.widget.ShareButton;
import com.galrevik.stories.words.type.ContentInput;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import listener.ViewClickListener;
import text.TextFormatter;
import transformation.ScaleTransformation;
import transformation.ShareImageTransformation;
import util.NumberFormatter;

/**
 * A custom view to represent an item in the feed.
 * <p>
 * It extends {@link FrameLayout} and uses a {@link ConstraintLayout} to render all the information from a
 * {@link FeedContent}. The image is loaded with Picasso.
 * <p>
 * The item view supports:
 * - Share button.
 * - Love button, also triggered by a click on the item.
 * - Report button.
 * <p>
 * Also, it can render a placeholder, for when the image is loading.
 */
@SuppressLint("ViewConstructor")
public class FeedItemView extends FrameLayout implements Target {

    private ConstraintLayout container;
    private ImageView image;
    private Group wordsGroup;
    private Group detailsGroup;
    private GemsAnimation gemsAnimation;
    /**
     * Set in bind and nulled in reset, so it is null between a reset and the next bind.
     */
    private FeedContent content;
    private LoveButton loveButton;
    private ItemActionListener itemListener;
    private ContentIdListener contentIdListener;
    private ShareButton shareButton;
    private TextView likesText;
    /**
     * Kept in a field so the share target stays strongly referenced while Picasso loads; Picasso
     * holds targets weakly.
     */
    private Target shareTarget;
    private ImageButton reportButton;
    /**
     * Non-null only while an animation is waiting for the app to resume. reset removes it so a
     * reused view does not animate content it no longer shows.
     */
    private LifecycleEventObserver resumeObserver;


    /**
     * The parent dimensions become the minimum size. setupViews uses that size to lay out the
     * inflated layout, and bind uses it as the scale target.
     */
    public FeedItemView(Context context, int parentWidth, int parentHeight) {
        super(context);

        setMinimumWidth(parentWidth);
        setMinimumHeight(parentHeight);

        setupViews();
        reset();
    }

    private void playAnimation() {
        // Runs the gems animation on the next animation frame of gemsAnimation rather than
        // immediately.
        gemsAnimation.postOnAnimation(this::finishAnimation);
    }

    private void notifyContentChanged(String publicContentCode) {
        if (contentIdListener != null) {
            contentIdListener.onContentChanged(publicContentCode);
        }
    }

    private void setupViews() {

        container = (ConstraintLayout) inflate(getContext(), 2131558548, null);
        addView(container, getMinimumWidth(), getMinimumHeight());
        // A tap anywhere on the item counts as a love, the same as the love button.
        container.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClicked(View v) {
                notifyLove(content);
            }
        });

        image = findViewById(R.id.image);
        wordsGroup = findViewById(R.id.wordGroup);
        detailsGroup = findViewById(R.id.detailsGroup);

        gemsAnimation = findViewById(R.id.gemsAnimation);
        likesText = findViewById(R.id.likesNumber);
        loveButton = findViewById(R.id.loveButton);
        shareButton = findViewById(R.id.shareButton);
        reportButton = findViewById(R.id.complainButton);

        reset();
    }

    /**
     * Marks the content as animated after starting the gems, recording that its animation has
     * played.
     */
    private void finishAnimation() {
        gemsAnimation.playGemsOnce();
        content.markAnimated();
    }

    private void onShareTapped(View ignored) {
        notifyClicked();
    }

    private void onReportTapped(View ignored) {
        notifyReport(content);
    }

    private void onLoveTapped(View ignored) {
        notifyLove(content);
    }

    /**
     * The love animation plays even when no listener is set.
     */
    private void notifyLove(FeedContent feedContent) {
        if (itemListener != null) {
            itemListener.onLove(feedContent);
        }

        loveButton.playLoveAnimation();
    }

    /**
     * Both the share animation and the callback depend on a listener; without one the tap does
     * nothing.
     */
    private void notifyClicked() {
        if (itemListener != null) {
            shareButton.playShareOnce();
            itemListener.onItemClicked(this);
        }
    }

    private void notifyReport(FeedContent feedContent) {
        if (itemListener != null) {
            itemListener.onReport(feedContent);
        }
    }

    /**
     * A failed load falls back to the placeholder and drops the bound content and item listener.
     */
    @Override
    public void onBitmapFailed(Exception e, Drawable drawable) {
        Logger2.error("[HomeItemView]", e, "onBitmapFailed: Failed loading photo on feed");
        reset();
    }

    /**
     * Zero alpha marks every word slot as free for addWordLabel. The love button is re-enabled
     * because a previous bind may have disabled it.
     */
    private void showPlaceholder() {

        for (int id : wordsGroup.getReferencedIds()) {
            findViewById(id).setAlpha(0);
        }

        setBackgroundColor(getResources().getColor(2131099797, null));

        wordsGroup.setVisibility(GONE);
        detailsGroup.setVisibility(GONE);
        image.setVisibility(VISIBLE);
        loveButton.setEnabled(true);
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        showPlaceholder();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

        // The loaded bitmap becomes the view background and the placeholder image view is hidden.
        setBackground(new BitmapDrawable(getResources(), bitmap));
        image.setVisibility(GONE);
        wordsGroup.setVisibility(VISIBLE);

        if (content.getWords() != null) {
            for (Word word : content.getWords()) {
                addWordLabel(word);
            }
        }

        // Only content that still asks for animation plays it. The app must be at least RESUMED
        // for it to play immediately; otherwise it waits for ON_RESUME.
        if (content.shouldAnimate()) {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                playAnimation();
            } else {
                // Wait for the app to come to the foreground before playing the animation.
                ProcessLifecycleOwner.get().getLifecycle().addObserver(resumeObserver = new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {

                        if (event.equals(Lifecycle.Event.ON_RESUME)) {
                            playAnimation();
                            // The observer removes itself after the first resume, so the animation
                            // plays once.
                            ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
                            resumeObserver = null;
                        }
                    }
                });
            }
        }

        // A null like count shows as 0; any other count goes through NumberFormatter.
        likesText.setText(content.getLikes() != null ? NumberFormatter.formatCount(content.getLikes()) : String.valueOf(0));

        if (content.getUri().startsWith("content://") || content.getUri().startsWith("file://")) {
            detailsGroup.setVisibility(INVISIBLE);

        } else {
            detailsGroup.setVisibility(VISIBLE);

            shareButton.setOnClickListener(this::onShareTapped);
            reportButton.setOnClickListener(this::onReportTapped);

            // A URI already recorded as loved in SharedPrefs gets a disabled button and no click
            // listener.
            if (SharedPrefs.getInstance().isLoved(content.getUri())) {
                loveButton.setEnabled(false);
            } else {
                loveButton.setOnClickListener(this::onLoveTapped);
            }

            // Only remote images reach this call; the content's URI is passed to the listener as
            // the public content code.
            notifyContentChanged(content.getUri());
        }

    }

    public FeedContent getContent() {
        return content;
    }

    /**
     * Fills the first slot whose alpha is not exactly 1, provided the formatted text is non-blank,
     * then returns. Example: with three slots and two already shown, the third slot takes the
     * word, and a fourth word finds no free slot and only logs a warning. Null or blank formatted
     * text never fills a slot and also ends in the warning.
     */
    public void addWordLabel(Word word) {
        for (int id : wordsGroup.getReferencedIds()) {
            TextView v = findViewById(id);

            String text = TextFormatter.format(word.getText());
            if (text != null && !text.trim().isEmpty() && !(v.getAlpha() == 1)) {
                v.setText(text);
                v.setAlpha(1);
                v.setBackgroundResource(word.getBrand().brandIcon);
                return;
            }
        }

        Logger2.warn("[HomeItemView]", "You can not add more than : ",
                wordsGroup.getReferencedIds().length + " words, word : ", word.getText(), " will not be rendered");
    }

    /**
     * Loads the content URI again through ShareImageTransformation. The share button stays
     * disabled from onPrepareLoad until success or failure re-enables it. On success the listener
     * gets the content input and the image URI the transformation exposes after running.
     */
    public void setupShare(ShareReadyListener listener) {

        ShareImageTransformation transformation = new ShareImageTransformation(wordsGroup, container);

        shareTarget = new Target() {
            @Override
            public void onBitmapFailed(Exception e, Drawable drawable) {
                Logger2.error("[HomeItemView]", e, "onBitmapFailed: Transforming bitmap for share failed");
                shareButton.setEnabled(true);
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
                shareButton.setEnabled(false);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                listener.onShareReady(content.getContentInput(), transformation.getImageUri());
                shareButton.setEnabled(true);
            }
        };

        Picasso.get()
                .load(content.getUri())
                .transform(transformation)
                .into(shareTarget);
    }

    /**
     * reset runs first, so any pending load or resume observer from a previous binding is
     * cancelled before the new content is stored. The image is scaled to the minimum size with
     * factor 0.1f and loaded without fade, with this view as the target.
     */
    @SuppressLint("SetTextI18n")
    public void bind(@NonNull FeedContent feedContent, ItemActionListener itemListener, ContentIdListener contentIdListener) {
        reset();

        this.content = feedContent;
        this.itemListener = itemListener;
        this.contentIdListener = contentIdListener;

        Picasso.get()
                .load(content.getUri())
                .noFade()
                .transform(new ScaleTransformation(getMinimumWidth(), getMinimumHeight(), 0.1f))
                .into(this);
    }

    /**
     * Cancels the pending request targeting this view and detaches a waiting resume observer, then
     * returns the view to the placeholder state. The content id listener is left in place.
     */
    public void reset() {
        Picasso.get().cancelRequest(this);
        if (resumeObserver != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(resumeObserver);
            resumeObserver = null;
        }

        content = null;
        itemListener = null;

        showPlaceholder();
    }

    /**
     * Represents a {@link FeedItemView} behavior.
     */
    public interface ItemActionListener {

        /**
         * Triggered when the share button of a {@link FeedItemView} is tapped.
         */
        void onItemClicked(FeedItemView feedItemView);

        /**
         * Triggered when a {@link FeedItemView} when report action is called.
         *
         * @param feedContent the content to be reported
         */
        void onReport(FeedContent feedContent);

        /**
         * Triggered when a {@link FeedItemView} when love action is called.
         *
         * @param feedContent the content to be loved
         */
        void onLove(FeedContent feedContent);

    }

    /**
     * Represents a listener when a {@link FeedItemView} target is ready to share.
     */
    public interface ShareReadyListener {
        /**
         * Called when the image to be shared is ready.
         *
         * @param inputText the input for the content that is about to be shared.
         * @param imageFile the file that is about to be shared.
         */
        void onShareReady(ContentInput inputText, Uri imageFile);
    }

    /**
     * Receives the URI of each remote item whose image has finished loading, as passed by
     * notifyContentChanged.
     */
    public interface ContentIdListener {
        void onContentChanged(String publicContentCode);
    }
}
