// Stand-in for the stories SDK's view (com.fentavio.peltedor, not served by any registry): the
// stories bar that also opens the full-screen player. Only the members the app calls. It loads the
// story groups of its token and labels from the stand-in server at the app's REST base URL setting
// (apiKey; the real SDK has its vendor's URL built in), shows them as a row of rings (seen / not
// seen colours of the styling), plays a group in a full-screen dialog (tap or 7 s: next story) and
// reports to its listener.
package com.fentavio.peltedor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.fentavio.peltedor.analytics.PeltedorEvent;
import com.fentavio.peltedor.config.styling.group.PeltedorStoryGroupStyling;
import com.galrevik.stories.AppConfig;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

public class PeltedorView extends FrameLayout {

    /** The stories of a token: the stand-in server's endpoint, under the app's REST base URL. */
    static final String LIST_PATH = "peltedor/{token}";
    static final long STORY_MILLIS = 7000;

    /** Groups whose last story was played (the real SDK keeps them in its preferences). */
    private static final Set<String> SEEN = Collections.synchronizedSet(new HashSet<>());

    private PeltedorInit peltedorInit;
    private PeltedorListener peltedorListener;
    private List<StoryGroup> storyGroups;
    private String loadError;
    private final LinearLayout bar;

    // The last openStory request, kept until the stories are loaded.
    private String pendingGroupId;
    private String pendingStoryId;
    private PlayMode pendingPlayMode;

    // The player: its dialog, the group and the index of the story shown.
    private Dialog player;
    private StoryGroup playing;
    private int storyIndex;
    private TextView storyTitle;
    private Button storyAction;
    private final Runnable nextStory = this::nextStory;

    public PeltedorView(Context context) {
        this(context, null);
    }

    public PeltedorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        bar = new LinearLayout(context);
        scroll.addView(bar);
        addView(scroll);
    }

    /** Sets the token and config the stories are loaded with, and loads them. */
    public void setPeltedorInit(PeltedorInit peltedorInit) {
        this.peltedorInit = peltedorInit;
        storyGroups = null;
        loadError = null;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<StoryGroup> groups = null;
            String error = null;
            try {
                groups = fetch(peltedorInit);
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            }
            List<StoryGroup> loaded = groups;
            String failure = error;
            main.post(() -> {
                if (this.peltedorInit == peltedorInit) onLoaded(loaded, failure);
            });
        }, "peltedor-load").start();
    }

    public PeltedorListener getPeltedorListener() {
        return peltedorListener;
    }

    public void setPeltedorListener(PeltedorListener peltedorListener) {
        this.peltedorListener = peltedorListener;
    }

    /** Opens a story group (and optionally one story of it) full-screen, once the stories are loaded. */
    public void openStory(String storyGroupId, String storyId, PlayMode playMode) {
        if (storyGroups == null && loadError == null) {
            pendingGroupId = storyGroupId;
            pendingStoryId = storyId;
            pendingPlayMode = playMode;
            return;
        }
        StoryGroup group = null;
        if (storyGroups != null) for (StoryGroup g : storyGroups) if (g.getUniqueId().equals(storyGroupId)) group = g;
        if (group == null || group.getStories().isEmpty()) {
            if (peltedorListener != null) {
                peltedorListener.peltedorStoryShowFailed(this, loadError != null ? loadError : "No story group " + storyGroupId);
            }
            return;
        }
        playing = group;
        storyIndex = 0;
        for (int i = 0; i < group.getStories().size(); i++) {
            if (group.getStories().get(i).getUniqueId().equals(storyId)) storyIndex = i;
        }
        showPlayer();
    }

    private static List<StoryGroup> fetch(PeltedorInit init) throws Exception {
        Set<String> labels = init.getConfig().getLabels();
        String url = AppConfig.apiKey + LIST_PATH.replace("{token}", URLEncoder.encode(init.getPeltedorId(), "UTF-8"))
                + "?labels=" + URLEncoder.encode(labels == null ? "" : String.join(",", labels), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != 200) throw new IOException("HTTP " + connection.getResponseCode());
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONArray groups = new JSONObject(body).getJSONArray("groups");
            List<StoryGroup> out = new ArrayList<>();
            for (int i = 0; i < groups.length(); i++) {
                JSONObject g = groups.getJSONObject(i);
                JSONArray stories = g.getJSONArray("stories");
                List<Story> list = new ArrayList<>();
                for (int j = 0; j < stories.length(); j++) {
                    JSONObject s = stories.getJSONObject(j);
                    list.add(new Story(s.getString("id"), s.optString("title"), s.isNull("actionUrl") ? null : s.getString("actionUrl")));
                }
                out.add(new StoryGroup(g.getString("id"), g.optString("title"), list));
            }
            return out;
        } finally {
            connection.disconnect();
        }
    }

    private void onLoaded(List<StoryGroup> groups, String error) {
        String groupId = pendingGroupId;
        pendingGroupId = null;
        if (groups == null) {
            loadError = error;
            if (peltedorListener != null) peltedorListener.peltedorLoadFailed(this, error);
        } else {
            storyGroups = groups;
            showBar();
            if (peltedorListener != null) peltedorListener.peltedorLoaded(this, groups, PeltedorDataSource.API);
        }
        if (groupId != null) openStory(groupId, pendingStoryId, pendingPlayMode);
    }

    /** One ring per group: title over an oval in the styling's colours. */
    private void showBar() {
        bar.removeAllViews();
        PeltedorStoryGroupStyling styling = peltedorInit.getConfig().getStoryGroupStyling();
        for (StoryGroup group : storyGroups) {
            TextView ring = new TextView(getContext());
            ring.setText(group.getTitle());
            ring.setGravity(Gravity.CENTER);
            ring.setTextColor(android.graphics.Color.WHITE); // readable on the ring colours
            ring.setTag(group.getUniqueId());
            int size = (int) (72 * getResources().getDisplayMetrics().density);
            ring.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            if (styling != null) {
                if (styling.getTitleTypeface() != null) ring.setTypeface(styling.getTitleTypeface());
                List<Integer> colors = SEEN.contains(group.getUniqueId())
                        ? styling.getIconBorderColorSeen() : styling.getIconBorderColorNotSeen();
                if (colors != null && !colors.isEmpty()) {
                    int[] c = new int[Math.max(2, colors.size())];
                    for (int i = 0; i < c.length; i++) c[i] = colors.get(Math.min(i, colors.size() - 1));
                    GradientDrawable oval = new GradientDrawable(GradientDrawable.Orientation.TL_BR, c);
                    oval.setShape(GradientDrawable.OVAL);
                    ring.setBackground(oval);
                }
            }
            ring.setOnClickListener(v -> openStory(group.getUniqueId(), null, PlayMode.StoryGroup));
            bar.addView(ring);
        }
    }

    private void showPlayer() {
        if (player == null) {
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);
            storyTitle = new TextView(getContext());
            storyAction = new Button(getContext());
            storyAction.setText("Open");
            page.addView(storyTitle);
            page.addView(storyAction);
            page.setOnClickListener(v -> nextStory());
            player = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            player.setContentView(page);
            player.setOnDismissListener(d -> {
                storyTitle.removeCallbacks(nextStory);
                player = null;
                if (peltedorListener != null) peltedorListener.peltedorStoryDismissed(this);
            });
            player.show();
            if (peltedorListener != null) peltedorListener.peltedorStoryShown(this);
        }
        Story story = playing.getStories().get(storyIndex);
        storyTitle.setText(story.getTitle());
        storyAction.setVisibility(story.getActionUrl() == null ? View.GONE : View.VISIBLE);
        // A call-to-action closes the player, so what it launches shows.
        storyAction.setOnClickListener(v -> {
            if (peltedorListener != null) peltedorListener.peltedorActionClicked(this, story);
            player.dismiss();
        });
        storyTitle.removeCallbacks(nextStory);
        storyTitle.postDelayed(nextStory, STORY_MILLIS);
    }

    /** The next story of the group; after the last one the group is completed and the player closes. */
    private void nextStory() {
        if (player == null) return;
        if (storyIndex + 1 < playing.getStories().size()) {
            storyIndex++;
            showPlayer();
            return;
        }
        Story last = playing.getStories().get(storyIndex);
        SEEN.add(playing.getUniqueId());
        showBar();
        if (peltedorListener != null) {
            peltedorListener.peltedorEvent(this, PeltedorEvent.StoryGroupCompleted, playing, last, null);
        }
        player.dismiss();
    }
}
