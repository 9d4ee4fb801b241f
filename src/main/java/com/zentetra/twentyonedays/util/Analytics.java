/*
 * Sends app usage and ad events to the Facebook App Events logger. Each log method builds a fresh
 * AppEventsLogger from the given Context and sends one event named by the name() of an AppEvents
 * constant, sometimes with a Bundle of string parameters. No state is kept between calls.
 * initLogging and logAppClosed differ: they call activateApp and deactivateApp to mark the start
 * and end of an app session rather than logging a named event.
 */
package com.zentetra.twentyonedays.util;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import static com.zentetra.twentyonedays.util.AppEvents.*;

public class Analytics {

    /**
     * Event names come from the enum's name(), so renaming an AppEvents constant changes the
     * string sent for that event.
     */
    public static void logChallengeAdded(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(CHALLENGE_ADDED.name());
    }

    /**
     * The challenge name is sent as given under the PARAM_CHALLENGE_NAME key, which also comes
     * from name(); it is not trimmed or checked here.
     */
    public static void logCatalogChallengeSelected(Context context, String challenge) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);

        Bundle parameters = new Bundle();
        parameters.putString(PARAM_CHALLENGE_NAME.name(), challenge);

        logger.logEvent(CATALOG_CHALLENGE_SELECTED.name(), parameters);
    }

    /**
     * The day is stored as a string because every parameter here goes through putString, so day 7
     * is sent as "7".
     */
    public static void logProgressUpdatedWithSuccess(Context context, int day) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);

        Bundle parameters = new Bundle();
        parameters.putString(PARAM_DAY.name(), String.valueOf(day));

        logger.logEvent(PROGRESS_UPDATED_WITH_SUCCESS.name(), parameters);
    }

    /**
     * Uses the same day-to-string conversion as logProgressUpdatedWithSuccess; a zero or negative
     * day is sent unchanged.
     */
    public static void logChallengeFailed(Context context, int day) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);

        Bundle parameters = new Bundle();
        parameters.putString(PARAM_DAY.name(), String.valueOf(day));

        logger.logEvent(CHALLENGE_FAILED.name(), parameters);
    }

    /**
     * Like the other methods that take only a Context, this sends the event name with no Bundle.
     */
    public static void logChallengeEdited(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(CHALLENGE_EDITED.name());
    }

    public static void logChallengeFinishedWithSuccess(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(CHALLENGE_FINISHED_WITH_SUCCESS.name());
    }

    public static void logChallengeRestarted(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(CHALLENGE_RESTARTED.name());
    }

    public static void logChallengeDeleted(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(CHALLENGE_DELETED.name());
    }

    public static void logTutorialRead(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(TUTORIAL_READ.name());
    }

    public static void logTutorialOpen(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(TUTORIAL_OPEN.name());
    }

    /**
     * Only the preference key is recorded, not the new value it was set to.
     */
    public static void logSettingsChanged(Context context, String key) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);

        Bundle parameters = new Bundle();
        parameters.putString(PARAM_SETTINGS_KEY.name(), key);

        logger.logEvent(SETTINGS_CHANGED.name(), parameters);
    }


    /**
     * Each interstitial method records one ad state as its own event; only
     * logInterstitialFailedToLoad adds a parameter.
     */
    public static void logInterstitialStillLoading(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(INTERSTITIAL_STILL_LOADING.name());
    }

    public static void logInterstitialNotInitialized(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(INTERSTITIAL_NOT_INITIALIZED.name());
    }

    public static void logInterstitialNotLoadedAndNotLoading(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(INTERSTITIAL_NOT_LOADED_NOT_LOADING.name());
    }

    public static void logInterstitialDisplayed(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(INTERSTITIAL_DISPLAYED.name());
    }

    public static void logInterstitialClosed(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(INTERSTITIAL_CLOSED.name());
    }

    public static void logInterstitialClicked(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(INTERSTITIAL_CLICKED.name());
    }

    /**
     * The error code is turned into a string under PARAM_ERROR_CODE, so code 3 is sent as "3".
     */
    public static void logInterstitialFailedToLoad(Context context, int errorCode) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);

        Bundle parameters = new Bundle();
        parameters.putString(PARAM_ERROR_CODE.name(), String.valueOf(errorCode));

        logger.logEvent(INTERSTITIAL_FAILED_TO_LOAD.name(), parameters);
    }

    public static void logChallengeCatalogOpen(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(CATALOG_OPEN.name());
    }

    /**
     * Opening the share dialog, a completed share and a cancelled share are logged as three
     * separate events.
     */
    public static void logFbShareDialogOpen(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(FB_SHARE_DIALOG_OPEN.name());
    }

    public static void logFbShared(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(FB_SHARED.name());
    }

    public static void logFbShareCancelled(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(FB_SHARE_CANCELLED.name());
    }


    /**
     * Calls activateApp instead of logging a named event; pair it with logAppClosed, which calls
     * deactivateApp, so the SDK can bound the session.
     */
    public static void initLogging(Context context) {
        AppEventsLogger.activateApp(context);
    }

    /**
     * Logs no custom event despite its name; it ends the session that initLogging started.
     */
    public static void logAppClosed(Context context) {
        AppEventsLogger.deactivateApp(context);
    }

    /**
     * The CL_ events cover the challenge list banner; unlike the interstitial failure, the banner
     * failure below carries no error code.
     */
    public static void logChallengeListBannerClosed(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(CL_BANNER_CLOSED.name());

    }

    public static void logChallengeListBannerFailedToLoad(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(CL_BANNER_FAILED_TO_LOAD.name());
    }

    public static void logChallengeListBannerLeftApplication(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(CL_BANNER_LEFT_THE_APP.name());
    }

    public static void logChallengeListBannerOpen(Context context) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(CL_BANNER_OPEN.name());
    }
}
