/*
 * Runs one deferred action chosen by the integer kind, casting receiver and argument to the types
 * that kind expects. Kind 0 schedules a profile write, 1 loads a bitmap for a request callback, 2
 * and 3 update list view holders, 5 refreshes the home widget list and 6 shows decoded image bytes
 * in an overlay. Kind 4 decodes a JSON message named by an envelope's event name and applies it to
 * shared in-memory stores; most queue handlers work under a lock on CallEvents.class and then
 * publish a CallEvent describing the change. Every other kind is handled as a login error. A
 * receiver or argument of the wrong type fails with ClassCastException only when run executes.
 */
package app.events;

import logging.Logger2;

import app.ui.support.AppHelpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.profileinstaller.ProfileInstaller;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.LoginActivity;
import dk.valdatro.myfone.incomingcalls.CallOverlayService;
import dk.valdatro.myfone.utils.App;

import app.response.UserInformation;

import java.util.stream.Collectors;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import app.ui.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

import app.listeners.LoginAdListener;

import app.messaging.AvatarLoader;

import app.adapters.FilterPredicate;
import app.adapters.VoicemailAdapter;
import app.adapters.HomeWidgetAdapter;
import app.adapters.QueueListAdapter;

import app.eventbus.CallEvents;

import app.contacts.ContactStore;

import app.auth.AuthHelper;

import app.sync.AccountLookup;
import app.sync.PreferencesHelper;

import app.model.CallRecord;
import app.model.ConferenceRoom;
import app.model.Contact;
import app.model.Profile;
import app.model.Queue;
import app.model.Voicemail;

import app.tasks.ImageRequest;

import com.microsoft.graph.core.ClientException;

import app.amqp.favorite.FavoriteAddedEvent;
import app.amqp.favorite.FavoriteRemovedEvent;

import app.amqp.queue.QueueAgentAddedEvent;
import app.amqp.queue.QueueAgentRemovedEvent;
import app.amqp.queue.QueueAgentUpdatedEvent;
import app.amqp.queue.QueueCallerJoinedEvent;
import app.amqp.queue.QueueCallerLeftEvent;
import app.amqp.queue.QueueMemberAddedEvent;
import app.amqp.queue.QueueMemberRemovedEvent;
import app.amqp.queue.QueueStatisticsEvent;
import app.amqp.queue.QueueUpdatedEvent;

import app.amqp.employee.EmployeeDeletedEvent;
import app.amqp.employee.EmployeeProfileChangedEvent;
import app.amqp.employee.EmployeeStatusChangedEvent;

import app.amqp.conference.ConferenceUpdatedEvent;

import app.amqp.callhistory.CallHistoryEvent;

import app.amqp.voicemail.NewVoicemailEvent;

import app.amqp.EventEnvelope;

/**
 * All three fields are final and set once in the constructor, so a task can be built on one thread
 * and handed to a Handler, executor or frame callback to run later.
 */
public final class AmqpEventTask implements Runnable {

	/**
	 * What the action works on; its required type depends on kind, for example a HomeFragment for
	 * kind 5 or an EventEnvelope for kind 4.
	 */
	public final Object receiver;
	/**
	 * Payload for the action, such as the raw JSON body for kind 4, a list of widget items for
	 * kind 5 or image bytes for kind 6.
	 */
	public final Object argument;
	/**
	 * Selects the case in run: 0 to 6 each have their own branch, and any other value goes to the
	 * login error path.
	 */
	public final int kind;

	/**
	 * Stores its arguments without checking them, so type mismatches only show up when run casts
	 * them.
	 */
	public AmqpEventTask(Object receiver, Object argument, int kind) {
		this.kind = kind;
		this.receiver = receiver;
		this.argument = argument;
	}

	@Override
	public final void run() {
		// kind selects which deferred action this task performs
		switch (kind) {
			case 0: {
				// Kind 0 takes a ProfileInstallerInitializer with a Context. It posts the profile write on the
				// main looper after a randomized delay.
				ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) this.receiver;
				Context context = (Context) this.argument;
				// Throws NullPointerException at once when no initializer was given.
				Objects.requireNonNull(initializer);
				final Handler h;
				// Handler.createAsync exists from API 28 and posts messages that synchronous
				// barriers do not hold back; older versions fall back to a plain Handler on the
				// main looper.
				if (Build.VERSION.SDK_INT >= 28) {
					h = Handler.createAsync(Looper.getMainLooper());
				} else {
					h = new Handler(Looper.getMainLooper());
				}
				final Random random = new Random();
				// Math.max(1000, 1) is 1000, so jitter is 0 to 999 and the total delay lies
				// between 5000 and 5999 ms.
				final int jitter = random.nextInt(Math.max(1000, 1));
				// The delayed callback runs on the main thread, but the write itself starts a new
				// thread, so file work stays off the UI thread.
				h.postDelayed(() -> new Thread(() -> ProfileInstaller.writeProfile(context)).start(), 5000 + jitter);
				break;
			}
			case 1: {
				AvatarLoader avatarLoader = (AvatarLoader) this.receiver;
				ImageRequest request = (ImageRequest) this.argument;
				Objects.requireNonNull(avatarLoader);
				// Success and failure both go to the same request callback; any Exception from
				// loading, including a runtime one, reaches onError instead of escaping run.
				try {
					Bitmap bitmap = avatarLoader.loadBitmap();
					// An exception thrown by onSuccess itself is also caught and passed to
					// onError, so a callback can receive both calls for one request.
					request.callback.onSuccess(bitmap);
				} catch (Exception ex) {
					request.callback.onError(ex);
				}
				break;
			}
			case 2: {
				// Rebinds a queue row from a CallEvent by finding the queue whose id equals the
				// event's queueId in the event's own queue array.
				QueueListAdapter.QueueViewHolder holder = (QueueListAdapter.QueueViewHolder) this.receiver;
				Object arg = this.argument;
				long i = RecyclerView.NO_ID;
				// Intrinsics.checkNotNull throws with the given name when the holder or the
				// argument is null.
				Intrinsics.checkNotNull(holder, "this$0");
				Intrinsics.checkNotNull(arg, "$arg");

				final CallEvents.CallEvent args = (CallEvents.CallEvent) arg;

				Queue qu = null;
				// Linear search that stops at the first match; when the array holds no matching
				// queue, bind receives null.
				for (Queue q : args.queues) {
					if (q.getId() == args.queueId) {
						qu = q;
						break;
					}
				}

				holder.bind(qu);
				break;
			}
			case 3: {
				final VoicemailAdapter.VoicemailViewHolder holder = (VoicemailAdapter.VoicemailViewHolder) this.receiver;
				final String text = (String) this.argument;

				// Sets the holder's top text directly, so this task has to run on the thread that
				// owns the view, normally the main thread.
				holder.topText.setText(text);
				break;
			}
			case 4: {
				// The envelope supplies the event name and the argument is the raw JSON body; each
				// branch decodes that body with the shared Gson instance into its own event class.
				EventEnvelope eventEnvelope = (EventEnvelope) this.receiver;
				final String message = (String) this.argument;
				final String eventName = eventEnvelope.getEventName();

				// A null event name makes the string switch throw NullPointerException before any
				// handler runs.
				switch (eventName) {
					case "CallHistory": {
						final CallHistoryEvent callHistoryEvent = CallEvents.gson.fromJson(message, CallHistoryEvent.class);
						// A null result from Gson means the body held no object; the event is
						// logged and dropped without touching any store.
						if (callHistoryEvent == null) {
							Logger2.warn("AMQPEventHandler", "handleCallHistoryEvent failed");
							break;
						}
						// Reads the cached list, appends the new record at its end and writes the
						// list back through the setter, so the cache sees the change.
						final List<CallRecord> callCache = App.getCallCache().getCallRecords();
						callCache.add(new CallRecord(callHistoryEvent.getId(),
								callHistoryEvent.getBPhoneNumber(),
								callHistoryEvent.getCallStartedTimestamp(),
								callHistoryEvent.getRemoteNumber(),
								callHistoryEvent.getDuration(),
								callHistoryEvent.hasNoAPhoneNumber(),
								callHistoryEvent.isMissed(),
								callHistoryEvent.isOutgoing(),
								callHistoryEvent.getDeviceName()));
						App.getCallCache().setCallRecords(callCache);
						break;
					}
					case "FavoriteRemoved": {
						final FavoriteRemovedEvent favoriteRemovedEvent = CallEvents.gson.fromJson(message, FavoriteRemovedEvent.class);
						if (favoriteRemovedEvent == null) {
							Logger2.warn("AMQPEventHandler", "handleFavoriteRemovedEvent failed");
							break;
						}
						// Only the contact id is taken from the event; the contact store does the
						// removal.
						App.getContactStore().removeFavorite(favoriteRemovedEvent.getContactId());
						break;
					}

					case "QueueAgentUpdated": {
						final QueueAgentUpdatedEvent queueAgentUpdatedEvent = CallEvents.gson.fromJson(message, QueueAgentUpdatedEvent.class);

						// Queue lookups, the mutation and the publish all happen under one lock on
						// CallEvents.class, so queue events arriving on different threads are
						// applied one at a time. A break inside the block leaves the inner switch
						// and releases the lock.
						synchronized (CallEvents.class) {
							if (queueAgentUpdatedEvent == null || queueAgentUpdatedEvent.getQueueId() == null) {
								Logger2.warn("AMQPEventHandler", "handleQueueAgentUpdatedEvent failed2");
								break;
							}

							final ContactStore accountInfo = App.getAccountInfo();
							final Queue[] queues = accountInfo.queues;
							// The agent is matched in the found queue by contact id or external
							// phone number; with no queue the agent stays null and the same
							// failed1 warning is logged.
							Queue queue = AccountLookup.findAccountById(queues, queueAgentUpdatedEvent.getQueueId());
							Queue.Agent agent = queue != null ? AccountLookup.findAccount(queue, queueAgentUpdatedEvent.getContactId(), queueAgentUpdatedEvent.getExternalAgentPhonenumber()) : null;
							if (agent == null) {
								Logger2.warn("AMQPEventHandler", "handleQueueAgentUpdatedEvent failed1");
								break;
							}
							// Only the call count is copied from the event; the agent's other
							// fields keep their values.
							agent.setCallCount(queueAgentUpdatedEvent.getCallCount());

							// Subscribers get the queue id and the whole queue array; the type
							// values used here are 2 for queue-level changes, 3 agent update, 4
							// agent add, 5 agent remove, 7 member add and 8 member remove.
							final CallEvents.CallEvent args = new CallEvents.CallEvent();
							args.type = 3;
							args.queueId = queueAgentUpdatedEvent.getQueueId();
							args.queues = queues;
							if (queueAgentUpdatedEvent.getContactId() != null) {
								queueAgentUpdatedEvent.getContactId().longValue();
							}
							accountInfo.publish(args);
						}

						break;
					}

					case "NewVoicemail": {
						final NewVoicemailEvent newVoicemailEvent = CallEvents.gson.fromJson(message, NewVoicemailEvent.class);
						if (newVoicemailEvent == null) {
							Logger2.warn("AMQPEventHandler", "handleNewVoiceMailEvent failed1");
							break;
						}
						// The voicemail is built from the event's seven fields in the order the
						// constructor takes them and handed to the queue store.
						final Voicemail voicemail = new Voicemail(newVoicemailEvent.getId(),
								newVoicemailEvent.getCallerName(),
								newVoicemailEvent.getCallerPhoneNumber(),
								newVoicemailEvent.getTimestamp(),
								newVoicemailEvent.getDuration(),
								newVoicemailEvent.getSoundFileUrl(),
								newVoicemailEvent.isPlayed());
						App.getQueueStore().addVoicemail(voicemail);
						break;
					}
					case "QueueUpdated": {
						final QueueUpdatedEvent queueUpdatedEvent = CallEvents.gson.fromJson(message, QueueUpdatedEvent.class);

						synchronized (CallEvents.class) {
							if (queueUpdatedEvent == null || queueUpdatedEvent.getQueueId() == null) {
								Logger2.warn("AMQPEventHandler", "handleQueueUpdatedEvent failed2");
								break;
							}

							final ContactStore accountInfo = App.getAccountInfo();
							final Queue[] queues = accountInfo.queues;
							Queue queue = AccountLookup.findAccountById(queues, queueUpdatedEvent.getQueueId());
							if (queue == null) {
								Logger2.warn("AMQPEventHandler", "handleQueueUpdatedEvent failed1");
								break;
							}
							// Only the name and the waiting count are copied; agents, callers and
							// statistics keep their current values.
							queue.setName(queueUpdatedEvent.getName());
							queue.setInQueueCount(queueUpdatedEvent.getInQueueCount());

							final CallEvents.CallEvent args = new CallEvents.CallEvent();
							args.type = 2;
							args.queueId = queueUpdatedEvent.getQueueId();
							args.queues = queues;
							accountInfo.publish(args);
						}

						break;
					}

					case "QueueCallerLeft": {
						final QueueCallerLeftEvent queueCallerLeftEvent = CallEvents.gson.fromJson(message, QueueCallerLeftEvent.class);

						synchronized (CallEvents.class) {
							if (queueCallerLeftEvent == null || queueCallerLeftEvent.getQueueId() == null) {
								Logger2.warn("AMQPEventHandler", "handleQueueCallerLeftEvent failed2");
								break;
							}

							final ContactStore accountInfo = App.getAccountInfo();
							final Queue[] queues = accountInfo.queues;
							Queue queue = AccountLookup.findAccountById(queues, queueCallerLeftEvent.getQueueId());
							if (queue == null) {
								Logger2.warn("AMQPEventHandler", "handleQueueCallerLeftEvent failed1");
								break;
							}

							// A caller matches when its phone number equals that of the caller in the
							// event (two absent numbers match).
							List<Queue.Caller> collect = queue.getCallers().stream().filter(new FilterPredicate(queueCallerLeftEvent, 1)::test).collect(Collectors.toList());
							// Matches are collected first and removed afterwards, so the caller
							// list is not changed while its stream is being walked; each collected
							// caller removes one equal entry.
							for (Queue.Caller caller : collect) {
								queue.getCallers().remove(caller);
							}

							final CallEvents.CallEvent args = new CallEvents.CallEvent();
							args.type = 2;
							args.queueId = queueCallerLeftEvent.getQueueId();
							args.queues = queues;
							accountInfo.publish(args);
						}
						break;
					}

					case "FavoriteAdded": {
						final FavoriteAddedEvent favoriteAddedEvent = CallEvents.gson.fromJson(message, FavoriteAddedEvent.class);
						if (favoriteAddedEvent == null) {
							Logger2.warn("AMQPEventHandler", "handleFavoriteAddedEvent failed");
							break;
						}
						// The contact id from the event is passed to the contact store, which does
						// the adding.
						App.getContactStore().addFavorite(favoriteAddedEvent.getContactId());
						break;
					}

					case "EmployeeStatusChanged": {
						final EmployeeStatusChangedEvent employeeStatusChangedEvent = CallEvents.gson.fromJson(message, EmployeeStatusChangedEvent.class);
						// The status update needs both the employee id and the status; if either
						// is missing nothing is stored.
						if (employeeStatusChangedEvent == null || employeeStatusChangedEvent.getEmployeeId() == null || employeeStatusChangedEvent.getStatus() == null) {
							Logger2.warn("AMQPEventHandler", "handleEmployeeStatusChangedEvent failed");
							break;
						}

						// Passes the employee id and the new status to the employee store's
						// setCount for every employee, not only the signed-in one.
						App.getEmployeeStore().setCount(employeeStatusChangedEvent.getEmployeeId(), employeeStatusChangedEvent.getStatus());

						Objects.requireNonNull(App.getAccountInfo());
						final UserInformation currentUser = PreferencesHelper.getUserInformation();
						// When the event concerns the signed-in user, the account's own current
						// status is updated as well; with no stored user information this step is
						// skipped.
						if (currentUser != null && currentUser.getUserId() == employeeStatusChangedEvent.getEmployeeId()) {
							App.getAccountInfo().updateCurrentUserStatus(employeeStatusChangedEvent.getStatus());
						}

						break;
					}

					case "QueueAgentRemoved": {
						final QueueAgentRemovedEvent queueAgentRemovedEvent = CallEvents.gson.fromJson(message, QueueAgentRemovedEvent.class);

						synchronized (CallEvents.class) {
							if (queueAgentRemovedEvent == null || queueAgentRemovedEvent.getQueueId() == null) {
								Logger2.warn("AMQPEventHandler", "handleQueueAgentRemovedEvent failed3");
								break;
							}

							final ContactStore accountInfo = App.getAccountInfo();
							final Queue[] queues = accountInfo.queues;
							Queue queue = AccountLookup.findAccountById(queues, queueAgentRemovedEvent.getQueueId());
							// Three outcomes, all under the lock: no queue logs failed2, no
							// matching agent logs failed1, otherwise the agent is removed from the
							// queue and a type 5 event is published.
							if (queue != null) {
								Queue.Agent agent = AccountLookup.findAccount(queue, queueAgentRemovedEvent.getAgentContactId(), queueAgentRemovedEvent.getExternalPhoneNumber());
								if (agent != null) {
									queue.getAgents().remove(agent);
									final CallEvents.CallEvent args = new CallEvents.CallEvent();
									args.type = 5;
									args.queueId = queueAgentRemovedEvent.getQueueId();
									args.queues = queues;
									if (queueAgentRemovedEvent.getAgentContactId() != null) {
										queueAgentRemovedEvent.getAgentContactId().longValue();
									}
									accountInfo.publish(args);
									break;
								}

								Logger2.warn("AMQPEventHandler", "handleQueueAgentRemovedEvent failed1");
								break;
							}
							Logger2.warn("AMQPEventHandler", "handleQueueAgentRemovedEvent failed2");
						}
						break;
					}

					case "QueueAgentAdded": {
						final QueueAgentAddedEvent queueAgentAddedEvent = CallEvents.gson.fromJson(message, QueueAgentAddedEvent.class);

						synchronized (CallEvents.class) {
							if (queueAgentAddedEvent == null || queueAgentAddedEvent.getQueueId() == null) {
								Logger2.warn("AMQPEventHandler", "handleQueueAgentAddedEvent failed2");
								break;
							}

							final ContactStore accountInfo = App.getAccountInfo();
							final Queue[] queues = accountInfo.queues;
							Queue queue = AccountLookup.findAccountById(queues, queueAgentAddedEvent.getQueueId());

							// The event object is built before the queue check, but it is
							// published only after the new agent is added; when the queue is
							// missing nothing is published.
							final CallEvents.CallEvent args = new CallEvents.CallEvent();
							args.type = 4;
							args.queueId = queueAgentAddedEvent.getQueueId();
							args.queues = queues;
							if (queueAgentAddedEvent.getContactId() != null) {
								queueAgentAddedEvent.getContactId().longValue();
							}

							if (queue == null) {
								Logger2.warn("AMQPEventHandler", "handleQueueAgentAddedEvent failed1");
								break;
							}

							// The new agent is appended without checking for an existing one with
							// the same contact id, so a repeated event leaves two entries.
							queue.getAgents().add(new Queue.Agent(
									queueAgentAddedEvent.getContactId(),
									queueAgentAddedEvent.getExternalPhoneNumber(),
									queueAgentAddedEvent.getCallCount()));

							accountInfo.publish(args);
						}

						break;
					}

					case "EmployeeDeleted": {
						final EmployeeDeletedEvent employeeDeletedEvent = CallEvents.gson.fromJson(message, EmployeeDeletedEvent.class);
						if (employeeDeletedEvent == null) {
							Logger2.warn("AMQPEventHandler", "handleEmployeeDeletedEvent failed2");
							break;
						}

						final List<Contact> contacts = App.getContactStore().getContacts();
						final Iterator<Contact> contactsIterator = contacts.iterator();

						// Only the first contact with this employee id is removed; the list is
						// saved and run returns at once, so the iterator is never advanced over
						// the list it no longer matches.
						while (contactsIterator.hasNext()) {
							Contact contact = contactsIterator.next();
							if (contact.getEmployeeId() != null && contact.getEmployeeId().equals(employeeDeletedEvent.getEmployeeId())) {
								contacts.remove(contact);
								App.getContactStore().saveContacts(contacts);
								return;
							}
						}
						// Reached only when no contact carries the deleted employee id.
						Logger2.warn("AMQPEventHandler", "handleEmployeeDeletedEvent failed1");
						break;
					}

					case "EmployeeProfileChanged": {
						final EmployeeProfileChangedEvent employeeProfileChangedEvent = CallEvents.gson.fromJson(message, EmployeeProfileChangedEvent.class);
						if (employeeProfileChangedEvent == null || employeeProfileChangedEvent.getEmployeeId() == null) {
							Logger2.warn("AMQPEventHandler", "handleEmployeeProfileChangedEvent failed");
							break;
						}

						// check if this is our profile
						Objects.requireNonNull(App.getAccountInfo());
						final UserInformation userInformation = PreferencesHelper.getUserInformation();
						if (userInformation != null && userInformation.getUserId() == employeeProfileChangedEvent.getEmployeeId()) {
							// if so, we update the profile information
							final List<Profile> profileList = App.getAccountInfo().profiles;
							// A null profile list is passed to setProfiles unchanged.
							if (profileList != null) {
								for (Profile profile : profileList) {
									// Exactly the profile whose id equals the event's profile id
									// becomes active and all others are cleared: profiles 1, 2, 3
									// with event profile id 2 end up false, true, false.
									profile.setActive(profile.getId() == employeeProfileChangedEvent.getProfileId());
								}
							}
							App.getAccountInfo().setProfiles(profileList);
							App.getAccountInfo().setProfileActive(employeeProfileChangedEvent.isActive());
						}

						// The name update runs for every employee, not only the signed-in one,
						// with the profile name passed through mapProfileNameOverride first.
						App.getEmployeeStore().setName(employeeProfileChangedEvent.getEmployeeId(), AppHelpers.mapProfileNameOverride(employeeProfileChangedEvent.getProfileName()));
						break;
					}

					case "QueueMemberAdded": {
						final QueueMemberAddedEvent queueMemberAddedEvent = CallEvents.gson.fromJson(message, QueueMemberAddedEvent.class);

						synchronized (CallEvents.class) {
							// A member change needs both a queue id and an employee id; if either
							// is missing nothing is marked or published.
							if (queueMemberAddedEvent == null || queueMemberAddedEvent.getQueueId() == null || queueMemberAddedEvent.getEmployeeId() == null) {
								Logger2.warn("AMQPEventHandler", "handleQueueMemberAddedEvent failed2");
								break;
							}

							final ContactStore accountInfo = App.getAccountInfo();
							final Queue[] queues = accountInfo.queues;
							Queue queue = AccountLookup.findAccountById(queues, queueMemberAddedEvent.getQueueId());
							if (queue == null) {
								Logger2.warn("AMQPEventHandler", "handleQueueMemberAddedEvent failed1");
								break;
							}

							UserInformation userInformation = PreferencesHelper.getUserInformation();
							if (userInformation.getEmployeeId() == queueMemberAddedEvent.getEmployeeId()) {
								// this is my own status change
								List<Queue.QueuePhone> phones = queue.getPhones();
								if (phones != null) {
									for (Queue.QueuePhone phone : phones) {
										if (phone.getId() == queueMemberAddedEvent.getPhoneId()) phone.setAdded(true);
									}
								}
							}

							Long queueMemberId = queueMemberAddedEvent.getEmployeeId();
							// Agents are kept by contact id: the employee's contact names the agent.
							Contact member = App.getContactStore().getById(queueMemberId);
							List<Queue.Agent> agents = queue.getAgents();
							if (agents != null) {
								// Each agent whose contact id equals the member's gets its
								// matching phone marked added as well, so the change shows both on
								// the queue and on the agent entry.
								for (Queue.Agent agent : agents) {
									if (member != null && member.getContactId().equals(agent.getContactId())) {
										List<Queue.QueuePhone> phones = agent.getPhones();
										if (phones != null) {
											for (Queue.QueuePhone phone : phones) {
												if (phone.getId() == queueMemberAddedEvent.getPhoneId()) phone.setAdded(true);
											}
										}
									}
								}
							}


							final CallEvents.CallEvent args = new CallEvents.CallEvent();
							args.type = 7;
							args.queueId = queueMemberAddedEvent.getQueueId();
							args.queues = queues;
							queueMemberId.longValue();
							accountInfo.publish(args);
						}

						break;
					}

					case "QueueMemberRemoved": {
						final QueueMemberRemovedEvent queueMemberRemovedEvent = CallEvents.gson.fromJson(message, QueueMemberRemovedEvent.class);

						synchronized (CallEvents.class) {
							if (queueMemberRemovedEvent == null || queueMemberRemovedEvent.getQueueId() == null || queueMemberRemovedEvent.getEmployeeId() == null) {
								Logger2.warn("AMQPEventHandler", "handleQueueMemberRemovedEvent failed2");
								break;
							}

							final ContactStore accountInfo = App.getAccountInfo();
							final Queue[] queues = accountInfo.queues;
							Queue queue = AccountLookup.findAccountById(queues, queueMemberRemovedEvent.getQueueId());
							if (queue == null) {
								Logger2.warn("AMQPEventHandler", "handleQueueMemberRemovedEvent failed1");
								break;
							}

							UserInformation userInformation = PreferencesHelper.getUserInformation();
							// Same lookups as for an added member, but matching phones on the
							// queue and on the member's agents are marked not added.
							if (userInformation.getEmployeeId() == queueMemberRemovedEvent.getEmployeeId()) {
								// this is my own status change
								List<Queue.QueuePhone> phones = queue.getPhones();
								if (phones != null) {
									for (Queue.QueuePhone phone : phones) {
										if (phone.getId() == queueMemberRemovedEvent.getPhoneId()) phone.setAdded(false);
									}
								}
							}

							Long queueMemberId = queueMemberRemovedEvent.getEmployeeId();
							Contact member = App.getContactStore().getById(queueMemberId);
							List<Queue.Agent> agents = queue.getAgents();
							if (agents != null) {
								for (Queue.Agent agent : agents) {
									if (member != null && member.getContactId().equals(agent.getContactId())) {
										List<Queue.QueuePhone> phones = agent.getPhones();
										if (phones != null) {
											for (Queue.QueuePhone phone : phones) {
												if (phone.getId() == queueMemberRemovedEvent.getPhoneId()) phone.setAdded(false);
											}
										}
									}
								}
							}

							// Published even when no phone matched, so subscribers refresh the
							// queue either way.
							final CallEvents.CallEvent args = new CallEvents.CallEvent();
							args.type = 8;
							args.queueId = queueMemberRemovedEvent.getQueueId();
							args.queues = queues;
							queueMemberRemovedEvent.getEmployeeId().longValue();
							accountInfo.publish(args);
						}

						break;
					}

					case "ConferenceUpdated": {
						final ConferenceUpdatedEvent conferenceUpdatedEvent = CallEvents.gson.fromJson(message, ConferenceUpdatedEvent.class);
						if (conferenceUpdatedEvent == null) {
							Logger2.warn("AMQPEventHandler", "handleConferenceUpdatedEvent failed");
							break;
						}

						// Rooms are searched by id and only the first match is updated before the
						// whole list is written back; when no room matches nothing is stored.
						final ContactStore accountInfo = App.getAccountInfo();
						final List<ConferenceRoom> rooms = accountInfo.conferenceRooms;
						for (ConferenceRoom room : rooms) {
							if (room.getId() == conferenceUpdatedEvent.getRoomId()) {
								room.setNumberOfPersons(conferenceUpdatedEvent.getNumberOfPersons());
								accountInfo.setConferenceRooms(rooms);
								break;
							}
						}
						break;
					}

					case "QueueStatistics": {
						final QueueStatisticsEvent queueStatisticsEvent = CallEvents.gson.fromJson(message, QueueStatisticsEvent.class);

						synchronized (CallEvents.class) {
							if (queueStatisticsEvent == null || queueStatisticsEvent.getQueueId() == null) {
								Logger2.warn("AMQPEventHandler", "handleQueueStatisticsEvent failed2");
								break;
							}

							final ContactStore accountInfo = App.getAccountInfo();
							final Queue[] queues = accountInfo.queues;
							Queue queue = AccountLookup.findAccountById(queues, queueStatisticsEvent.getQueueId());
							if (queue == null) {
								Logger2.warn("AMQPEventHandler", "handleQueueStatisticsEvent failed1");
								break;
							}

							// The statistics object is replaced as a whole from the event's four
							// values: call count, answered, missed and average waiting time.
							queue.setQueueStatistics(new Queue.QueueStatistics(queueStatisticsEvent.getCallCount(), queueStatisticsEvent.getAnsweredCalls(),
									queueStatisticsEvent.getMissedCalls(), queueStatisticsEvent.getAvgWaitingTime()));

							final CallEvents.CallEvent args = new CallEvents.CallEvent();
							args.type = 2;
							args.queueId = queueStatisticsEvent.getQueueId();
							args.queues = queues;
							accountInfo.publish(args);
						}

						break;
					}

					case "QueueCallerJoined": {
						final QueueCallerJoinedEvent queueCallerJoinedEvent = CallEvents.gson.fromJson(message, QueueCallerJoinedEvent.class);

						synchronized (CallEvents.class) {
							if (queueCallerJoinedEvent == null || queueCallerJoinedEvent.getQueueId() == null) {
								Logger2.warn("AMQPEventHandler", "handleQueueCallerJoinedEvent failed2");
								break;
							}

							final ContactStore accountInfo = App.getAccountInfo();
							final Queue[] queues = accountInfo.queues;
							Queue queue = AccountLookup.findAccountById(queues, queueCallerJoinedEvent.getQueueId());
							if (queue == null) {
								Logger2.warn("AMQPEventHandler", "handleQueueCallerJoinedEvent failed1");
								break;
							}

							// The caller object from the event is appended as it is; a later
							// QueueCallerLeft removes it again by matching its phone number.
							queue.getCallers().add(queueCallerJoinedEvent.getCaller());

							final CallEvents.CallEvent args = new CallEvents.CallEvent();
							args.type = 2;
							args.queueId = queueCallerJoinedEvent.getQueueId();
							args.queues = queues;
							accountInfo.publish(args);
						}

						break;
					}

					// Unknown event names are logged together with the whole message body and
					// otherwise ignored.
					default:
						Logger2.info("AMQPEventHandler", "QueueEvent eventName=" + "Unknown message: " + message);
						break;
				}
				break;
			}
			// Kind 5 replaces the home widget items; see refreshList.
			case 5:
				refreshList();
				break;

			case 6: {
				CallOverlayService cb = (CallOverlayService) this.receiver;
				final byte[] byteArray = (byte[]) this.argument;

				// decodeByteArray returns null when the bytes are not a decodable image; the image
				// view then receives null and the initials view is hidden all the same.
				final Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
				cb.profileImageView.setImageBitmap(bitmap);
				cb.initialsView.setVisibility(View.GONE);

				break;
			}
			// Every kind outside 0 to 6 ends here, so the receiver must then be a response sink
			// and the argument a ClientException.
			default:
				onLoginAdError();
				break;
		}
	}

	/**
	 * Replaces the home widget items while keeping the scroll position, then shows either the list
	 * or the empty-state container.
	 */
	private void refreshList() {
		final HomeFragment fragment = (HomeFragment) this.receiver;
		final List<HomeWidgetAdapter.WidgetItem> items = (List<HomeWidgetAdapter.WidgetItem>) this.argument;

		// The layout manager's state is saved before setItems and restored after it, so new data
		// does not scroll the list back to the top.
		RecyclerView.LayoutManager layoutManager = fragment.recyclerView.getLayoutManager();
		Parcelable recyclerViewState = null;
		if(layoutManager != null) {
			recyclerViewState = layoutManager.onSaveInstanceState();
		}

		fragment.widgetAdapter.setItems(items);

		if(layoutManager != null) {
			layoutManager.onRestoreInstanceState(recyclerViewState);
		}

		// the list only counts as filled when it holds an item of a type other than 1
		boolean noData = true;
		// An empty list also counts as no data: items of types 1, 1 give noData true, while 1, 3
		// give false.
		for (HomeWidgetAdapter.WidgetItem item : items) {
			if (item.type != 1) {
				noData = false;
				break;
			}
		}
		fragment.swipeRefresh.setVisibility(noData ? View.GONE : View.VISIBLE);
		fragment.recyclerView.setVisibility(noData ? View.GONE : View.VISIBLE);
		// When the fragment has no view, the empty-state container is left as it is while the list
		// visibility still changes.
		if (fragment.getView() != null)
			fragment.getView().findViewById(R.id.add_content_container).setVisibility(noData ? View.VISIBLE : View.GONE);
	}

	/**
	 * Handles an error reported through the response sink by logging the exception and showing the
	 * login error dialog with the title and message strings.
	 */
	private void onLoginAdError() {
		final AuthHelper.ResponseSink callback = (AuthHelper.ResponseSink) this.receiver;
		final ClientException error = (ClientException) this.argument;

		Intrinsics.checkNotNull(callback, "$graphMeCallback");
		// The sink must be a LoginAdListener, because its activity supplies the strings and shows
		// the dialog; any other sink type throws ClassCastException.
		final LoginAdListener listener = (LoginAdListener) callback;
		Log.e("LoginActivity", "AD Graph onError", error);
		final LoginActivity activity = listener.activity;
		LoginActivity.showLoginErrorFor(activity, activity.getString(R.string.error_login_microsoft_ad_title), listener.activity.getString(R.string.error_login_microsoft_ad_message));
	}
}
