/*
 * Static Retrofit sync helpers. Each method enqueues one API request and, through an anonymous
 * callback, writes the parsed result into the given store, then reports completion through
 * SyncHelper.Callback. runSync throttles full sync runs with lastRunMillis and minIntervalMs and
 * starts a SyncTask thread that fires these helpers and the standalone sync callbacks together.
 * checkCallStatus instead reports a boolean through StatusCallback. The throttle state is static,
 * so every caller sees the same timestamp.
 */
package app.sync;

import app.contacts.CallStore;
import app.contacts.ContactCache;
import app.contacts.ContactStore;
import app.contacts.ContactsStore;
import app.messaging.ActionRunnable;
import app.model.Contact;
import app.model.Queue;
import app.model.Voicemail;
import app.network.RestClient;

import logging.Logger2;

import retrofit2.Call;
import retrofit2.Response;

import app.response.CallStatus;
import app.response.FoldersResponse;
import app.response.IdsResponse;
import app.response.ItemsResponse;
import app.response.LabelsResponse;
import app.response.SettingsResponse;
import java.io.EOFException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static entry points for the sync requests. Each helper stores a result only when response.isSuccessful()
 * holds and the body is non-null. Every path, failure included, calls onDone, so a waiting caller
 * always hears back.
 */
public class SyncHelper {
  public static final ArrayList<Long> pendingIds = new ArrayList<>();
  public static final HashMap<Long, Long> idMap = new HashMap<>();
  public static boolean syncing = false;
  /**
   * Minimum gap, in milliseconds, between the starts of two runSync runs; the boxed Long is
   * unboxed in the comparison there.
   */
  public static final Long minIntervalMs = 1000L;
  /**
   * Start time of the last accepted runSync call; -1 marks that none has run yet, which lets the
   * first call through.
   */
  public static long lastRunMillis = -1L;

  public SyncHelper() {
  }

  /**
   * Each call starts another thread running an ActionRunnable built from the cache and 10; the
   * class lock only serializes the starts.
   */
  public static synchronized void startWorker(ContactCache cache) {
    (new Thread(new ActionRunnable(cache, 10))).start();
  }

  /**
   * Runs the task on a new thread.
   */
  public static void runInBackground(Runnable task) {
    new Thread(task).start();
  }

  /**
   * Reports true only for a response that passes isSuccessful() and carries an active or incoming
   * call. Every other outcome, failure included, reports false.
   */
  public static void checkCallStatus(final SyncHelper.StatusCallback callback) {
    RestClient.getApi().getCallStatus().enqueue(new retrofit2.Callback<CallStatus>() {
      @Override
      public void onResponse(Call<CallStatus> call, Response<CallStatus> response) {
        CallStatus status = response.body();
        if (response.isSuccessful() && status != null
            && (status.getActiveCall() != null || status.getIncomingCall() != null)) {
          callback.onResult(true);
          // The early return keeps a true report from being followed by a false one, so each
          // response yields one onResult call.
          return;
        }

        callback.onResult(false);
      }

      @Override
      public void onFailure(Call<CallStatus> call, Throwable error) {
        // An EOFException is reported as false without a log line; any other error first logs its
        // message under the SyncHelper tag.
        if (!(error instanceof EOFException)) {
          StringBuilder message = new StringBuilder("getCallStatus failed: ");
          message.append(error.getMessage());
          Logger2.log("SyncHelper", message.toString());
        }

        callback.onResult(false);
      }
    });
  }

  /**
   * Fetches via getContacts() and flattens user labels and then group labels into one contact
   * list, in that order, before saving it on the ContactsStore. For example, 2 user labels and 1
   * group label give a 3-contact list with the group contact last.
   */
  public static void syncLabels(final ContactsStore store, final SyncHelper.Callback callback) {
    RestClient.getApi().getContacts().enqueue(new retrofit2.Callback<LabelsResponse>() {
      @Override
      public void onResponse(Call<LabelsResponse> call, Response<LabelsResponse> response) {
        LabelsResponse body = response.body();
        if (response.isSuccessful() && body != null) {
          ArrayList<Contact> contacts = new ArrayList<>();
          LabelsResponse.UserLabel[] userLabels = body.getUserLabels();

          for (LabelsResponse.UserLabel label : userLabels) {
            contacts.add(label.getContact());
          }

          LabelsResponse.GroupLabel[] groupLabels = body.getGroupLabels();

          for (LabelsResponse.GroupLabel label : groupLabels) {
            contacts.add(label.getContact());
          }

          store.saveContacts(contacts);
        }

        callback.onDone();
      }

      @Override
      public void onFailure(Call<LabelsResponse> call, Throwable error) {
        error.getMessage();
        callback.onDone();
      }
    });
  }

  /**
   * Fetches via getEmployeeNotes(). A null item list is treated like a failed request and leaves
   * the cache unchanged, while an empty list is still passed to setContacts.
   */
  public static void syncItems(final ContactCache cache, final SyncHelper.Callback callback) {
    RestClient.getApi().getEmployeeNotes().enqueue(new retrofit2.Callback<ItemsResponse>() {
      @Override
      public void onResponse(Call<ItemsResponse> call, Response<ItemsResponse> response) {
        ItemsResponse body = response.body();
        if (response.isSuccessful() && body != null) {
          List<ItemsResponse.CachedName> items = body.getItems();
          if (items != null) {
            cache.setContacts(items);
          }
        }

        callback.onDone();
      }

      @Override
      public void onFailure(Call<ItemsResponse> call, Throwable error) {
        error.getMessage();
        callback.onDone();
      }
    });
  }

  /**
   * Fetches via getActiveExchange() and hands the body's folder list to setFolders with no null
   * check on the list itself.
   */
  public static void syncFolders(final ContactStore store, final SyncHelper.Callback callback) {
    RestClient.getApi().getActiveExchange().enqueue(new retrofit2.Callback<FoldersResponse>() {
      @Override
      public void onResponse(Call<FoldersResponse> call, Response<FoldersResponse> response) {
        FoldersResponse body = response.body();
        if (response.isSuccessful() && body != null) {
          store.setFolders(body.getFolders());
        }

        callback.onDone();
      }

      @Override
      public void onFailure(Call<FoldersResponse> call, Throwable error) {
        error.getMessage();
        callback.onDone();
      }
    });
  }

  /**
   * Fetches via getFavoriteContacts(). A non-null id list goes to setFavorites with the flag true,
   * and a null list is skipped.
   */
  public static void syncIds(final ContactsStore store, final SyncHelper.Callback callback) {
    RestClient.getApi().getFavoriteContacts().enqueue(new retrofit2.Callback<IdsResponse>() {
      @Override
      public void onResponse(Call<IdsResponse> call, Response<IdsResponse> response) {
        IdsResponse body = response.body();
        if (response.isSuccessful() && body != null) {
          List<Long> ids = body.getIds();
          if (ids != null) {
            store.setFavorites(ids, true);
          }
        }

        callback.onDone();
      }

      @Override
      public void onFailure(Call<IdsResponse> call, Throwable error) {
        error.getMessage();
        callback.onDone();
      }
    });
  }

  /**
   * Fetches via getProfile(); setProfiles runs before setProfileActive, and both read from the
   * same body.
   */
  public static void syncSettings(final ContactStore store, final SyncHelper.Callback callback) {
    RestClient.getApi().getProfile().enqueue(new retrofit2.Callback<SettingsResponse>() {
      @Override
      public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {
        SettingsResponse body = response.body();
        if (response.isSuccessful() && body != null) {
          store.setProfiles(body.getSettings());
          store.setProfileActive(body.getOptions());
        }

        callback.onDone();
      }

      @Override
      public void onFailure(Call<SettingsResponse> call, Throwable error) {
        error.getMessage();
        callback.onDone();
      }
    });
  }

  /**
   * Fetches the queue list via getQueues() and passes it whole to setQueues.
   */
  public static void syncContacts(final ContactStore store, final SyncHelper.Callback callback) {
    RestClient.getApi().getQueues().enqueue(new retrofit2.Callback<List<Queue>>() {
      @Override
      public void onResponse(Call<List<Queue>> call, Response<List<Queue>> response) {
        List<Queue> queues = response.body();
        if (response.isSuccessful() && queues != null) {
          store.setQueues(queues);
        }

        callback.onDone();
      }

      @Override
      public void onFailure(Call<List<Queue>> call, Throwable error) {
        error.getMessage();
        callback.onDone();
      }
    });
  }

  /**
   * Fetches the voicemail list via getVoicemails() and passes it whole to CallStore.setVoicemails.
   */
  public static void syncCalls(final CallStore store, final SyncHelper.Callback callback) {
    RestClient.getApi().getVoicemails().enqueue(new retrofit2.Callback<List<Voicemail>>() {
      @Override
      public void onResponse(Call<List<Voicemail>> call, Response<List<Voicemail>> response) {
        List<Voicemail> voicemails = response.body();
        if (response.isSuccessful() && voicemails != null) {
          store.setVoicemails(voicemails);
        }

        callback.onDone();
      }

      @Override
      public void onFailure(Call<List<Voicemail>> call, Throwable error) {
        error.getMessage();
        callback.onDone();
      }
    });
  }

  public static void runSync(ContactsStore router, ContactCache cache, ContactStore store, CallStore history) {
    // Skip when the previous run started less than minIntervalMs ago
    if (lastRunMillis != -1L && System.currentTimeMillis() < lastRunMillis + minIntervalMs) {
    } else {
      // Worked case: with lastRunMillis 10000 and the time now 10500, 10500 < 11000, so the call
      // is skipped; at 11000 it runs. A skipped call leaves lastRunMillis alone, so the window
      // counts from the last run that actually started. The timestamp is taken before the thread
      // starts.
      lastRunMillis = System.currentTimeMillis();
      (new Thread(new SyncTask(cache, store, router, history))).start();
    }
  }

  /**
   * Completion signal for the sync helpers and callbacks. It carries no result or error, so a
   * listener can only learn that a request finished.
   */
  public interface Callback {
    void onDone();
  }

  /**
   * Boolean result channel used by checkCallStatus.
   */
  public interface StatusCallback {
    void onResult(boolean success);
  }
}
