package app.network;

import gf.f_2;
import gf.h_2;
import gf.k_2;
import gf.o_2;
import gf.p_2;
import gf.s_2;

import app.request.AddCallRequest;
import app.request.AdLoginRequest;
import app.request.AttendedTransferRequest;
import app.request.AutoSwitchRequest;
import app.request.ChangePasswordRequest;
import app.request.CreateConferenceRequest;
import app.request.CreateNoteRequest;
import app.request.DiagnosticReport;
import app.request.EmployeeTokenRequest;
import app.request.ExportContactsRequest;
import app.request.FirebaseTokenRequest;
import app.request.LoginRequest;
import app.request.MuteCallRequest;
import app.request.OtpRequest;
import app.request.QueueAgentPhoneRequest;
import app.request.QueueAgentPhonesRequest;
import app.request.RefreshLoginRequest;
import app.request.SendDtmfRequest;
import app.request.TransferCallRequest;
import app.request.UpdateConferenceRequest;

import app.response.ActiveProfilesResponse;
import app.response.AppointmentsResponse;
import app.response.CallStatus;
import app.response.CallWaitingResponse;
import app.response.ConferenceResponse;
import app.response.DepartmentsResponse;
import app.response.EmployeesStatusResponse;
import app.response.FoldersResponse;
import app.response.IdsResponse;
import app.response.ItemsResponse;
import app.response.LabelsResponse;
import app.response.ProfileDetailsResponse;
import app.response.QueueMemberResponse;
import app.response.SettingsResponse;
import app.response.UserInformation;
import app.response.VersionInfo;

import app.notification.NotificationSelection;

import java.util.List;

import ne.c0_2;

import app.model.CallRecord;
import app.model.ConferenceRoom;
import app.model.Queue;
import app.model.Voicemail;
import app.model.VoicemailSettings;
import app.model.WidgetsItem;

/**
 * RestClient.create accepts only an interface with no type parameters, here or on any
 * superinterface.
 */
public interface ApiService {
    @o_2("v1/callwaiting/{callWaiting}")
    ef.b_2<CallWaitingResponse> setCallWaiting(@s_2("callWaiting") boolean enable);

    @f_2("v1/callwaiting")
    ef.b_2<CallWaitingResponse> getCallWaiting();

    @p_2("v1/calls/terminate")
    ef.b_2<Void> terminateCall();

    @p_2("v1/calls/mute")
    ef.b_2<Void> muteCall(@gf.a_2 MuteCallRequest body);

    @o_2("v1/calls/add")
    ef.b_2<Void> addCall(@gf.a_2 AddCallRequest body);

    @o_2("v1/calls/dtmf")
    ef.b_2<Void> sendDtmf(@gf.a_2 SendDtmfRequest body);

    @f_2("v1/calls/status")
    ef.b_2<CallStatus> getCallStatus();

    @f_2("v1/profiles")
    ef.b_2<SettingsResponse> getProfile();

    @f_2("v1/profiles/{id}")
    ef.b_2<ProfileDetailsResponse> getProfileById(@s_2("id") long profileId);

    @f_2("v1/profiles/activeprofiles")
    ef.b_2<ActiveProfilesResponse> getActiveProfiles();

    @p_2("v1/profiles/{id}/active")
    ef.b_2<SettingsResponse> activateProfile(@s_2("id") long id);

    @p_2("v1/profiles/autoswitch")
    ef.b_2<Void> setAutoSwitchProfile(@gf.a_2 AutoSwitchRequest body);

    @f_2("v1/departments")
    ef.b_2<DepartmentsResponse> getDepartments();

    @f_2("v1.2/contacts")
    ef.b_2<LabelsResponse> getContacts();

    @f_2("v1/contacts/favorites")
    ef.b_2<IdsResponse> getFavoriteContacts();

    @p_2("v1/contacts/favorites/{contactId}")
    ef.b_2<Void> setFavoriteContact(@s_2("contactId") long contactId);

    @gf.b_2("v1/contacts/favorites/{contactId}")
    ef.b_2<Void> deleteFavoriteContact(@s_2("contactId") long contactId);

    @f_2("v1/employees/{employeeId}/phones")
    ef.b_2<List<QueueMemberResponse>> getEmployeePhones(@s_2("employeeId") long employeeId);

    @f_2("v1/calls/history")
    ef.b_2<List<CallRecord>> getCallHistory();

    /**
     * Uses h_2 with hasBody = true so the id array is sent as the body of a DELETE.
     */
    @h_2(hasBody = true, method = "DELETE", path = "v1/calls/history")
    ef.b_2<Void> deleteCallHistory(@gf.a_2 Long[] body);

    @o_2("v1/transfer")
    ef.b_2<Void> transferCall(@gf.a_2 TransferCallRequest body);

    @o_2("v1/transfer/attended")
    ef.b_2<Void> startAttendedTransfer(@gf.a_2 AttendedTransferRequest body);

    @p_2("v1/transfer/attended/complete")
    ef.b_2<Void> completeAttendedTransfer();

    @p_2("v1/transfer/attended/cancel")
    ef.b_2<Void> cancelAttendedTransfer();

    @f_2("v1/voicemails")
    ef.b_2<List<Voicemail>> getVoicemails();

    @f_2("v1/voicemails/settings")
    ef.b_2<VoicemailSettings> getVoicemailSettings();

    /**
     * Same form as deleteCallHistory: the ids travel in the body of a DELETE.
     */
    @h_2(hasBody = true, method = "DELETE", path = "v1/voicemails")
    ef.b_2<Void> deleteVoicemails(@gf.a_2 Long[] body);

    @p_2("v1/voicemails/settings")
    ef.b_2<VoicemailSettings> updateVoicemailSettings(@gf.a_2 VoicemailSettings body);

    @o_2("v1/conferences")
    ef.b_2<ConferenceResponse> createConference(@gf.a_2 CreateConferenceRequest body);

    @p_2("v1/conferences/{id}")
    ef.b_2<Void> updateConference(@s_2("id") long id, @gf.a_2 UpdateConferenceRequest body);

    @f_2("v1/conferences")
    ef.b_2<List<ConferenceRoom>> getConferences();

    /**
     * TokenInterceptor removes the Tokenless header and sends this call without a bearer token.
     * The interceptor also checks URLs against "api/v1/log" and skips response logging for them,
     * so this path and the base URL must stay in step.
     */
    @k_2("Tokenless: Yes")
    @o_2("v1/log")
    ef.b_2<Void> postLog(@gf.a_2 DiagnosticReport body);

    /**
     * Tokenless, so it can be called before any token exists.
     */
    @f_2("v1/version")
    @k_2("Tokenless: Yes")
    ef.b_2<VersionInfo> getVersionInfo();

    /**
     * Tokenless. TokenAuthenticator checks URLs against "/login" and returns null for them, so a
     * failed login is not retried with a refreshed token.
     */
    @k_2("Tokenless: Yes")
    @o_2("v1.3/login")
    ef.b_2<UserInformation> login(@gf.a_2 LoginRequest body);

    @f_2("v1.1/widgets")
    ef.b_2<List<WidgetsItem>> getWidgets();

    @p_2("v1.1/widgets")
    ef.b_2<Void> updateWidgets(@gf.a_2 List<WidgetsItem> body);

    @o_2("v1/employees/{employeeId}/notes")
    ef.b_2<ItemsResponse.CachedName> createEmployeeNote(@s_2("employeeId") long employeeId, @gf.a_2 CreateNoteRequest body);

    @gf.b_2("v1/notification-selections/{notificationSelectionId}")
    ef.b_2<Void> deleteNotificationSelection(@s_2("notificationSelectionId") String notificationSelectionId);

    @f_2("v1/devices/{deviceId}/notification-selections")
    ef.b_2<List<NotificationSelection>> getNotificationSelections(@s_2("deviceId") String deviceId);

    @o_2("v1/devices/{deviceId}/notification-selections")
    ef.b_2<NotificationSelection> createNotificationSelection(@s_2("deviceId") String deviceId, @gf.a_2 NotificationSelection body);

    @f_2("v1/queues")
    ef.b_2<List<Queue>> getQueues();

    @p_2("v1/queues/{queueId}/agents/phones")
    ef.b_2<Void> updateQueueAgentPhones(@s_2("queueId") long queueId, @gf.a_2 QueueAgentPhonesRequest body);

    @p_2("v1/queues/{queueId}/agents/{employeeId}/phones")
    ef.b_2<Void> updateAgentPhones(@s_2("queueId") long queueId, @s_2("employeeId") long employeeId, @gf.a_2 QueueAgentPhonesRequest body);

    @p_2("v1/queues/{queueId}/agents/{employeeId}/phones/{phoneId}")
    ef.b_2<Void> updateQueueAgentPhone(@s_2("queueId") long queueId, @s_2("employeeId") long employeeId, @s_2("phoneId") long phoneId, @gf.a_2 QueueAgentPhoneRequest body);

    @gf.b_2("v1/queues/{queueId}/agents/{employeeId}/phones/{phoneId}")
    ef.b_2<Void> deleteQueueAgentPhone(@s_2("queueId") long queueId, @s_2("employeeId") long employeeId, @s_2("phoneId") long phoneId);

    @p_2("v1/queues/{queueId}/externalagent/{phoneNumber}")
    ef.b_2<Void> updateExternalAgent(@s_2("queueId") long queueId, @s_2("phoneNumber") String phoneNumber, @gf.a_2 QueueAgentPhoneRequest body);

    @o_2("v1/queues/{queueId}/externalagent/{phoneNumber}")
    ef.b_2<Void> addExternalAgent(@s_2("queueId") long queueId, @s_2("phoneNumber") String phoneNumber);

    @gf.b_2("v1/queues/{queueId}/externalagent/{phoneNumber}")
    ef.b_2<Void> deleteExternalAgent(@s_2("queueId") long queueId, @s_2("phoneNumber") String phoneNumber);

    /**
     * Tokenless like login. The raw body is returned unconverted as c0_2.
     */
    @k_2("Tokenless: Yes")
    @o_2("v1.1/login/adlogin")
    ef.b_2<c0_2> loginAd(@gf.a_2 AdLoginRequest body);

    @p_2("v1/mail/edit")
    ef.b_2<Void> editMail(@gf.a_2 OtpRequest body);

    @f_2("v1/logout")
    ef.b_2<Void> logout();

    /**
     * URLs are checked against "avatar" in both interceptor and authenticator. A 404 here is not
     * logged, and an auth challenge is not refreshed.
     */
    @f_2("v1/employees/{id}/avatar")
    @Deprecated
    ef.b_2<c0_2> getAvatar(@s_2("id") long employeeId);

    @f_2("v1/employees/{id}/appointments")
    ef.b_2<AppointmentsResponse> getEmployeeAppointments(@s_2("id") long employeeId);

    @f_2("v1/employees/status")
    ef.b_2<EmployeesStatusResponse> getEmployeesStatus();

    @f_2("v1/employees/exchange/active")
    ef.b_2<FoldersResponse> getActiveExchange();

    @f_2("v1/employees/notes")
    ef.b_2<ItemsResponse> getEmployeeNotes();

    @gf.b_2("v1/employees/{employeeId}/notes")
    ef.b_2<Void> deleteEmployeeNote(@s_2("employeeId") long employeeId);

    @o_2("v1/password/changePassword")
    ef.b_2<Void> changePassword(@gf.a_2 ChangePasswordRequest body);

    @p_2("v1/token/employee/{employeeId}")
    ef.b_2<UserInformation> refreshEmployeeToken(@s_2("employeeId") long employeeId, @gf.a_2 EmployeeTokenRequest body);

    /**
     * TokenAuthenticator returns null for "/login/refresh", so a failing refresh never triggers
     * another refresh. TokenInterceptor logs "Invalid accessToken" on a 401 here.
     */
    @p_2("v1.2/login/refresh")
    ef.b_2<UserInformation> refreshLogin(@gf.a_2 RefreshLoginRequest body);

    @p_2("v1/firebase/{deviceId}")
    ef.b_2<Void> updateFirebaseToken(@s_2("deviceId") String deviceId, @gf.a_2 FirebaseTokenRequest body);

    @gf.b_2("v1/firebase/{deviceId}")
    ef.b_2<Void> deleteFirebaseToken(@s_2("deviceId") String deviceId);

    @o_2("v1/contacts/export")
    ef.b_2<Void> exportContacts(@gf.a_2 ExportContactsRequest body);
}
