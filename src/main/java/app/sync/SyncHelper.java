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

import app.logging.Logger2;

import ef.b_2;
import ef.d_2;
import ef.x_2;

import app.api.CallStatus;
import app.api.FoldersResponse;
import app.api.IdsResponse;
import app.api.ItemsResponse;
import app.api.LabelsResponse;
import app.api.SettingsResponse;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static entry points for the sync requests. Each helper stores a result only when response.a()
 * holds and the body is non-null. Every path, failure included, calls onDone, so a waiting caller
 * always hears back.
 */
public class SyncHelper {
  public static final ArrayList<Long> pendingIds = new ArrayList<>();
  public static final HashMap<Long, Long> idMap = new HashMap<>();
  public static boolean syncing = false;
  public static final Long minIntervalMs = 1000L;
  /**
   * -1 means no run has started yet, so the first runSync call is never skipped.
   */
  public static long lastRunMillis = -1L;

  public SyncHelper() {
  }

  /**
   * Each call starts a fresh thread. The lock only serialises starting it.
   */
  public static synchronized void startWorker(ContactCache cache) {
    (new Thread(new ActionRunnable(cache, 10))).start();
  }

  /**
   * Reports true only for a response that passes a() and carries an active or incoming call. Every
   * other outcome, failure included, reports false.
   */
  public static void checkCallStatus(final SyncHelper.StatusCallback callback) {
    RestClient.getApi().getCallStatus().v(new d_2<CallStatus>() {
      @Override
      public void b(b_2<CallStatus> call, x_2<CallStatus> response) {
        CallStatus status = response.b;
        if (response.a() && status != null
            && (status.getActiveCall() != null || status.getIncomingCall() != null)) {
          callback.onResult(true);
          return;
        }

        callback.onResult(false);
      }

      @Override
      public void d(b_2<CallStatus> call, Throwable error) {
        // An EOFException is not logged but still reports false.
        if (!(error instanceof EOFException)) {
          StringBuilder message = new StringBuilder("getCallStatus failed: ");
          message.append(error.getMessage());
          Logger2.log("SyncHelper", message.toString());
        }

        callback.onResult(false);
      }
    });
  }

  public static void syncLabels(final ContactsStore store, final SyncHelper.Callback callback) {
    RestClient.getApi().getLabels().v(new d_2<LabelsResponse>() {
      @Override
      public void b(b_2<LabelsResponse> call, x_2<LabelsResponse> response) {
        LabelsResponse body = response.b;
        if (response.a() && body != null) {
          ArrayList<Contact> contacts = new ArrayList<>();
          LabelsResponse.UserLabel[] userLabels = body.getUserLabels();

          // Both label arrays are iterated without a null check, so the body must carry both. User
          // labels come before group labels in the saved list, and empty arrays still save an
          // empty list.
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
      public void d(b_2<LabelsResponse> call, Throwable error) {
        error.getMessage();
        callback.onDone();
      }
    });
  }

  public static void syncItems(final ContactCache cache, final SyncHelper.Callback callback) {
    RestClient.getApi().getItems().v(new d_2<ItemsResponse>() {
      @Override
      public void b(b_2<ItemsResponse> call, x_2<ItemsResponse> response) {
        ItemsResponse body = response.b;
        if (response.a() && body != null) {
          List<ItemsResponse.Item> items = body.getItems();
          // A null item list leaves the cache as it was. An empty list still replaces it.
          if (items != null) {
            cache.setContacts(items);
          }
        }

        callback.onDone();
      }

      @Override
      public void d(b_2<ItemsResponse> call, Throwable error) {
        error.getMessage();
        callback.onDone();
      }
    });
  }

  public static void syncFolders(final ContactStore store, final SyncHelper.Callback callback) {
    RestClient.getApi().getFolders().v(new d_2<FoldersResponse>() {
      @Override
      public void b(b_2<FoldersResponse> call, x_2<FoldersResponse> response) {
        FoldersResponse body = response.b;
        if (response.a() && body != null) {
          store.setFolders(body.getFolders());
        }

        callback.onDone();
      }

      @Override
      public void d(b_2<FoldersResponse> call, Throwable error) {
        error.getMessage();
        callback.onDone();
      }
    });
  }

  public static void syncIds(final ContactsStore store, final SyncHelper.Callback callback) {
    RestClient.getApi().getIds().v(new d_2<IdsResponse>() {
      @Override
      public void b(b_2<IdsResponse> call, x_2<IdsResponse> response) {
        IdsResponse body = response.b;
        if (response.a() && body != null) {
          List<Long> ids = body.getIds();
          // A null id list leaves the favorites untouched. An empty list is still passed on.
          if (ids != null) {
            store.setFavorites(ids, true);
          }
        }

        callback.onDone();
      }

      @Override
      public void d(b_2<IdsResponse> call, Throwable error) {
        error.getMessage();
        callback.onDone();
      }
    });
  }

  public static void syncSettings(final ContactStore store, final SyncHelper.Callback callback) {
    RestClient.getApi().getSettings().v(new d_2<SettingsResponse>() {
      @Override
      public void b(b_2<SettingsResponse> call, x_2<SettingsResponse> response) {
        SettingsResponse body = response.b;
        if (response.a() && body != null) {
          // Settings are stored before options.
          store.setSettings(body.getSettings());
          store.setOptions(body.getOptions());
        }

        callback.onDone();
      }

      @Override
      public void d(b_2<SettingsResponse> call, Throwable error) {
        error.getMessage();
        callback.onDone();
      }
    });
  }

  public static void syncContacts(final ContactStore store, final SyncHelper.Callback callback) {
    RestClient.getApi().getQueues().v(new d_2<List<Queue>>() {
      @Override
      public void b(b_2<List<Queue>> call, x_2<List<Queue>> response) {
        List<Queue> queues = response.b;
        if (response.a() && queues != null) {
          // Queues are stored here despite the method name. On failure the store keeps its
          // previous queues.
          store.setQueues(queues);
        }

        callback.onDone();
      }

      @Override
      public void d(b_2<List<Queue>> call, Throwable error) {
        error.getMessage();
        callback.onDone();
      }
    });
  }

  public static void syncCalls(final CallStore store, final SyncHelper.Callback callback) {
    RestClient.getApi().getVoicemails().v(new d_2<List<Voicemail>>() {
      @Override
      public void b(b_2<List<Voicemail>> call, x_2<List<Voicemail>> response) {
        List<Voicemail> voicemails = response.b;
        if (response.a() && voicemails != null) {
          // On failure the store keeps its previous voicemails.
          store.setVoicemails(voicemails);
        }

        callback.onDone();
      }

      @Override
      public void d(b_2<List<Voicemail>> call, Throwable error) {
        error.getMessage();
        callback.onDone();
      }
    });
  }

  /**
   * Throttle: a call within minIntervalMs of the previous start is dropped, not queued. For
   * example, with the last start at 5000 ms, a call at 5800 is skipped and a call at 6000 runs.
   * The interval counts from when the previous run started, not when it ended.
   */
  public static void runSync(ContactsStore router, ContactCache cache, ContactStore store, CallStore history) {
    // Skip when the previous run started less than minIntervalMs ago
    if (lastRunMillis != -1L && System.currentTimeMillis() < lastRunMillis + minIntervalMs) {
    } else {
      // The timestamp is taken before the thread starts, so a call right after this one is
      // throttled.
      lastRunMillis = System.currentTimeMillis();
      (new Thread(new SyncTask(cache, store, router, history))).start();
    }
  }

  public interface Callback {
    void onDone();
  }

  public interface StatusCallback {
    void onResult(boolean success);
  }
}
