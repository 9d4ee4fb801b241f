/*
 * Shows a catalog of suggested challenges grouped by category and returns the one the user taps to
 * the activity that started it. onCreate builds the catalog from nested string-array resources and
 * hands it to a row adapter. Row clicks go to finishWithResult, which logs the choice, puts the
 * name in the result intent and closes the screen.
 */
package com.zentetra.twentyonedays.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.common.collect.TreeMultimap;
import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.adapter.ChallengeBrowserRowAdapter;
import com.zentetra.twentyonedays.framework.IWillActivity;
import com.zentetra.twentyonedays.util.Analytics;

public class ChallengeBrowserActivity extends IWillActivity {

    /**
     * Extra key under which the chosen challenge name is returned; the caller reads it from the
     * result intent.
     */
    public static final String RESULT_CHALLENGE = "ResultChallenge";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_browser);
        setupActionBarWithHomeAsUp();
        TreeMultimap<String, String> challengeCatalog = readChallengeCatalog();
        ListView listView = (ListView) findViewById(R.id.challengeBrowserListView);
        ChallengeBrowserRowAdapter adapter = new ChallengeBrowserRowAdapter(LayoutInflater.from(this), challengeCatalog);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked row's item is cast to String, so the adapter must return the
                // challenge name for every clickable position.
                finishWithResult((String) adapterView.getItemAtPosition(i));
            }
        });
        Analytics.logChallengeCatalogOpen(this);
    }

    private void finishWithResult(String challengeName) {
        Analytics.logCatalogChallengeSelected(this, challengeName);
        Intent intent = new Intent();
        intent.putExtra(RESULT_CHALLENGE, challengeName);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each entry of the top-level array refers to a category array: element 0 is the category name
     * and elements 1 onward are its challenges. A category holding only its name adds nothing and
     * so never shows. TreeMultimap keeps categories and names sorted, and a name repeated within
     * one category is stored once.
     */
    private TreeMultimap<String, String> readChallengeCatalog() {
        TreeMultimap<String, String> challengeCatalog = TreeMultimap.create();

        TypedArray typedArray = getResources().obtainTypedArray(R.array.challenge_browser);
        for (int i=0; i<typedArray.length(); i++) {
            int arrayId = typedArray.getResourceId(i, -1);
            TypedArray categoryArray = getResources().obtainTypedArray(arrayId);
            String categoryName = categoryArray.getString(0);
            for (int j=1; j<categoryArray.length(); j++) {
                String challengeName = categoryArray.getString(j);
                challengeCatalog.put(categoryName, challengeName);
            }
            categoryArray.recycle();
        }
        typedArray.recycle();
        return challengeCatalog;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
