/*
 * Each test seeds a user and an event with startApp and opens AgendaDetailPage for one agenda id.
 * It then lets the main looper run until answers arrive and checks views, dialogs, toasts and
 * started intents. User "123456789" is treated as the guest and any other id as a member. The
 * expected titles, speakers and messages are what the server returns for these ids.
 */
package com.activity;

import static com.activity.Launcher.open;
import static com.activity.Launcher.startApp;
import static com.activity.Launcher.texts;
import static com.activity.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.model.Agenda;
import com.tentimes.eapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** What AgendaDetailPage does, against the stub server that stubs/server.py runs. */
@RunWith(RobolectricTestRunner.class)
public class AgendaDetailPageTest {

    /**
     * The id that the User model names as the guest's.
     */
    private static final String GUEST = "123456789";

    /**
     * Uses the spinner becoming GONE within 10 s as the sign that the session is drawn, and fails
     * the calling test if it never happens.
     */
    private AgendaDetailPage openLoaded(String user, String agendaId) throws Exception {
        startApp(user, "100");
        AgendaDetailPage page = open(agendaId);
        assertTrue("session drawn", waitFor(() -> page.findViewById(R.id.show_progress).getVisibility() == View.GONE, 10000));
        return page;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSessionWithItsSpeakersAndTheUsersRating() throws Exception {
        AgendaDetailPage page = openLoaded("42", "1");
        assertEquals("Opening keynote", text(page, R.id.title_agenda));
        assertEquals("09:00 to 10:00", text(page, R.id.time_agenda));
        // The type is expected in quotes with a trailing space, so this exact text must match.
        assertEquals("\"Keynote\" ", text(page, R.id.type_agenda));
        assertEquals("Hall A", text(page, R.id.location));
        // Matches the speakerTab value that startApp stores in the event JSON.
        assertEquals("Speakers", text(page, R.id.speaker_name));
        // The user's earlier rating from the session's follow data is expected to fill the after
        // bar.
        assertEquals(3.0f, ((RatingBar) page.findViewById(R.id.rate_session_after)).getRating(), 0);
        TableLayout speakers = page.findViewById(R.id.speaker_table);
        // texts lists rows as title, content, location. Ken Ito has no location entry because
        // texts skips hidden views and empty TextViews. The other three show city and country, the
        // city alone, and the country alone.
        assertEquals(Arrays.asList("title: Asha Rao", "content: Chief Editor", "location: Pune, India",
                "title: Tom Berg", "content: Individual", "location: Oslo",
                "title: Lena Roth", "content: Researcher", "location: Germany",
                "title: Ken Ito", "content: Individual"), texts(speakers));
        ImageView photo = (ImageView) speakers.getChildAt(0).findViewById(R.id.profile_pic);
        // Photos arrive asynchronously, so the test waits for a drawable instead of checking at
        // once.
        assertTrue("photo loaded", waitFor(() -> photo.getDrawable() != null, 10000));

        // A blank agenda id requests nothing: the spinner stays and nothing is drawn.
        AgendaDetailPage blank = open(" ");
        // A false result after a full second is the evidence that no answer ever hid the spinner.
        assertFalse(waitFor(() -> blank.findViewById(R.id.show_progress).getVisibility() == View.GONE, 1000));
        assertEquals("", text(blank, R.id.title_agenda));
    }

    @Test
    public void longDescriptionTogglesBetweenShortAndWhole() throws Exception {
        AgendaDetailPage page = openLoaded("42", "1");
        TextView description = page.findViewById(R.id.agenda_description);
        String shown = description.getText().toString();
        assertTrue(shown.endsWith("...show more"));
        // The first 199 characters of the short form must also begin the whole form. The whole
        // form is then checked to exceed 250 characters.
        String whole = shown.substring(0, 199);
        description.performClick();
        assertTrue(description.getText().toString().endsWith("...show less"));
        assertTrue(description.getText().length() > 250);
        assertTrue(description.getText().toString().startsWith(whole));
        description.performClick();
        // A second tap must restore exactly the short text, so the toggle has just these two
        // states.
        assertEquals(shown, description.getText().toString());
    }

    @Test
    public void offlineShowsTheOfflineViewAndATapLoadsOnceOnline() throws Exception {
        startApp("42", "100");
        // Going offline before the screen opens makes it show the offline view instead of loading.
        Launcher.setOnline(false);
        AgendaDetailPage page = open("2");
        View offline = page.findViewById(R.id.no_internet);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.data_ll).getVisibility());
        offline.performClick();
        // A tap while still offline leaves the offline view in place.
        assertEquals(View.VISIBLE, offline.getVisibility());

        Launcher.setOnline(true);
        // Once online, the same tap loads agenda 2 and swaps the data layout back in.
        offline.performClick();
        assertTrue(waitFor(() -> text(page, R.id.title_agenda).equals("Panel: open data"), 10000));
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.data_ll).getVisibility());

        // A failed request (the server knows no event 999) shows the offline view, not a spinner.
        startApp("42", "999");
        AgendaDetailPage failed = open("1");
        assertTrue(waitFor(() -> failed.findViewById(R.id.no_internet).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, failed.findViewById(R.id.show_progress).getVisibility());
    }

    @Test
    public void wholeStarsLabelBothBars() throws Exception {
        startApp("42", "100");
        // An empty id loads nothing, so only the rating bars' own labelling is exercised.
        AgendaDetailPage page = open("");
        List<String> labels = Arrays.asList("Hated it", "Disliked it", "It's ok", "Liked it", "Loved it");
        // Each pair is a rating bar and the label under it. Both bars must map stars to labels the
        // same way, e.g. 3 stars gives "It's ok".
        int[][] bars = {{R.id.rate_session_before, R.id.status}, {R.id.rate_session_after, R.id.status_after}};
        for (int[] bar : bars) {
            RatingBar ratingBar = page.findViewById(bar[0]);
            for (int stars = 1; stars <= 5; stars++) {
                ratingBar.setRating(stars);
                assertEquals(labels.get(stars - 1), text(page, bar[1]));
            }
            ratingBar.setRating(2.5f);
            // A fractional value such as 2.5 is expected to give the 5-star label, not the label
            // for 2 or 3.
            assertEquals("Loved it", text(page, bar[1]));
        }
    }

    @Test
    public void theGuestIsAskedToSignInAndAMemberToWaitForTheEnd() throws Exception {
        startApp(GUEST, "100");
        AgendaDetailPage guest = open("");
        guest.findViewById(R.id.session_before_button).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        // The guest's tap on the before button is expected to open the sign-in dialog.
        assertTrue(texts(login.getWindow().getDecorView()).contains("message: Please sign in to rate this session."));
        login.dismiss();
        ((RatingBar) guest.findViewById(R.id.rate_session_after)).setRating(4);
        guest.findViewById(R.id.rate_session_after_button).performClick();
        // Sending a rating as the guest must also leave a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        startApp("42", "100");
        // Clearing the dialogs recorded for the guest lets the null check below see only what the
        // member's tap produced.
        ShadowDialog.reset();
        AgendaDetailPage member = open("");
        member.findViewById(R.id.session_before_button).performClick();
        // A member gets a toast instead of a dialog for the before button.
        assertEquals("Session not complete yet", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRatingIsSentAndComesBackOnReopening() throws Exception {
        // User 77 on agenda 3. The test expects the server to keep the rating, so that reopening
        // reads it back.
        AgendaDetailPage page = openLoaded("77", "3");
        RatingBar after = page.findViewById(R.id.rate_session_after);
        after.setRating(4);
        page.findViewById(R.id.rate_session_after_button).performClick();
        // The dialog shown right after the tap is the progress dialog. It must be closed by the
        // time the toast appears.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null, 10000));
        // The expected success text ends with a space.
        assertEquals("Successfully sent ", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());

        AgendaDetailPage reopened = openLoaded("77", "3");
        assertEquals(4.0f, ((RatingBar) reopened.findViewById(R.id.rate_session_after)).getRating(), 0);
    }

    @Test
    public void aRefusedRatingShowsTheServersMessageAndZeroStarsSendNothing() throws Exception {
        startApp("77", "100");
        AgendaDetailPage page = open("999");
        // With the after bar at zero stars, the send button opens no dialog, so no request is
        // started.
        page.findViewById(R.id.rate_session_after_button).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        ((RatingBar) page.findViewById(R.id.rate_session_after)).setRating(2);
        page.findViewById(R.id.rate_session_after_button).performClick();
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null, 10000));
        // Two stars on agenda 999 are expected to bring the server's refusal text as the toast,
        // with the progress dialog closed.
        assertEquals("unknown session", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSavedNoteIsThereWhenTheSessionsNotesOpenAgain() throws Exception {
        startApp("42", "100");
        AgendaDetailPage none = open("99");
        none.findViewById(R.id.second_button).performClick();
        // The notes button on agenda 99 is expected to start no activity.
        assertNull(shadowOf(none).getNextStartedActivity());

        AgendaDetailPage page = openLoaded("42", "1");
        page.findViewById(R.id.second_button).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        Agenda agenda = (Agenda) intent.getSerializableExtra("agenda_model");
        // The notes screen receives the loaded session as a Serializable Agenda whose id is the
        // opened agenda id.
        assertEquals("1", agenda.getAgendaID());

        // Builds SaveNotes from the very intent the detail page sent, as the system would.
        SaveNotes notes = Robolectric.buildActivity(SaveNotes.class, intent).setup().get();
        assertEquals("Opening keynote", text(notes, R.id.notes_title));
        ((EditText) notes.findViewById(R.id.note)).setText("Ask about the workshops");
        notes.findViewById(R.id.save_button).performClick();
        assertTrue(notes.isFinishing());

        // A new SaveNotes for the same intent reads the note back from preferences under agenda id
        // "1".
        SaveNotes again = Robolectric.buildActivity(SaveNotes.class, intent).setup().get();
        assertEquals("Ask about the workshops", text(again, R.id.note));
    }

    @Test
    public void surveyQuestionsOpenOneAfterAnotherUntilTheLast() throws Exception {
        openLoaded("42", "2");
        // Agenda 2 carries survey questions, and the first one is expected to open on its own once
        // the session loads.
        assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().size() == 1, 10000));
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(first.getWindow().getDecorView()).contains("alertTitle: 1. Was the panel useful?"));
        // Any choice calls showDialogSurvey(1), as AlertDialogControllerSurvey's listener shows,
        // and that opens the question titled "2.".
        first.getListView().performItemClick(null, 0, 0);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(second.getWindow().getDecorView()).contains("alertTitle: 2. Would you come again?"));
        second.getListView().performItemClick(null, 1, 1);
        // This only lets the looper run for half a second, so a late third dialog would be counted
        // below.
        waitFor(() -> false, 500);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertFalse(second.isShowing());
    }

    @Test
    public void upClosesTheScreen() throws Exception {
        startApp("42", "100");
        AgendaDetailPage page = open("");
        // tapUp clicks the toolbar's ImageButton children, which include the navigation button,
        // and that is expected to finish the screen.
        Launcher.tapUp(page);
        assertTrue(page.isFinishing());
    }
}
