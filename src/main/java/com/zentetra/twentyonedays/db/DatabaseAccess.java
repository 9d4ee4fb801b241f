/*
 * Keeps one process-wide, reference-counted handle on the ORMLite DatabaseHelper. The first open
 * obtains the helper, and the close that balances the last outstanding open releases it. Every
 * open must therefore be paired with exactly one close, and getHelper returns null outside such a
 * pair.
 */
package com.zentetra.twentyonedays.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Opening and closing the database happens in this single place, hidden from the rest of the application.
 * This DatabaseAccess manages opening and closing "DatabaseHelper" connection.
 */
public class DatabaseAccess {
    private static DatabaseAccess databaseAccess;
    private DatabaseHelper databaseHelper;

    /**
     * Number of opens not yet matched by a close.
     */
    private int openCounter;

    static {
        // Must run before any helper is requested, so OpenHelperManager builds DatabaseHelper
        // instances.
        OpenHelperManager.setOpenHelperClass(DatabaseHelper.class);
    }

    private DatabaseAccess(){

    }


    public synchronized static DatabaseAccess getInstance(){
        if (databaseAccess == null) {
            databaseAccess = new DatabaseAccess();
        }
        return databaseAccess;
    }


    public synchronized void open(Context context) {
        if (openCounter == 0) {
            initializeHelper(context);
        }
        openCounter++;
    }


    private void initializeHelper(Context context) {
        databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }


    public synchronized void close() {
        if (openCounter == 1) {
            closeHelper();
        }
        openCounter--;
    }


    private void closeHelper() {
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
    }


    public DatabaseHelper getHelper() {
        return databaseHelper;
    }
}
