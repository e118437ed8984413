/*
 * Models a call queue read from JSON by Gson, with its agents, waiting callers, statistics and the
 * phones that can join it, each as a nested Serializable type. Equality and hashing for a queue
 * cover only id, waiting count, name, agents and phones, so two queues that differ only in
 * callers, statistics, priority flag or local number are equal. isCurrentUserAgent ties the model
 * to the stored user by comparing each agent's contact id with the one from PreferencesHelper.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import app.sync.PreferencesHelper;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class Queue implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("inQueueCount")
    private int inQueueCount;
    @SerializedName("showQueuePriority")
    private boolean showQueuePriority;
    @SerializedName("name")
    private String name;
    @SerializedName("agents")
    private List<Agent> agents;
    @SerializedName("callers")
    private List<Caller> callers;
    @SerializedName("queueStatistics")
    private QueueStatistics queueStatistics;
    @SerializedName("phones")
    private List<QueuePhone> phones;
    @SerializedName("localNumber")
    private String localNumber;

    public List<Agent> getAgents() {
        return agents;
    }

    public List<Caller> getCallers() {
        return callers;
    }

    public long getId() {
        return id;
    }

    public String getLocalNumber() {
        return localNumber;
    }

    public List<QueuePhone> getPhones() {
        return phones;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Queue.class != o.getClass()) return false;
        Queue queue = (Queue) o;
        return id == queue.id &&
                inQueueCount == queue.inQueueCount &&
                Objects.equals(name, queue.name) &&
                Objects.equals(agents, queue.agents) &&
                Objects.equals(phones, queue.phones);
    }

    public QueueStatistics getQueueStatistics() {
        return queueStatistics;
    }

    public boolean isShowQueuePriority() {
        return showQueuePriority;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads the current user's contact id once, then scans agents, skipping null agents and agents
     * without a contact id, and returns on the first match. Example: user id 42 with agents [null,
     * agent with no id, agent 42] returns true at the third. The agents list itself must be
     * non-null.
     */
    public boolean isCurrentUserAgent() {
        long contactId = PreferencesHelper.getUserInformation().getContactId();
        for (Agent agent : agents) {
            // getContactId returns a Long, which unboxes here for a numeric comparison against the
            // primitive user id; the null check before it keeps unboxing from throwing.
            if (agent != null && agent.getContactId() != null && agent.getContactId() == contactId) {
                    return true;
            }
        }

        return false;
    }

    /**
     * Hashes the same five fields that equals compares, so equal queues hash alike.
     */
    @Override public int hashCode() {

        return Objects.hash(id, inQueueCount, name, agents, phones);
    }

    /**
     * inQueueCount and name feed equals and hashCode, so a queue held in a hash-based collection
     * must be removed before either is changed and added back after.
     */
    public void setInQueueCount(int inQueueCount) {
        this.inQueueCount = inQueueCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Statistics are outside equals, so replacing them does not change a queue's hash.
     */
    public void setQueueStatistics(QueueStatistics queueStatistics) {
        this.queueStatistics = queueStatistics;
    }

    /**
     * Call totals and average wait for one queue; equality and hashing use all four numbers.
     */
    public static class QueueStatistics implements Serializable {

        @SerializedName("callCount")
        private int callCount;
        @SerializedName("answeredCalls")
        private int answeredCalls;
        @SerializedName("missedCalls")
        private int missedCalls;
        @SerializedName("avgWaitingTime")
        private int avgWaitingTime;

        public QueueStatistics(int callCount, int answeredCalls, int missedCalls, int avgWaitingTime) {
            this.callCount = callCount;
            this.answeredCalls = answeredCalls;
            this.missedCalls = missedCalls;
            this.avgWaitingTime = avgWaitingTime;
        }

        public int getAnsweredCalls() {
            return answeredCalls;
        }

        public int getAvgWaitingTime() {
            return avgWaitingTime;
        }

        public int getCallCount() {
            return callCount;
        }

        public int getMissedCalls() {
            return missedCalls;
        }

        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || QueueStatistics.class != o.getClass()) return false;
            QueueStatistics that = (QueueStatistics) o;
            return callCount == that.callCount &&
                    answeredCalls == that.answeredCalls &&
                    missedCalls == that.missedCalls &&
                    avgWaitingTime == that.avgWaitingTime;
        }

        @Override public int hashCode() {
            return Objects.hash(callCount, answeredCalls, missedCalls, avgWaitingTime);
        }
    }

    /**
     * A phone that can be attached to a queue, with an added flag and an icon code.
     */
    public static class QueuePhone implements Serializable {
        @SerializedName("id")
        private long id;
        @SerializedName("name")
        private String name;
        @SerializedName("priority")
        private int priority;
        @SerializedName("added")
        private boolean added;
        @SerializedName("icon")
        private int icon;

        /**
         * Priority is not a constructor argument, so it stays 0 unless Gson fills it.
         */
        public QueuePhone(long id, String name, boolean added, int icon) {
            this.id = id;
            this.name = name;
            this.added = added;
            this.icon = icon;
        }

        public int getIcon() {
            return icon;
        }

        public long getId() {
            return id;
        }

        public int getPriority() {
            return priority;
        }

        public boolean isAdded() {
            return added;
        }

        public void setAdded(boolean added) {
            this.added = added;
        }

        /**
         * Compares id, added flag and name only; priority and icon don't affect equality or hash,
         * while setAdded changes both.
         */
        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || QueuePhone.class != o.getClass()) return false;
            QueuePhone that = (QueuePhone) o;
            return id == that.id &&
                    added == that.added &&
                    Objects.equals(name, that.name);
        }

        public String getName() {
            return name;
        }

        @Override public int hashCode() {
            return Objects.hash(id, name, added);
        }
    }

    /**
     * A queue member identified by contact id or by an external number, with a call count and its
     * own phone list.
     */
    public static class Agent implements Serializable {
        @SerializedName("contactId")
        private Long contactId;
        @SerializedName("externalAgentPhonenumber")
        private String externalAgentPhonenumber;
        @SerializedName("callCount")
        private int callCount;
        @SerializedName("phones")
        private List<QueuePhone> phones;

        /**
         * Phones stays null unless Gson fills it.
         */
        public Agent(Long contactId, String externalAgentPhonenumber, int callCount) {
            this.contactId = contactId;
            this.externalAgentPhonenumber = externalAgentPhonenumber;
            this.callCount = callCount;
        }

        public int getCallCount() {
            return callCount;
        }

        public Long getContactId() {
            return contactId;
        }

        public String getExternalAgentPhonenumber() {
            return externalAgentPhonenumber;
        }

        public List<QueuePhone> getPhones() {
            return phones;
        }

        public void setCallCount(int callCount) {
            this.callCount = callCount;
        }

        /**
         * Includes phones and callCount, so setCallCount changes an agent's equality and hash and
         * therefore those of its queue.
         */
        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || Agent.class != o.getClass()) return false;
            Agent agent = (Agent) o;
            return callCount == agent.callCount &&
                    Objects.equals(contactId, agent.contactId) &&
                    Objects.equals(externalAgentPhonenumber, agent.externalAgentPhonenumber) &&
                    Objects.equals(phones, agent.phones);
        }

        @Override public int hashCode() {
            return Objects.hash(contactId, externalAgentPhonenumber, callCount, phones);
        }
    }

    /**
     * A waiting caller with name, number and call start time; the start time is read from the JSON
     * key callStartet as spelled there.
     */
    public static class Caller implements Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("phonenumber")
        private String phoneNumber;
        @SerializedName("callStartet")
        private long callStarted;

        public long getCallStarted() {
            return callStarted;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || Caller.class != o.getClass()) return false;
            Caller that = (Caller) o;
            return Objects.equals(name, that.name) &&
                    Objects.equals(phoneNumber, that.phoneNumber) &&
                    callStarted == that.callStarted;
        }

        @Override public int hashCode() {
            return Objects.hash(name, phoneNumber, callStarted);
        }
    }

    /**
     * Wraps a caller list under the JSON key CallerQueue.
     */
    public static class CallerQueue implements Serializable {
        @SerializedName("CallerQueue")
        private List<Caller> callers;

        public CallerQueue(List<Caller> callers) {
            this.callers = callers;
        }

        public List<Caller> getCallers() {
            return callers;
        }
    }
}
