/*
 * Raw Predicate whose test depends on the type code given at construction. Type 0 treats target as
 * a department ListItem and matches a ContactGroup whose id equals its departmentId. Any other
 * type treats target as a QueueCallerLeftEvent and matches a Queue.Caller with the same phone
 * number. and, negate and or use the Predicate defaults for every type.
 */
package app.adapters;

import java.util.function.Predicate;

import java.util.Objects;

import app.amqp.queue.QueueCallerLeftEvent;
import app.model.ContactGroup;
import app.model.Queue;

public final class FilterPredicate implements Predicate {
	public final int type;
	public final Object target;

	public FilterPredicate(Object obj, int type) {
		this.type = type;
		this.target = obj;
	}

	@Override
	public final boolean test(Object obj) {
		switch (this.type) {
			case 0:
				ContactsAdapter.ListItem listItem = (ContactsAdapter.ListItem) this.target;
				// departmentId is unboxed, so a ListItem without a department id throws
				// NullPointerException.
				return ((ContactGroup) obj).id == listItem.departmentId.longValue();
			default:
				QueueCallerLeftEvent queueCallerLeftEvent = (QueueCallerLeftEvent) this.target;
				Queue.Caller caller = (Queue.Caller) obj;
				// Objects.equals lets two null phone numbers match.
				return Objects.equals(caller.getPhoneNumber(), queueCallerLeftEvent.getCaller().getPhoneNumber());
		}
	}

	@Override
	public Predicate and(Predicate predicate) {
		switch (this.type) {
			case 0:
				return Predicate.super.and(predicate);
			default:
				return Predicate.super.and(predicate);
		}
	}

	@Override
	public Predicate negate() {
		switch (this.type) {
			case 0:
				return Predicate.super.negate();
			default:
				return Predicate.super.negate();
		}
	}

	@Override
	public Predicate or(Predicate predicate) {
		switch (this.type) {
			case 0:
				return Predicate.super.or(predicate);
			default:
				return Predicate.super.or(predicate);
		}
	}
}
