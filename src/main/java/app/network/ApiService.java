/*
 * Retrofit declaration of the app's REST endpoints. Each method maps to an HTTP verb and a path
 * relative to the client's base URL. @Path values are substituted into that path, and @Body
 * objects are serialized as the request body by the installed Gson converter. The returned Call
 * objects do nothing until executed or enqueued. Methods carrying the Tokenless header are sent
 * without a bearer token by the client's interceptor; every other method needs one. A Void result
 * means only the status code carries information.
 */
package app.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import app.request.AddCallRequest;
import app.request.AdLoginRequest;
import app.request.AttendedTransferRequest;
import app.request.AutoSwitchRequest;
import app.request.ChangePasswordRequest;
import app.request.CreateConferenceRequest;
import app.request.CreateNoteRequest;
import app.request.DiagnosticReport;
import app.request.EmployeeTokenRequest;
import app.request.ContactExportRequest;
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

import app.response.NamesResponse;
import app.response.AppointmentsResponse;
import app.response.CallStatus;
import app.response.StatusResponse;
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

import okhttp3.ResponseBody;

import app.model.CallRecord;
import app.model.ConferenceRoom;
import app.model.Queue;
import app.model.Voicemail;
import app.model.VoicemailSettings;
import app.model.SortRequest;

public interface ApiService {
    /**
     * The boolean becomes a path segment, so the request goes to v1/callwaiting/true or
     * v1/callwaiting/false with no body.
     */
    @POST("v1/callwaiting/{callWaiting}")
    Call<StatusResponse> setCallWaiting(@Path("callWaiting") boolean enable);

    @GET("v1/callwaiting")
    Call<StatusResponse> getCallWaiting();

    /**
     * Sends neither a body nor a path id.
     */
    @PUT("v1/calls/terminate")
    Call<Void> terminateCall();

    @PUT("v1/calls/mute")
    Call<Void> muteCall(@Body MuteCallRequest body);

    @POST("v1/calls/add")
    Call<Void> addCall(@Body AddCallRequest body);

    @POST("v1/calls/dtmf")
    Call<Void> sendDtmf(@Body SendDtmfRequest body);

    @GET("v1/calls/status")
    Call<CallStatus> getCallStatus();

    /**
     * The same SettingsResponse type is returned when a profile is activated further below. A
     * single profile fetched by id uses ProfileDetailsResponse instead.
     */
    @GET("v1/profiles")
    Call<SettingsResponse> getProfile();

    @GET("v1/profiles/{id}")
    Call<ProfileDetailsResponse> getProfileById(@Path("id") long profileId);

    @GET("v1/profiles/activeprofiles")
    Call<NamesResponse> getActiveProfiles();

    @PUT("v1/profiles/{id}/active")
    Call<SettingsResponse> activateProfile(@Path("id") long id);

    @PUT("v1/profiles/autoswitch")
    Call<Void> setAutoSwitchProfile(@Body AutoSwitchRequest body);

    @GET("v1/departments")
    Call<DepartmentsResponse> getDepartments();

    /**
     * Contacts are read from the v1.2 path while the favorites endpoints stay on v1.
     */
    @GET("v1.2/contacts")
    Call<LabelsResponse> getContacts();

    @GET("v1/contacts/favorites")
    Call<IdsResponse> getFavoriteContacts();

    /**
     * Marking and unmarking a favorite share one path and differ only in the verb, PUT versus
     * DELETE.
     */
    @PUT("v1/contacts/favorites/{contactId}")
    Call<Void> setFavoriteContact(@Path("contactId") long contactId);

    @DELETE("v1/contacts/favorites/{contactId}")
    Call<Void> deleteFavoriteContact(@Path("contactId") long contactId);

    @GET("v1/employees/{employeeId}/phones")
    Call<List<QueueMemberResponse>> getEmployeePhones(@Path("employeeId") long employeeId);

    @GET("v1/calls/history")
    Call<List<CallRecord>> getCallHistory();

    @HTTP(hasBody = true, method = "DELETE", path = "v1/calls/history")
    Call<Void> deleteCallHistory(@Body Long[] body);

    @POST("v1/transfer")
    Call<Void> transferCall(@Body TransferCallRequest body);

    /**
     * The attended transfer is started with a request body and then ended by either the complete
     * call or the cancel call below; neither of those sends a body.
     */
    @POST("v1/transfer/attended")
    Call<Void> startAttendedTransfer(@Body AttendedTransferRequest body);

    @PUT("v1/transfer/attended/complete")
    Call<Void> completeAttendedTransfer();

    @PUT("v1/transfer/attended/cancel")
    Call<Void> cancelAttendedTransfer();

    @GET("v1/voicemails")
    Call<List<Voicemail>> getVoicemails();

    @GET("v1/voicemails/settings")
    Call<VoicemailSettings> getVoicemailSettings();

    @HTTP(hasBody = true, method = "DELETE", path = "v1/voicemails")
    Call<Void> deleteVoicemails(@Body Long[] body);

    /**
     * The updated settings object is sent and the stored version comes back.
     */
    @PUT("v1/voicemails/settings")
    Call<VoicemailSettings> updateVoicemailSettings(@Body VoicemailSettings body);

    @POST("v1/conferences")
    Call<ConferenceResponse> createConference(@Body CreateConferenceRequest body);

    /**
     * Combines a path id naming the conference with a body carrying the changes.
     */
    @PUT("v1/conferences/{id}")
    Call<Void> updateConference(@Path("id") long id, @Body UpdateConferenceRequest body);

    @GET("v1/conferences")
    Call<List<ConferenceRoom>> getConferences();

    /**
     * The interceptor sends this without Authorization and strips the Tokenless marker first. It
     * also never logs responses from URLs containing api/v1/log.
     */
    @Headers("Tokenless: Yes")
    @POST("v1/log")
    Call<Void> postLog(@Body DiagnosticReport body);

    /**
     * Annotation order does not matter. This call is tokenless like the other marked methods.
     */
    @GET("v1/version")
    @Headers("Tokenless: Yes")
    Call<VersionInfo> getVersionInfo();

    /**
     * Login lives on v1.3 and needs no token. The authenticator never retries a failed call whose
     * path contains /login but not /refresh.
     */
    @Headers("Tokenless: Yes")
    @POST("v1.3/login")
    Call<UserInformation> login(@Body LoginRequest body);

    @GET("v1.1/widgets")
    Call<List<SortRequest>> getWidgets();

    @PUT("v1.1/widgets")
    Call<Void> updateWidgets(@Body List<SortRequest> body);

    /**
     * The created note comes back as the nested ItemsResponse.CachedName type.
     */
    @POST("v1/employees/{employeeId}/notes")
    Call<ItemsResponse.CachedName> createEmployeeNote(@Path("employeeId") long employeeId, @Body CreateNoteRequest body);

    /**
     * Notification selection ids and device ids are strings, unlike the numeric ids elsewhere.
     */
    @DELETE("v1/notification-selections/{notificationSelectionId}")
    Call<Void> deleteNotificationSelection(@Path("notificationSelectionId") String notificationSelectionId);

    @GET("v1/devices/{deviceId}/notification-selections")
    Call<List<NotificationSelection>> getNotificationSelections(@Path("deviceId") String deviceId);

    @POST("v1/devices/{deviceId}/notification-selections")
    Call<NotificationSelection> createNotificationSelection(@Path("deviceId") String deviceId, @Body NotificationSelection body);

    @GET("v1/queues")
    Call<List<Queue>> getQueues();

    /**
     * Three levels of agent phone updates follow: all agents of a queue, one agent's phones, and a
     * single phone.
     */
    @PUT("v1/queues/{queueId}/agents/phones")
    Call<Void> updateQueueAgentPhones(@Path("queueId") long queueId, @Body QueueAgentPhonesRequest body);

    @PUT("v1/queues/{queueId}/agents/{employeeId}/phones")
    Call<Void> updateAgentPhones(@Path("queueId") long queueId, @Path("employeeId") long employeeId, @Body QueueAgentPhonesRequest body);

    @PUT("v1/queues/{queueId}/agents/{employeeId}/phones/{phoneId}")
    Call<Void> updateQueueAgentPhone(@Path("queueId") long queueId, @Path("employeeId") long employeeId, @Path("phoneId") long phoneId, @Body QueueAgentPhoneRequest body);

    @DELETE("v1/queues/{queueId}/agents/{employeeId}/phones/{phoneId}")
    Call<Void> deleteQueueAgentPhone(@Path("queueId") long queueId, @Path("employeeId") long employeeId, @Path("phoneId") long phoneId);

    /**
     * Retrofit URL-encodes path values by default, so the phone number stays one path segment.
     */
    @PUT("v1/queues/{queueId}/externalagent/{phoneNumber}")
    Call<Void> updateExternalAgent(@Path("queueId") long queueId, @Path("phoneNumber") String phoneNumber, @Body QueueAgentPhoneRequest body);

    @POST("v1/queues/{queueId}/externalagent/{phoneNumber}")
    Call<Void> addExternalAgent(@Path("queueId") long queueId, @Path("phoneNumber") String phoneNumber);

    @DELETE("v1/queues/{queueId}/externalagent/{phoneNumber}")
    Call<Void> deleteExternalAgent(@Path("queueId") long queueId, @Path("phoneNumber") String phoneNumber);

    /**
     * Returns a raw ResponseBody, so the caller reads the result itself instead of going through
     * the Gson converter.
     */
    @Headers("Tokenless: Yes")
    @POST("v1.1/login/adlogin")
    Call<ResponseBody> loginAd(@Body AdLoginRequest body);

    @PUT("v1/mail/edit")
    Call<Void> editMail(@Body OtpRequest body);

    @GET("v1/logout")
    Call<Void> logout();

    /**
     * Raw image bytes. The interceptor does not log a 404 for avatar URLs, and the authenticator
     * never retries them.
     */
    @GET("v1/employees/{id}/avatar")
    @Deprecated
    Call<ResponseBody> getAvatar(@Path("id") long employeeId);

    @GET("v1/employees/{id}/appointments")
    Call<AppointmentsResponse> getEmployeeAppointments(@Path("id") long employeeId);

    @GET("v1/employees/status")
    Call<EmployeesStatusResponse> getEmployeesStatus();

    @GET("v1/employees/exchange/active")
    Call<FoldersResponse> getActiveExchange();

    @GET("v1/employees/notes")
    Call<ItemsResponse> getEmployeeNotes();

    /**
     * Only the employee id is sent. No note id appears in the path.
     */
    @DELETE("v1/employees/{employeeId}/notes")
    Call<Void> deleteEmployeeNote(@Path("employeeId") long employeeId);

    @POST("v1/password/changePassword")
    Call<Void> changePassword(@Body ChangePasswordRequest body);

    /**
     * Returns UserInformation just as login and refreshLogin do.
     */
    @PUT("v1/token/employee/{employeeId}")
    Call<UserInformation> refreshEmployeeToken(@Path("employeeId") long employeeId, @Body EmployeeTokenRequest body);

    /**
     * The authenticator calls this to renew tokens. It refuses to retry challenges from this path
     * itself, so a failing refresh cannot loop.
     */
    @PUT("v1.2/login/refresh")
    Call<UserInformation> refreshLogin(@Body RefreshLoginRequest body);

    @PUT("v1/firebase/{deviceId}")
    Call<Void> updateFirebaseToken(@Path("deviceId") String deviceId, @Body FirebaseTokenRequest body);

    /**
     * Removes the push token registration that updateFirebaseToken stores under the same device
     * id.
     */
    @DELETE("v1/firebase/{deviceId}")
    Call<Void> deleteFirebaseToken(@Path("deviceId") String deviceId);

    /**
     * Fire-and-forget export request. Only the status tells the caller whether it was accepted.
     */
    @POST("v1/contacts/export")
    Call<Void> exportContacts(@Body ContactExportRequest body);
}
