/*
 * Base class for Robolectric tests that drive the app's screens end to end. Each test opens the
 * shared database before it runs and closes it completely afterward. Screens started through start
 * are set up by an ActivityController, which is kept in a map so the test can later pause and
 * resume that screen. Other helpers follow the intents that screens start, find the fragments a
 * screen shows, and write challenges and their days through the DAOs.
 */
package com.zentetra.twentyonedays;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zentetra.twentyonedays.db.ChallengeDao;
import com.zentetra.twentyonedays.db.DatabaseAccess;
import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.domain.ChallengeDailyProgress;
import com.zentetra.twentyonedays.domain.ChallengeFactory;
import com.zentetra.twentyonedays.domain.DailyProgressStatus;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts screens the way the app does and stores challenges the way EditChallengeActivity does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected Context context;

    @Before
    public void openDatabase() {
        context = RuntimeEnvironment.getApplication();
        // Opened before each test so that dao() and the screens under test find a helper.
        DatabaseAccess.getInstance().open(context);
    }

    /** The DatabaseAccess singleton outlives a test; each test gets its own database. */
    @After
    public void closeDatabase() {
        // Calls close until getHelper returns null, so a helper left open by an extra open call is
        // closed too.
        while (DatabaseAccess.getInstance().getHelper() != null) {
            DatabaseAccess.getInstance().close();
        }
    }

    protected ChallengeDao dao() {
        return DatabaseAccess.getInstance().getHelper().getChallengeDao();
    }

    /** The manifest's launcher activity, as a user starts it. */
    protected Activity launchApp() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    protected Activity start(Intent intent) {
        try {
            // A class name that cannot be loaded fails the test as an AssertionError.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the screen through create, start, resume and visible, so the returned
            // activity is fully on screen.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            // The map is keyed by activity, so comeBackTo only works for screens started through
            // this method.
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Back to a screen from another one. */
    protected void comeBackTo(Activity activity) {
        // Pausing and then resuming imitates leaving the screen and returning, so the screen's
        // resume work runs again; idle then runs any work it posted.
        controllers.get(activity).pause().resume();
        idle();
    }

    /** The screen that the given one started, started in turn. */
    protected Activity next(Activity from) {
        // This takes the intent off the queue, so each started intent is followed at most once.
        // Tests call getNextStartedActivity themselves to drop an intent they do not want to
        // follow.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return start(intent);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment of that type that the screen shows now, or null. */
    protected <T> T shown(Activity activity, Class<T> type) {
        // Idling first applies any pending fragment transactions before the search.
        idle();
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // The isAdded check skips fragments the manager still lists after they have been
            // removed.
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    protected Challenge createChallenge(String name, LocalDate start) {
        ChallengeFactory factory = new ChallengeFactory();
        Challenge challenge = factory.createChallenge(name, start.toDate());
        dao().create(challenge);
        // The challenge is reloaded after create and before initializeFreshChallenge fills it in;
        // update then stores the result.
        dao().refresh(challenge);
        factory.initializeFreshChallenge(challenge);
        dao().update(challenge);
        return challenge;
    }

    /** Sets the days in order from the first, as a user records them. */
    protected Challenge record(Challenge challenge, DailyProgressStatus... statuses) {
        for (int i = 0; i < statuses.length; i++) {
            // Needs at least as many days as statuses; passing more statuses than days throws
            // IndexOutOfBoundsException.
            ChallengeDailyProgress day = challenge.getDailyProgressList().get(i);
            day.setDailyProgressStatus(statuses[i]);
            DatabaseAccess.getInstance().getHelper().getChallengeDailyProgressDao().update(day);
        }
        // The refresh makes the returned challenge show the days as they are now stored.
        dao().refresh(challenge);
        return challenge;
    }
}
