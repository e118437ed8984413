/*
 * Integration tests that run the app's event connection against a locally running message broker.
 * setUp opens a separate connection that acts as the sender, empties the user's queue, saves the
 * logged-in user's details and resets the sync timestamp. Each test then connects the app,
 * publishes JSON events through the sender, and polls until the app's stores or observers reflect
 * them. tearDown disconnects the app only if a client is still registered, then closes the sender.
 */
package amqp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import android.app.Activity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.eventbus.CallEvents;
import app.model.Queue;
import app.response.UserInformation;
import app.storage.CallHistoryStorage;
import app.sync.PreferencesHelper;
import app.sync.SyncHelper;
import dk.valdatro.myfone.utils.App;

/**
 * The app's live events against the local broker (tools/broker.sh start): the logged-in user's
 * event details as the stand-in backend's login gives them for employee 101 (stubs/backend-data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class AmqpClientTest {
    /**
     * Gives the app the virtual host, user, exchange and routing key that setUp and publish use
     * directly. Its queue name is also the queue that setUp purges and whose consumers the
     * foreground test counts.
     */
    static final String USER_JSON = "{\"userId\":101,\"employeeId\":101,\"contactId\":1001,\"initials\":\"AH\","
            + "\"eventHost\":\"127.0.0.1\",\"eventPort\":5672,\"eventVHost\":\"myfone\",\"eventUser\":\"myfone-events\","
            + "\"eventPassword\":\"events-local\",\"eventExchange\":\"myfone.events\","
            + "\"eventQueue\":\"myfone.employee.101\",\"eventRoutingKey\":\"employee.101\"}";

    private Connection backend;
    private Channel backendChannel;

    @Before
    public void setUp() throws Exception {
        // the backend's side: publishes events to the user's exchange
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("127.0.0.1");
        factory.setVirtualHost("myfone");
        factory.setUsername("myfone-events");
        factory.setPassword("events-local");
        backend = factory.newConnection();
        backendChannel = backend.createChannel();
        // Purging drops messages left by earlier runs, so each test sees only the events it
        // publishes itself.
        backendChannel.queuePurge("myfone.employee.101");
        // Parsed with the same Gson instance the event code uses, so the fields map the way the
        // app reads them.
        PreferencesHelper.saveUserInformation(CallEvents.gson.fromJson(USER_JSON, UserInformation.class));
        // -1 means no sync has run yet. The first test waits for this value to change as proof
        // that connecting started a sync.
        SyncHelper.lastRunMillis = -1L;
    }

    @After
    public void tearDown() throws Exception {
        // A test that has already disconnected leaves App.amqpClient null, so the disconnect runs
        // only when a client remains.
        if (App.amqpClient != null) {
            CleanupTasks.disconnectTask.run();
        }
        if (backend.isOpen()) {
            backend.close();
        }
    }

    @Test
    public void connectRunsTheSyncAndLogoutDisconnects() throws Exception {
        App.connectAmqp();
        AmqpClient client = App.amqpClient;
        assertNotNull(client);
        // Waits for the connection first, then for the sync timestamp to move away from the -1 set
        // in setUp.
        waitFor(client::isConnected);
        waitFor(() -> SyncHelper.lastRunMillis != -1L);

        // After the disconnect task runs, the client must be unregistered and its connection
        // closed.
        CleanupTasks.disconnectTask.run();
        assertEquals(null, App.amqpClient);
        assertTrue(!client.isConnected());
    }

    @Test
    public void aReturnToTheForegroundReplacesTheConnectionAndClosesTheOldOne() throws Exception {
        // setup() drives the activity through create, start and resume. The test relies on that
        // alone to connect the app, without calling connectAmqp.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        waitFor(() -> App.amqpClient != null && App.amqpClient.isConnected());
        AmqpClient first = App.amqpClient;

        screen.pause().stop();
        screen.start().resume();
        // All three must hold together: a different client is registered, that client is
        // connected, and the first one is closed.
        waitFor(() -> App.amqpClient != first && App.amqpClient.isConnected() && !first.isConnected());
        // The broker's consumer count is polled on its own 15-second deadline. A count of exactly
        // one shows the old consumer left instead of a second one being added.
        long end = System.currentTimeMillis() + 15000;
        while (backendChannel.consumerCount("myfone.employee.101") != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(1, backendChannel.consumerCount("myfone.employee.101"));
    }

    @Test
    public void callHistoryEventIsSavedAndPublished() throws Exception {
        BlockingQueue<Object> published = new LinkedBlockingQueue<>();
        // A blocking queue lets the test thread wait on notifications raised from other threads.
        // Each observer argument is collected.
        App.getCallCache().addObserver((observable, arg) -> published.add(arg));
        App.connectAmqp();
        waitFor(App.amqpClient::isConnected);

        // the second record goes to a list that the store already holds
        for (int id = 9101; id <= 9102; id++) {
            publish("{\"eventName\":\"CallHistory\",\"id\":" + id + ",\"remoteNumber\":\"+4528101003\","
                    + "\"callStartedTimestamp\":1700000000,\"duration\":42,\"isMissed\":true}");
            assertNotNull("no call history published", published.poll(10, TimeUnit.SECONDS));
        }
        CallHistoryStorage storage = (CallHistoryStorage) App.getCallCache().store;
        // The saved call history file must contain the later id, 9102, after both events.
        assertTrue(new String(Files.readAllBytes(storage.getCallHistoryFile().toPath())).contains("9102"));
    }

    @Test
    public void queueCallerJoinedReachesTheAccountStore() throws Exception {
        // Seeds the account with a single queue, id 3, with no callers, so the joined event has a
        // queue to land in.
        App.getAccountInfo().queues = new Queue[] {CallEvents.gson.fromJson("{\"id\":3,\"name\":\"Support\",\"callers\":[]}", Queue.class)};
        BlockingQueue<Object> published = new LinkedBlockingQueue<>();
        App.getAccountInfo().addObserver((observable, arg) -> published.add(arg));
        App.connectAmqp();
        waitFor(App.amqpClient::isConnected);

        publish("{\"eventName\":\"QueueCallerJoined\",\"queueId\":3,"
                + "\"caller\":{\"name\":\"Ann\",\"phonenumber\":\"+4512345678\",\"callStartet\":1700000000}}");

        Object arg;
        // Arguments that are not a CallEvent are skipped. Each poll waits up to 10 seconds, and
        // the test fails if one returns nothing.
        do {
            arg = published.poll(10, TimeUnit.SECONDS);
            assertNotNull("no queue change published", arg);
        } while (!(arg instanceof CallEvents.CallEvent));
        CallEvents.CallEvent event = (CallEvents.CallEvent) arg;
        assertEquals(2, event.type);
        assertEquals(Long.valueOf(3), event.queueId);
        // The queue in the store must now hold exactly one caller, with the number from the
        // payload.
        Queue queue = App.getAccountInfo().queues[0];
        assertEquals(1, queue.getCallers().size());
        assertEquals("+4512345678", queue.getCallers().get(0).getPhoneNumber());
    }

    @Test
    public void lostConnectionIsMadeAgainAndReportedEachTime() throws Exception {
        List<Boolean> changes = new ArrayList<>();
        // Builds the client directly, with a listener that records each connection state. The list
        // is read and written only under its own monitor, because the listener and the test run on
        // different threads.
        AmqpClient client = new AmqpClient(PreferencesHelper.getUserInformation(), connected -> {
            synchronized (changes) {
                changes.add(connected);
            }
        });
        // Registering the client means tearDown disconnects it as well.
        App.amqpClient = client;
        client.connect(null);
        waitFor(client::isConnected);

        // The broker script's drop command must exit with status 0, or the test fails before
        // waiting.
        Process drop = new ProcessBuilder("bash", "tools/broker.sh", "drop").inheritIO().start();
        assertEquals(0, drop.waitFor());

        // Three changes are expected: connected, lost and connected again. The next assertions
        // check that exact order: true, false, true.
        waitFor(() -> {
            synchronized (changes) {
                return changes.size() >= 3;
            }
        });
        synchronized (changes) {
            assertEquals(true, changes.get(0));
            assertEquals(false, changes.get(1));
            assertEquals(true, changes.get(2));
        }
        assertTrue(client.isConnected());
    }

    private void publish(String json) throws Exception {
        // The message is sent with no properties, as the JSON text encoded in UTF-8.
        backendChannel.basicPublish("myfone.events", "employee.101", null, json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The condition is checked before any sleep, so a condition already true returns at once.
     * Otherwise it is polled every 50 ms for up to 15 seconds. For example, a condition that turns
     * true after 2 seconds returns after about 40 sleeps.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
