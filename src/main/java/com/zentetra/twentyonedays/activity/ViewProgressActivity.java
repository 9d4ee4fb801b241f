/*
 * Shows one challenge: a quick-info header, the list of its days, and menu actions to edit, delete
 * or share it. The day list stops at the first failed day. Tapping a day opens
 * UpdateProgressFragment only when the challenge is not finished, the day is not in the future and
 * its status is still MISSING. onResume reloads the challenge and redraws the header, the list,
 * the scroll position and the menu; UpdateProgressFragment calls it directly after saving a day.
 * The share dialog reports back through callbackManager, which onActivityResult feeds.
 */
package com.zentetra.twentyonedays.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.zentetra.twentyonedays.R;
import com.zentetra.twentyonedays.adapter.DailyProgressListRowAdapter;
import com.zentetra.twentyonedays.domain.Challenge;
import com.zentetra.twentyonedays.domain.ChallengeDailyProgress;
import com.zentetra.twentyonedays.domain.DailyProgressStatus;
import com.zentetra.twentyonedays.framework.IWillActivity;
import com.zentetra.twentyonedays.util.Analytics;
import com.zentetra.twentyonedays.util.ChallengeDateUtils;

import java.util.List;

public class ViewProgressActivity extends IWillActivity {

    /**
     * Intent extra holding the Integer id of the challenge to show; loadChallenge reads it with no
     * null check.
     */
    static final String CHALLENGE_ID = "challengeId";

    /**
     * Loaded once in onCreate and refreshed in place on each onResume, so the adapter and the
     * click listener always read the same object.
     */
    private Challenge challenge;
    /**
     * Stays null until onCreateOptionsMenu runs, which can come after the first onResume;
     * updateMenuActions checks for this.
     */
    private Menu menu;
    private DailyProgressListRowAdapter adapter;
    private ChallengeQuickInfoRenderer challengeQuickInfoRenderer = new ChallengeQuickInfoRenderer();
    /**
     * Receives activity results that the share dialog depends on; it is created in onCreate,
     * before onActivityResult can pass anything to it.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The challenge must be loaded before any display step below, since they all read it.
        loadChallenge();
        setContentView(R.layout.activity_view_progress);
        setupActionBarWithHomeAsUp();
        displayChallengeQuickInfo();
        displayDailyProgressList();
        setupFbButton();
    }

    private void setupFbButton() {
        callbackManager = CallbackManager.Factory.create();
        final View fbButton = findViewById(R.id.fbbutton);
        fbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareProgressOnFacebook(v);
            }
        });
    }

    private void displayDailyProgressList() {
        ListView dailyProgressListView = (ListView) findViewById(R.id.dailyProgressListView);
        // The adapter gets the list already cut off at the first failed day; refreshView replaces
        // it with a freshly computed one.
        adapter = new DailyProgressListRowAdapter(this, getDailyProgressList());
        dailyProgressListView.setAdapter(adapter);
        dailyProgressListView.setOnItemClickListener(createDailyProgressClickedListener());
    }

    private AdapterView.OnItemClickListener createDailyProgressClickedListener() {
        AdapterView.OnItemClickListener dailyProgressClickedListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Recomputing the list gives the same rows the adapter holds, so the position maps
                // to the row that was tapped.
                ChallengeDailyProgress dailyProgress = getDailyProgressList().get(position);

                // The checks run in this order, so a finished challenge shows its message even for
                // future or already updated days.
                if (challenge.isFinished()) {
                    showToast(R.string.cannot_update_finished_challenge);
                } else if (ChallengeDateUtils.isFutureDate(dailyProgress.getDate())) {
                    showToast(R.string.cannot_update_progress_for_future);
                } else if (dailyProgress.getDailyProgressStatus() != DailyProgressStatus.MISSING) {
                    showToast(R.string.daily_progress_already_updated);
                } else {
                    Bundle dialogArgs = new Bundle();
                    dialogArgs.putInt(UpdateProgressFragment.ARGUMENT_NAME_DAILY_PROGRESS_ID, dailyProgress.getId());
                    // Given the branch above, the status passed here is always MISSING.
                    dialogArgs.putSerializable(UpdateProgressFragment.ARGUMENT_NAME_DAILY_PROGRESS_STATUS, dailyProgress.getDailyProgressStatus());
                    UpdateProgressFragment dailyProgressDialogFragment = new UpdateProgressFragment();
                    dailyProgressDialogFragment.setArguments(dialogArgs);
                    dailyProgressDialogFragment.show(getSupportFragmentManager(), "update_progress");
                }
            }
        };
        return dailyProgressClickedListener;
    }

    private void showToast(int messageId) {
        Toast toast = Toast.makeText(this, messageId, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Keeps the days up to and including the first FAILED one. For example, with OK, OK, FAILED,
     * MISSING the counter stops at 3, so subList(0, 3) shows the failed day but nothing after it;
     * with no failure, or with an empty list, the whole list is kept.
     */
    private List<ChallengeDailyProgress> getDailyProgressList() {
        int lastActiveElement = 0;
        for (ChallengeDailyProgress dailyProgress : challenge.getDailyProgressList()) {
            lastActiveElement++;
            if (dailyProgress.getDailyProgressStatus() == DailyProgressStatus.FAILED) {
                break;
            }
        }
        return challenge.getDailyProgressList().subList(0, lastActiveElement);
    }

    private void displayChallengeQuickInfo() {
        View view = findViewById(R.id.challengeQuickInfo);
        challengeQuickInfoRenderer.renderChallengeQuickInfo(view, challenge);
    }

    private void loadChallenge() {
        // The cast fails if the extra holds another type, and a missing extra gives a null id for
        // the query.
        Integer challengeId = (Integer) getIntent().getExtras().get(CHALLENGE_ID);
        challenge = getHelper().getChallengeDao().queryForId(challengeId);
    }

    private void refreshChallenge() {
        // Refreshes the existing object rather than querying again, so references held elsewhere
        // see the new data.
        getHelper().getChallengeDao().refresh(challenge);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshChallenge();
        refreshView();
    }

    /**
     * Counts the leading days that are already filled in and not in the future. For OK, FAILED,
     * MISSING it returns 2, the index of the first row still open; when every day is filled it
     * returns the list size.
     */
    private int getFirstMissingPosition() {
        int result = 0;
        for (ChallengeDailyProgress challengeDailyProgress : challenge.getDailyProgressList()) {
            if (challengeDailyProgress.getDailyProgressStatus() == DailyProgressStatus.MISSING || ChallengeDateUtils.isFutureDate(challengeDailyProgress.getDate())) {
                break;
            }
            result++;
        }
        return result;
    }

    private void refreshView() {
        displayChallengeQuickInfo();
        // The adapter gets the new sublist before notifyDataSetChanged, so the redraw uses the
        // freshly loaded data.
        adapter.updateDailyProgressList(getDailyProgressList());
        adapter.notifyDataSetChanged();
        // A finished challenge keeps its scroll position; otherwise the list scrolls toward the
        // first day that still needs input.
        if (!challenge.isFinished()) {
            int firstMissingPosition = getFirstMissingPosition();
            ((ListView) (findViewById(R.id.dailyProgressListView))).smoothScrollToPosition(firstMissingPosition, 50);
        }
        updateMenuActions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.view_progress, menu);
        // The menu is kept so later refreshes can show or hide the edit item without rebuilding
        // the menu.
        this.menu = menu;
        updateMenuActions();
        return true;
    }

    private void updateMenuActions() {
        if (menu != null) {
            MenuItem editActionItem = menu.findItem(R.id.action_edit);
            // Editing is offered only while the challenge is not finished; the visibility is
            // rechecked on every refresh.
            editActionItem.setVisible(!challenge.isFinished());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items not handled below fall through to the superclass; handled ones return true to
        // consume the event.
        boolean continueProcessingEvent = true;
        switch (item.getItemId()) {
            case R.id.action_edit:
                Bundle bundle = new Bundle();
                bundle.putInt(EditChallengeActivity.EDIT_CHALLENGE_ID, challenge.getId());
                startActivity(EditChallengeActivity.class, bundle);

                continueProcessingEvent = false;

                break;
            case R.id.action_delete:
                Bundle dialogArgs = new Bundle();
                dialogArgs.putInt(DeleteActivityFragment.ARGUMENT_CHALLENGE_ID, challenge.getId());
                DeleteActivityFragment deleteActivityFragment = new DeleteActivityFragment();
                deleteActivityFragment.setArguments(dialogArgs);
                // The delete dialog gets only the challenge id.
                deleteActivityFragment.show(getSupportFragmentManager(), null);
                continueProcessingEvent = false;
                break;
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                continueProcessingEvent = false;
                break;
        }

        if (continueProcessingEvent) {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share dialog reports its outcome through this activity result, so without this
        // forwarding the callbacks below never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void shareProgressOnFacebook(View view) {
        Analytics.logFbShareDialogOpen(this);
        ShareDialog shareDialog = new ShareDialog(ViewProgressActivity.this);
        // A new dialog and callback are registered on each tap; a share error is ignored.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Analytics.logFbShared(ViewProgressActivity.this);
            }

            @Override
            public void onCancel() {
                Analytics.logFbShareCancelled(ViewProgressActivity.this);
            }

            @Override
            public void onError(FacebookException e) {

            }
        });
        // The content is built and shown only when the device can show a link share; otherwise the
        // tap has no visible effect.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = getFacebookShareContent();
            shareDialog.show(linkContent);
        }
    }

    private ShareLinkContent getFacebookShareContent() {
        return new ShareLinkContent.Builder()
                .setContentTitle(getFacebookTitle())
                .setContentDescription(getFacebookDescription())
                .setContentUrl(Uri.parse(getFacebookUrl()))
                .setImageUrl(Uri.parse(getFacebookImageUrl()))
                .build();
    }

    private String getFacebookImageUrl() {
        return "http://habit-tracker.example/facebook/ic_launcher_3.png";
    }

    private String getFacebookUrl() {
        return "http://habit-tracker.example";
    }

    private String getFacebookDescription() {
        // For example, 16 remaining days of 21 gives 5 successful days.
        int successfulDays = challenge.getLastUpdatedDay();
        String string;
        // The text follows the challenge status: failed gives the day count, future gives the
        // formatted start date, success needs no number, and any other status uses the started
        // text when the count is zero and the progressed text otherwise.
        switch (challenge.getChallengeStatus()) {
            case FAILED:
                string = getString(R.string.facebook_status_failed, successfulDays);
                break;
            case FUTURE:
                string = getString(R.string.facebook_status_future, ChallengeDateUtils.getDateFormat(challenge.getStartDate(), this));
                break;
            case SUCCESS:
                string = getString(R.string.facebook_status_success);
                break;
            default:
                string = successfulDays == 0 ? getString(R.string.facebook_status_started) : getString(R.string.facebook_status_progressed, successfulDays);
                break;
        }
        return string;
    }

    private String getFacebookTitle() {
        return challenge.getChallengeName();
    }
}
