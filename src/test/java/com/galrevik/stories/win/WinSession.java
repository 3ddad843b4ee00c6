package com.galrevik.stories.win;

import app.api.model.SessionHelpers;
import com.galrevik.stories.SignInTest;
import com.galrevik.stories.login.LogInActivity;
import org.junit.After;
import org.junit.Before;
import standin.server.StandInServer;

/** The Win tests' setup: the stand-in server, the shop user logged in, and after each test the main screen closed and the user logged out. */
public abstract class WinSession {
    protected StandInServer server;
    private LogInActivity login;

    @Before
    public void signIn() throws Exception {
        server = StandInServer.start(8089);
        login = SignInTest.logIn(server, ShopTest.EMAIL);
    }

    @After
    public void logOut() {
        if (ShopTest.main != null) ShopTest.main.pause().stop().destroy(); // the app's singletons keep their observers otherwise
        ShopTest.main = null;
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        SessionHelpers.session.logout(login);
        server.stop();
    }
}
