package com.galrevik.stories.club;

import app.api.model.SessionHelpers;
import com.galrevik.stories.main.MainActivity;
import org.junit.After;
import org.junit.Before;
import standin.server.StandInServer;

/** The club, quests and wallet tests' setup: the stand-in server, and after each test the user logged out of the main screen the test opened. */
public abstract class ClubSession {
    protected StandInServer server;
    protected final MainActivity[] activity = new MainActivity[1];

    @Before
    public void startServer() {
        server = StandInServer.start(8089);
    }

    @After
    public void logOut() {
        SessionHelpers.session.logout(activity[0]);
        server.stop();
    }
}
