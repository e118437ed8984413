package app.contacts;

import app.model.ConferenceRoom;
import app.model.Profile;
import app.model.Queue;
import app.model.SortRequest;
import app.response.AppointmentsResponse;
import app.response.FoldersResponse;
import app.response.UserInformation;
import app.sync.AccountLookup;
import app.sync.PreferencesHelper;

import java.util.List;
import java.util.Observable;

/**
 * Account-wide state: queues, profiles and the active profile, the home widget order, exchange
 * statuses and the user's own appointments, conference rooms, and the user's own status and
 * information. Each setter stores its value, then notifies observers with it.
 */
public class ContactStore extends Observable {
    public Queue[] queues;
    public List<Profile> profiles;
    /**
     * The active profile of the list, or null when none is active.
     */
    public Profile profile;
    /**
     * Whether profiles switch automatically; null until the profiles are loaded.
     */
    public Boolean profilesEnabled;
    public List<ConferenceRoom> conferenceRooms;
    public List<FoldersResponse.Folder> folders;
    /**
     * The user's own appointments, shown by both exchange widgets.
     */
    public List<AppointmentsResponse.Appointment> exchangeStatuses;
    /**
     * Null until the user's appointments have been read once; the exchange widgets may only be
     * added when it is true.
     */
    public Boolean hasExchange;
    public List<SortRequest> sortRequests;
    public Integer currentUserStatus;
    public UserInformation userInformation;

    public ContactStore() {
    }

    public void publish(Object arg) {
        setChanged();
        notifyObservers(arg);
    }

    public void setQueues(List<Queue> list) {
        this.queues = list.toArray(new Queue[0]);
        publish(this.queues);
    }

    /**
     * Linear search by id over the current queues; null when there are none or none matches.
     */
    public Queue findQueue(long id) {
        return AccountLookup.findAccountById(this.queues, id);
    }

    /**
     * The active profile becomes the first profile of the list that is marked active.
     */
    public void setProfiles(List<Profile> list) {
        this.profiles = list;
        Profile active = null;
        if (list != null) {
            for (Profile p : list) {
                if (p.isActive()) {
                    active = p;
                    break;
                }
            }
        }
        this.profile = active;
        publish(list);
    }

    public void setProfileActive(boolean enabled) {
        this.profilesEnabled = enabled;
        publish(this.profilesEnabled);
    }

    public void setConferenceRooms(List<ConferenceRoom> list) {
        this.conferenceRooms = list;
        publish(list);
    }

    public void setFolders(List<FoldersResponse.Folder> list) {
        this.folders = list;
        publish(list);
    }

    public void setUserFolders(List<AppointmentsResponse.Appointment> list) {
        this.exchangeStatuses = list;
        this.hasExchange = list != null;
        publish(list);
    }

    public List<SortRequest> getSortRequests() {
        return this.sortRequests;
    }

    /**
     * The home widget order, as read from and saved to the server.
     */
    public void setSortRequests(List<SortRequest> list) {
        this.sortRequests = list;
        publish(list);
    }

    public void updateCurrentUserStatus(int status) {
        this.currentUserStatus = status;
        publish(this.currentUserStatus);
    }

    /**
     * Also stores the user in the preferences, where the AMQP start and the REST client read it.
     */
    public void setUserInformation(UserInformation info) {
        this.userInformation = info;
        PreferencesHelper.saveUserInformation(info);
        publish(info);
    }
}
