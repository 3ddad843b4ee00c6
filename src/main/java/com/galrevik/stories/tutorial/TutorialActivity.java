/*
 * Runs a sequence of tutorial pages chosen by name. createIntent turns names into screen data,
 * drops unknown names and puts the list into the intent. If no name is known it throws before any
 * activity starts. onCreate reads that list back and shows the first page. Each tap then moves
 * currentIndex on by one and navigates the nav host to a screen fragment built from the matching
 * entry. Past the last entry, or on skip, the activity finishes with a close animation and opens
 * the main activity.
 */
package com.galrevik.stories.tutorial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.analytics.ScreenName;
import app.analytics.TrackingDispatcher;
import app.config.DebugActivity;
import res.ResAnim;
import res.ResLayout;
import res.ResString;
import app.res2.ViewIds;
import app.api.model.ViewUtils;

import com.galrevik.stories.Logger2;
import com.galrevik.stories.main.MainActivity;
import com.galrevik.stories.model.TutorialScreenData;

import androidx.navigation.Navigation;

import java.util.ArrayList;

public class TutorialActivity extends DebugActivity {

    /**
     * Intent extra key under which createIntent stores the screen list and onCreate reads it back.
     */
    private static final String KEY_SCREENS = "KEY_SCREENS";
    /**
     * The four screen names below are the only values buildScreens recognizes. Matching is exact
     * and case-sensitive.
     */
    private static final String SCREEN_CODE = "code";
    private static final String SCREEN_PLAY_GAMES = "play_games";
    private static final String SCREEN_PLAY_STORIES = "play_stories";
    private static final String SCREEN_WIN = "win";
    private static final String KEY_CURRENT_INDEX = "KEY_CURRENT_INDEX";

    private ArrayList<TutorialScreenData> screens;

    private int currentIndex;

    /**
     * Example: ["win", "foo"] gives an intent holding one screen, with "foo" logged and dropped,
     * while ["foo"] alone throws UnsupportedScreensException. The list travels as parcelables, so
     * TutorialScreenData must be Parcelable.
     */
    public static Intent createIntent(Context context, Iterable<String> screens) throws UnsupportedScreensException {
        Intent intent = new Intent(context, TutorialActivity.class);
        ArrayList<TutorialScreenData> screensData = buildScreens(context, screens);
        if (screensData.isEmpty()) {
            throw new UnsupportedScreensException();
        }
        Bundle data = new Bundle();
        data.putParcelableArrayList(KEY_SCREENS, screensData);
        intent.putExtras(data);
        return intent;
    }

    /**
     * Keeps the caller's order and keeps duplicates, so a name listed twice produces two pages.
     * Each case sets a bundled animation asset file name plus a title and text resolved from
     * string resources in the given context.
     */
    private static ArrayList<TutorialScreenData> buildScreens(Context context, Iterable<String> screens) {
        ArrayList<TutorialScreenData> res = new ArrayList<>();
        for (String value : screens) {
            TutorialScreenData screenData = new TutorialScreenData();
            switch (value) {
                case SCREEN_CODE:
                    screenData.setAnimation("tutorial_code_animation.json");
                    screenData.setTitle(context.getString(ResString.tutorial_code_title));
                    screenData.setText(context.getString(ResString.tutorial_code_text));
                    res.add(screenData);
                    break;
                case SCREEN_PLAY_GAMES:
                    screenData.setAnimation("tutorial_games_animation.json");
                    screenData.setTitle(context.getString(ResString.tutorial_play_games_title));
                    screenData.setText(context.getString(ResString.tutorial_play_games_text));
                    res.add(screenData);
                    break;
                case SCREEN_PLAY_STORIES:
                    screenData.setAnimation("tutorial_share_animation.json");
                    screenData.setTitle(context.getString(ResString.tutorial_play_stories_title));
                    screenData.setText(context.getString(ResString.tutorial_play_stories_text));
                    res.add(screenData);
                    break;
                case SCREEN_WIN:
                    screenData.setAnimation("tutorial_win_animation.json");
                    screenData.setTitle(context.getString(ResString.tutorial_win_title));
                    screenData.setText(context.getString(ResString.tutorial_win_text));
                    res.add(screenData);
                    break;
                default:
                    Logger2.w("[TutorialActivity]", "fillScreensData: ", "Unsupported tutorial screen ", value);
            }
        }
        return res;
    }

    /**
     * The close transition is set after super.finish, so every exit through finish, including
     * navigateToMain, plays it.
     */
    @Override
    public final void finish() {
        super.finish();

        overridePendingTransition(ResAnim.tutorial_close_enter, ResAnim.tutorial_close_exit);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResLayout.activity_tutorial);

        ViewUtils.applyWindowInsetsPadding(getWindow().getDecorView());

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        // The list is required, so an intent built without createIntent fails here with an
        // exception instead of opening an empty tutorial.
        ArrayList<TutorialScreenData> screenDataList = getIntent().getParcelableArrayListExtra(KEY_SCREENS);
        if (screenDataList == null) {
            throw new IllegalArgumentException("Bundle data not specified but is required");
        }

        // The view bound here is the nav host container, so a tap on the page area advances just
        // as the continue button does.
        View nextButton = findViewById(ViewIds.tutorial_nav_host);
        TextView continueButton = findViewById(ViewIds.tutorial_continue_button);
        TextView skipButton = findViewById(ViewIds.tutorial_skip_button);

        nextButton.setOnClickListener(this::onNextClicked);
        continueButton.setOnClickListener(this::onContinueClicked);
        skipButton.setOnClickListener(this::onSkipClicked);

        screens = getIntent().getParcelableArrayListExtra(KEY_SCREENS);

        // After recreation only the counter is restored and no navigation is issued. A fresh start
        // shows page one by moving the counter from 0 to 1.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX);
        } else {
            showNextScreen();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_INDEX, currentIndex);
    }

    private void onSkipClicked(View view) {
        navigateToMain();
    }

    private void onContinueClicked(View view) {
        showNextScreen();
    }

    private void onNextClicked(View view) {
        showNextScreen();
    }

    /**
     * The activity finishes before the main activity is started, so the tutorial is not left on
     * the back stack.
     */
    private void navigateToMain() {
        finish();
        startActivity(new Intent(TutorialActivity.this, MainActivity.class));
    }

    @Override
    protected final void onResume() {
        super.onResume();

        TrackingDispatcher.instance.trackScreen(this, ScreenName.TUTORIAL_SCREEN);
    }

    /**
     * currentIndex counts screens already shown. With 3 screens, calls one to three show indexes
     * 0, 1 and 2, and the fourth call goes to main. The counter is kept in saved state across
     * recreation.
     */
    private void showNextScreen() {
        // This is true once currentIndex reaches screens.size(). An empty list therefore goes
        // straight to main.
        if (currentIndex > screens.size() - 1) {
            navigateToMain();
            return;
        }

        currentIndex++;

        // After the increment, currentIndex - 1 is the page now shown, so the counter always
        // equals the number of pages navigated to.
        Navigation.findNavController(this, ViewIds.tutorial_nav_host)
                .navigate(ViewIds.tutorial_screen, TutorialScreenFragment.createArguments(screens.get(currentIndex - 1)));
    }
}
