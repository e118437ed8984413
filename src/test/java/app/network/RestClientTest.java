/*
 * Runs RestClient's API against a StubBackend. The backend is started before each test from the
 * default data file and stopped after it. Before each test the client is reset, pointed at the
 * backend's base URL and logged in, and the returned user is saved through PreferencesHelper,
 * where the token test later reads the access token. After each test the client is reset and its
 * base URL cleared. Each test calls one group of endpoints and usually lists again after a change
 * to see the backend's new state.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.model.CallRecord;
import app.model.Queue;
import app.model.SortRequest;
import app.model.Voicemail;
import app.notification.NotificationSelection;
import app.request.AddCallRequest;
import app.request.AttendedTransferRequest;
import app.request.CreateNoteRequest;
import app.request.LoginRequest;
import app.request.OtpRequest;
import app.response.CallStatus;
import app.response.ItemsResponse;
import app.response.LabelsResponse;
import app.response.SettingsResponse;
import app.response.UserInformation;
import app.sync.PreferencesHelper;

import backend.StubBackend;

import java.io.EOFException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/**
 * The app's REST client against the stand-in backend (stubs/server): each call group changes or
 * returns the backend's state. Every test starts signed in as the seeded user Anna (employee 101).
 */
@RunWith(RobolectricTestRunner.class)
public class RestClientTest {
    private StubBackend backend;

    @Before
    public void signIn() throws Exception {
        // A new backend for every test, loaded from the same data file, so each test starts from
        // the seeded state whatever earlier tests changed.
        backend = StubBackend.start(0, StubBackend.defaultDataFile());
        RestClient.reset();
        RestClient.baseUrl = backend.baseUrl();
        // Logs in as the seeded user with client id "client-1", the same client id the
        // notification selection test uses.
        UserInformation user = RestClient.getApi().login(new LoginRequest("anna@nordlys.example", "anna-pass", "client-1")).execute().body();
        PreferencesHelper.saveUserInformation(user);
    }

    @After
    public void stop() {
        RestClient.reset();
        RestClient.baseUrl = null;
        backend.stop();
    }

    @Test
    public void loginChecksTheCredentialsAndSaysWhenAOneTimePasswordIsNeeded() throws Exception {
        // A wrong password is refused with 401; this login is separate from the one saved before
        // the test.
        assertEquals(401, RestClient.getApi().login(new LoginRequest("anna@nordlys.example", "wrong", "c")).execute().code());

        UserInformation anna = PreferencesHelper.getUserInformation();
        assertEquals(101L, anna.getUserId());
        assertNotNull(anna.getAccessToken());
        // The saved login also carries message-broker details, including the virtual host checked
        // next.
        assertTrue(anna.hasAmqpDetails());
        assertEquals("myfone", anna.getEventVHost());

        UserInformation clara = RestClient.getApi().login(new LoginRequest("clara@nordlys.example", "clara-pass", "c")).execute().body();
        assertTrue(clara.requiresOtp());
        // The one-time password request goes out with the second user's first token, which is
        // cleared afterwards so the next login is sent without it.
        RestClient.accessToken = clara.getAccessToken();
        RestClient.getApi().editMail(new OtpRequest("clara@nordlys.example")).execute();
        RestClient.accessToken = null;
        // The backend reports the code it generated for employee 103, and the second login uses
        // that code as the password.
        String oneTimePassword = backend.oneTimePassword(103L);
        UserInformation signedIn = RestClient.getApi().login(new LoginRequest("clara@nordlys.example", oneTimePassword, "c")).execute().body();
        assertFalse(signedIn.requiresOtp());
        assertNotNull(signedIn.getRefreshToken());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallRetried() throws Exception {
        String before = PreferencesHelper.getUserInformation().getAccessToken();
        // With every issued token expired, the call below can succeed only if the client refreshes
        // its token and retries, and the saved token must then differ from before.
        backend.expireAccessTokens();

        Response<List<Queue>> queues = RestClient.getApi().getQueues().execute();

        assertTrue(queues.isSuccessful());
        assertNotEquals(before, PreferencesHelper.getUserInformation().getAccessToken());
    }

    @Test
    public void contactsAndFavourites() throws Exception {
        LabelsResponse contacts = RestClient.getApi().getContacts().execute().body();
        assertEquals("Mikkel Sand", contacts.getUserLabels()[0].getContact().getName());
        assertEquals(4, contacts.getGroupLabels().length);

        RestClient.getApi().setFavoriteContact(3001L).execute();
        RestClient.getApi().deleteFavoriteContact(1002L).execute();

        // The expected list is 2001 from the seeded data plus the added 3001, with 1002 absent
        // after its deletion.
        assertEquals(List.of(2001L, 3001L), RestClient.getApi().getFavoriteContacts().execute().body().getIds());
    }

    @Test
    public void queueAgentsAreAddedAndRemoved() throws Exception {
        RestClient.getApi().addExternalAgent(202L, "+4599887766").execute();
        // The second queue in the list is expected to hold two agents once the external number has
        // been added.
        assertEquals(2, RestClient.getApi().getQueues().execute().body().get(1).getAgents().size());

        // The three ids pick queue 202 and the agent phone entry to delete, which leaves that
        // queue with one agent.
        RestClient.getApi().deleteQueueAgentPhone(202L, 103L, 7004L).execute();
        assertEquals(1, RestClient.getApi().getQueues().execute().body().get(1).getAgents().size());
    }

    @Test
    public void voicemailsAreListedPlayableAndDeleted() throws Exception {
        List<Voicemail> voicemails = RestClient.getApi().getVoicemails().execute().body();
        assertEquals(2, voicemails.size());
        try (InputStream audio = new URL(voicemails.get(0).getSoundFileUrl()).openStream()) {
            // A WAV file starts with the ASCII bytes "RIFF", so four bytes are enough to show that
            // real audio came back.
            assertEquals("RIFF", new String(audio.readNBytes(4), "US-ASCII"));
        }

        RestClient.getApi().deleteVoicemails(new Long[] { voicemails.get(0).getId() }).execute();

        assertEquals(1, RestClient.getApi().getVoicemails().execute().body().size());
    }

    @Test
    public void callHistoryEntriesAreDeleted() throws Exception {
        // Three records in the seeded history; deleting 9002 must leave two, none with that id.
        assertEquals(3, RestClient.getApi().getCallHistory().execute().body().size());

        RestClient.getApi().deleteCallHistory(new Long[] { 9002L }).execute();

        List<CallRecord> history = RestClient.getApi().getCallHistory().execute().body();
        assertEquals(2, history.size());
        assertFalse(history.stream().anyMatch(r -> r.getId() == 9002L));
    }

    @Test
    public void aSavedNoteIsInTheNextListUntilDeleted() throws Exception {
        ItemsResponse.CachedName saved = RestClient.getApi().createEmployeeNote(101L, new CreateNoteRequest("Back at 14", "1001")).execute().body();
        assertEquals("Back at 14", saved.getText());
        // The saved note is looked up by id 101, the employee id it was created for, and must
        // disappear after the delete.
        assertTrue(RestClient.getApi().getEmployeeNotes().execute().body().getItems().stream().anyMatch(n -> n.getId() == 101L));

        RestClient.getApi().deleteEmployeeNote(101L).execute();

        assertFalse(RestClient.getApi().getEmployeeNotes().execute().body().getItems().stream().anyMatch(n -> n.getId() == 101L));
    }

    @Test
    public void activatingAProfileChangesWhatIsActive() throws Exception {
        SettingsResponse settings = RestClient.getApi().activateProfile(302L).execute().body();

        assertTrue(settings.getSettings().stream().anyMatch(p -> p.getId() == 302L && p.isActive()));
        // After activating profile 302, the first active profile's name changes, and the profile's
        // first incoming-call rule is read back by id.
        assertEquals("In a meeting", RestClient.getApi().getActiveProfiles().execute().body().getNames().get(0).getName());
        assertEquals("Forward to Bo", RestClient.getApi().getProfileById(302L).execute().body().getIncomingCalls().get(0).getTitle());
    }

    @Test
    public void widgetsAreSavedAndReadBack() throws Exception {
        // A QUEUES widget that lists queue 202; after the update, getWidgets is expected to return
        // exactly this one entry with its category kept.
        SortRequest queues = new SortRequest(SortRequest.Category.QUEUES, new Long[] { 202L }, 1.0);

        RestClient.getApi().updateWidgets(Collections.singletonList(queues)).execute();

        List<SortRequest> widgets = RestClient.getApi().getWidgets().execute().body();
        assertEquals(1, widgets.size());
        assertEquals(SortRequest.Category.QUEUES, widgets.get(0).getCategory());
    }

    @Test
    public void anAttendedTransferHandsTheCallOn() throws Exception {
        RestClient.getApi().addCall(new AddCallRequest("+4531415926")).execute();
        CallStatus status = RestClient.getApi().getCallStatus().execute().body();
        assertTrue(status.hasActiveCall());
        assertEquals("+4531415926", status.getPhoneNumber());

        // The call is handed to a second number; completing the transfer is expected to leave no
        // active call.
        RestClient.getApi().startAttendedTransfer(new AttendedTransferRequest("+4570201002")).execute();
        RestClient.getApi().completeAttendedTransfer().execute();

        // No call any more: the empty answer, which the app's callers read as "no call".
        try {
            RestClient.getApi().getCallStatus().execute();
            // Parsing the empty answer throws EOFException, the expected path; any status that
            // parses fails the test here.
            throw new AssertionError("a call is still reported");
        } catch (EOFException expected) {
        }
        // The handed-on call adds a fourth record to the three seeded ones.
        assertEquals(4, RestClient.getApi().getCallHistory().execute().body().size());
    }

    @Test
    public void pushNotificationSelectionsAreCreatedAndDeleted() throws Exception {
        NotificationSelection missedCalls = new NotificationSelection();
        missedCalls.setType("missedcall");

        // The selection is created for "client-1", and its server-side id is kept for the delete
        // below.
        String id = RestClient.getApi().createNotificationSelection("client-1", missedCalls).execute().body().getId();
        assertEquals("missedcall", RestClient.getApi().getNotificationSelections("client-1").execute().body().get(0).getType());

        RestClient.getApi().deleteNotificationSelection(id).execute();
        // After its one selection is deleted, "client-1" has none left.
        assertTrue(RestClient.getApi().getNotificationSelections("client-1").execute().body().isEmpty());
    }
}
