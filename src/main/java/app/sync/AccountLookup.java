/*
 * Linear searches over queue data: an agent within one queue by contact id or else phone number,
 * and a queue in an array by id, with null for a null array or no match.
 */
package app.sync;

import app.model.Queue;

/** Lookups for queues and their agents. */
public class AccountLookup {

    /**
     * The first matching agent wins; phone numbers, compared ignoring case, are used only when
     * contactId is null, and null means no agent matched.
     */
    public static Queue.Agent findAccount(Queue account, Long contactId, String externalPhoneNumber) {
        Queue.Agent result = null;

        for(Queue.Agent agent : account.getAgents()) {
            if (contactId != null && contactId.equals(agent.getContactId())) {
                result = agent;
                break;
            } else if (contactId == null && agent.getExternalAgentPhonenumber() != null && agent.getExternalAgentPhonenumber().equalsIgnoreCase(externalPhoneNumber)) {
                result = agent;
                break;
            }

        }

        return result;
    }

    public static Queue findAccountById(Queue[] values, long id) {
        if (values == null) {
            return null;
        }

        for(Queue queue : values) {
            if (queue.getId() == id) {
                return queue;
            }
        }

        return null;
    }
}
