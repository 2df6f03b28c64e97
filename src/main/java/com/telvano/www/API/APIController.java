/*
 * Wraps the app's server calls. Each public method either builds a multipart map of form fields or
 * takes one from the caller, gets a Retrofit Call from APIHelper, enqueues it, and turns the
 * outcome into one callback on an OnAPIResponse or OnAPIResponseObject listener. The integer
 * failure codes are shared across methods: 401 for an HTTP 401, 9 for any other non-2xx status, 2
 * when handling a response throws, and -1 for transport failures and most server-side rejections.
 * Every method reads one static Context, set by getInstance, for toasts, SessionManager and
 * AppDataManager. signin stores the returned app data and opens the login session whose user id
 * init, updatePassword, changePassword, getLipidProfileDetail, getChartData and getCalendar later
 * send.
 */
package com.telvano.www.API;

import android.content.Context;

import com.telvano.www.R;
import com.telvano.www.calback.OnAPIResponse;
import com.telvano.www.calback.OnAPIResponseObject;
import com.telvano.www.helper.Debuger;
import com.telvano.www.helper.Helper;
import com.telvano.www.helper.SessionManager;
import com.telvano.www.model.APIResponse;
import com.telvano.www.model.AddWeightResponse;
import com.telvano.www.model.AllergyResponse;
import com.telvano.www.model.AppData;
import com.telvano.www.model.AppDataManager;
import com.telvano.www.model.AppDataResponse;
import com.telvano.www.model.CalenderDataResponse;
import com.telvano.www.model.ChartDataResponse;
import com.telvano.www.model.ConditionsDetailResponse;
import com.telvano.www.model.ConditionsResponse;
import com.telvano.www.model.DrugsResponse;
import com.telvano.www.model.EducationalVideoResponse;
import com.telvano.www.model.ForgotPasswordResponse;
import com.telvano.www.model.LipidImagesResponse;
import com.telvano.www.model.LipidProfileDetailResponse;
import com.telvano.www.model.LipidProfileResponse;
import com.telvano.www.model.SigninResponse;
import com.telvano.www.model.SignupResponse;
import com.telvano.www.model.User;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has only static fields, so two controller objects behave the same. Results depend on the context
 * last passed to getInstance and on what SessionManager and AppDataManager hold when a call or its
 * callback runs.
 */
public class APIController {
    /**
     * Sent under the ACTION key by registerUser, updateProfile, signin, updatePassword,
     * changePassword and verifyUser. It is public, static and not final, so assigning it anywhere
     * changes what all six of those requests send.
     */
    public static String ACTION_GET_REGISTER = "register_user";
    /**
     * Form-part key that carries the action name inside the multipart map passed to APIHelper.
     */
    public static String ACTION = "action";
    public static String ACTION_USER_VERIFY = "users_verify";
    /**
     * Log tag that Debuger.e uses for the status codes, responses and user details logged below.
     */
    private static final String TAG = "APIController";

    /**
     * Returned by getInstance whenever it is non-null.
     */
    private static APIController instance;
    /**
     * Shared by every controller and every pending callback. Callbacks read it when the response
     * arrives, not when the request was sent, so calling getInstance with another context sends
     * toasts and store lookups for in-flight requests to that newer context.
     */
    private static Context mContext;

    /**
     * Replaces the shared context on every call, then returns the cached instance if one is set,
     * otherwise a new APIController. Because the class has no instance fields, which object comes
     * back does not change behaviour.
     */
    public static APIController getInstance(Context context) {
        mContext = context;
        if (instance == null)
            return new APIController();
        return instance;
    }

    /**
     * Registers the device with the server, stores the app data it returns, and reports success
     * with a null payload. Listeners therefore read the fresh data from AppDataManager rather than
     * from the callback argument. Unlike the other methods, it signals a server-side rejection
     * with code 0 and a transport failure with the invalid-server-response message.
     */
    public void init(final OnAPIResponse onAPIResponse) {
        // Stays 0 when no one is logged in, so an anonymous device sends the text "0" as its user.
        // The session id is read only after isLoggedIn confirms a session exists.
        int userId = 0;
        if (SessionManager.getInstance(mContext).isLoggedIn())
            userId = SessionManager.getInstance(mContext).getUserId();

        // Each value becomes a RequestBody part keyed by the form-field name. The map goes to
        // APIHelper as built, with no order among its entries.
        HashMap<String, RequestBody> newParams = new HashMap<>();
        newParams.put("user", APIHelper.createPartFromString(String.valueOf(userId)));
        newParams.put("device_type", APIHelper.createPartFromString("ANDROID"));
        newParams.put("device_token", APIHelper.createPartFromString("asdasdsad"));

        // enqueue returns at once, so init finishes before the server answers; the callback below
        // runs later with the reply or the failure.
        Call<AppDataResponse> call = APIHelper.getInstance().init(newParams);
        call.enqueue(new Callback<AppDataResponse>() {
            @Override
            public void onResponse(Call<AppDataResponse> call, Response<AppDataResponse> response) {
                // Read up front so the 401 branch can test it after isSuccessful has ruled out a
                // 2xx reply.
                int statusCode = response.code();
                try {
                    // isSuccessful covers statuses 200 to 299. For example, a 500 skips this
                    // branch, fails the 401 test and reports 9, while a 404 also reports 9.
                    if (null != response && response.isSuccessful()) {
                        AppDataResponse data = response.body();
                        // A 2xx reply can still carry a false status flag. That case shows the
                        // server's message and reports 0, a code that only init uses.
                        if (data.getStatus()) {
                            Debuger.e(TAG, "User info: " + data.getData().getUser());
                            // Saved before onSuccess so the listener finds the new data already
                            // stored. A null body or null data throws here, skips the save, and
                            // the catch reports 2.
                            AppDataManager.getInstance(mContext).saveAppData(data.getData());
                            onAPIResponse.onSuccess(null);
                        } else {
                            Helper.showToast(mContext, data.getMessage());
                            onAPIResponse.onFailure(0);
                        }
                    } else if (statusCode == 401) {
                        // 401 is the only HTTP status with its own code; every other non-2xx
                        // status collapses into 9.
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    // Catches anything thrown inside the try, including exceptions from the
                    // listener's own onSuccess. A listener can therefore see onSuccess followed by
                    // onFailure(2).
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<AppDataResponse> call, Throwable t) {
                // Runs when the request cannot complete, for example with no connection or a
                // timeout, and when Retrofit cannot convert the body. Only init shows the
                // invalid-server-response message here; the other methods show the no-network
                // message.
                t.printStackTrace();
                Helper.invalidServerResponse(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }


    /**
     * Builds the sign-up form from the User getters and posts it. The parsed SignupResponse goes
     * to the listener for any 2xx reply, whatever its status flag, so the caller must read the
     * flag and message itself. Nothing is written to SessionManager or AppDataManager, so
     * registering does not log the user in.
     */
    public void registerUser(User user, final OnAPIResponseObject<SignupResponse> onAPIResponse) {
        HashMap<String, RequestBody> newParams = new HashMap<>();
        newParams.put("fname", APIHelper.createPartFromString(user.getFirstName()));
        newParams.put("lname", APIHelper.createPartFromString(user.getLastName()));
        newParams.put("email", APIHelper.createPartFromString(user.getEmail()));
        newParams.put("civilid", APIHelper.createPartFromString(user.getCivilId()));
        newParams.put("password", APIHelper.createPartFromString(user.getPassword()));
        newParams.put("mobile", APIHelper.createPartFromString(user.getMobileNumber()));
        newParams.put("dob", APIHelper.createPartFromString(user.getDob()));
        // The id-like fields go through String.valueOf; the text fields go to createPartFromString
        // exactly as the User getters return them.
        newParams.put("nationality", APIHelper.createPartFromString(String.valueOf(user.getCountryId())));
        newParams.put("gender", APIHelper.createPartFromString(user.getGender()));
        newParams.put("height", APIHelper.createPartFromString(user.getHeight()));
        newParams.put("governate", APIHelper.createPartFromString(String.valueOf(user.getGovernateId())));
        newParams.put("area", APIHelper.createPartFromString(String.valueOf(user.getAreaId())));
        newParams.put("country_of_residence", APIHelper.createPartFromString(String.valueOf(user.getCountryOfResidence())));
        newParams.put("device_type", APIHelper.createPartFromString("ANDROID"));
        newParams.put("device_token", APIHelper.createPartFromString("23456754321"));


        // Adds the action part; it is the same value that updateProfile, signin and the password
        // calls send under this key.
        newParams.put(ACTION, APIHelper.createPartFromString(ACTION_GET_REGISTER));


        Call<SignupResponse> call = APIHelper.getInstance().registerUser(newParams);
        call.enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(Call<SignupResponse> call, Response<SignupResponse> response) {
                int statusCode = response.code();
                Debuger.e(TAG, "statusCode:" + statusCode);

                try {
                    Debuger.e(TAG, "registerUser response:" + response);
                    // Here the body is not dereferenced before it is passed on. A null body
                    // reaches onSuccess as null instead of becoming code 2, and a false flag is
                    // not turned into a toast.
                    if (null != response && response.isSuccessful()) {
                        SignupResponse data = response.body();
                        onAPIResponse.onSuccess(data);
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<SignupResponse> call, Throwable t) {
                t.printStackTrace();
                // Shows the no-network message and reports -1, the same code that several other
                // methods use for a server-side rejection.
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }

    /**
     * Posts the edited profile under the user's id, with the registration fields except the
     * password. The reply is parsed as a SigninResponse, but unlike signin this method neither
     * saves the data nor refreshes the session; the listener receives the raw response.
     */
    public void updateProfile(User user, final OnAPIResponseObject<SigninResponse> onAPIResponse) {

        HashMap<String, RequestBody> newParams = new HashMap<>();
        // The id comes from the passed User, not from SessionManager, so the caller must hand in a
        // User whose id is already set.
        newParams.put("user", APIHelper.createPartFromString(String.valueOf(user.getUserId())));
        newParams.put("fname", APIHelper.createPartFromString(user.getFirstName()));
        newParams.put("lname", APIHelper.createPartFromString(user.getLastName()));
        newParams.put("email", APIHelper.createPartFromString(user.getEmail()));
        newParams.put("civilid", APIHelper.createPartFromString(user.getCivilId()));
        newParams.put("mobile", APIHelper.createPartFromString(user.getMobileNumber()));
        newParams.put("dob", APIHelper.createPartFromString(user.getDob()));
        newParams.put("nationality", APIHelper.createPartFromString(String.valueOf(user.getCountryId())));
        newParams.put("country_of_residence", APIHelper.createPartFromString(String.valueOf(user.getCountryOfResidence())));
        newParams.put("gender", APIHelper.createPartFromString(user.getGender()));
        newParams.put("height", APIHelper.createPartFromString(user.getHeight()));
        newParams.put("governate", APIHelper.createPartFromString(String.valueOf(user.getGovernateId())));
        newParams.put("area", APIHelper.createPartFromString(String.valueOf(user.getAreaId())));
        newParams.put("device_type", APIHelper.createPartFromString("ANDROID"));
        newParams.put("device_token", APIHelper.createPartFromString("23456754321"));
        // Reuses the registration action value and device fields, so the only extra field that
        // goes to the update endpoint is "user".
        newParams.put(ACTION, APIHelper.createPartFromString(ACTION_GET_REGISTER));

        // Logs the whole User through toString before the request is sent.
        Debuger.e(TAG, "User deta: " + user.toString());
        Call<SigninResponse> call = APIHelper.getInstance().updateProfile(newParams);
        call.enqueue(new Callback<SigninResponse>() {
            @Override
            public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {
                int statusCode = response.code();
                try {
                    Debuger.e(TAG, "registerUser response:" + response);
                    if (null != response && response.isSuccessful()) {
                        SigninResponse data = response.body();

                        // A false flag or missing user data shows the server's message but still
                        // falls through to onSuccess, so the listener must test the same
                        // condition. When the flag is true but getData() is null, the chained call
                        // throws and the catch reports 2.
                        if (!data.getStatus() || data.getData().getUserData() == null) {
                            Helper.showToast(mContext, data.getMessage());
                        }

                        onAPIResponse.onSuccess(data);
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<SigninResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }


    /**
     * Sends the email as the username, together with the password. On a true status flag it stores
     * the returned app data, opens a login session for the returned user, and hands that app data
     * to the listener. A false flag shows the server's message and reports -1.
     */
    public void signin(User user, final OnAPIResponseObject<AppData> onAPIResponse) {
        HashMap<String, RequestBody> newParams = new HashMap<>();
        // The server's username field receives whatever getEmail returns.
        newParams.put("username", APIHelper.createPartFromString(user.getEmail()));
        newParams.put("password", APIHelper.createPartFromString(user.getPassword()));
        newParams.put("device_type", APIHelper.createPartFromString("ANDROID"));
        newParams.put("device_token", APIHelper.createPartFromString("23456754321"));

        newParams.put(ACTION, APIHelper.createPartFromString(ACTION_GET_REGISTER));

        Call<SigninResponse> call = APIHelper.getInstance().signin(newParams);
        call.enqueue(new Callback<SigninResponse>() {
            @Override
            public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {
                int statusCode = response.code();
                Debuger.e(TAG, "statusCode:" + statusCode);
                try {
                    if (null != response && response.isSuccessful()) {
                        SigninResponse data = response.body();
                        if (data.getStatus()) {
                            // Stored before the session is created and before the listener runs,
                            // so when onSuccess fires both AppDataManager and SessionManager
                            // already hold the new data.
                            AppDataManager.getInstance(mContext).saveAppData(data.getData().getUserData());

                            // When the returned user object is null, no session is created, yet
                            // the app data is still saved and success is reported.
                            if (data.getData().getUserData().getUser() != null) {
                                SessionManager.getInstance(mContext).createUserLoginSession(data.getData().getUserData().getUser());
                            }

                            onAPIResponse.onSuccess(data.getData().getUserData());
                        } else {
                            // Reports -1, the same code as a transport failure. The toast with the
                            // server's message is what tells the user that the credentials were
                            // rejected.
                            Helper.showToast(mContext, data.getMessage());
                            onAPIResponse.onFailure(-1);
                        }
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<SigninResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }



    /**
     * Sends a caller-built map to the allergy endpoint unchanged, so the caller must supply every
     * field, including the user id. onSuccess fires only for a 2xx reply whose status flag is
     * true; a false flag shows the server's message and reports -1.
     */
    public void addAllergy(HashMap<String, RequestBody> newParams, final OnAPIResponseObject<APIResponse> onAPIResponse) {


        Call<APIResponse> call = APIHelper.getInstance().addAllergy(newParams);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                int statusCode = response.code();
                Debuger.e(TAG, "statusCode:" + statusCode);
                try {
                    if (null != response && response.isSuccessful()) {
                        APIResponse data = response.body();
                        // Calling getStatus on a null body throws, so a 2xx reply with no body
                        // reports 2, and onSuccess always receives a non-null APIResponse.
                        if (data.getStatus()) {

                            onAPIResponse.onSuccess(data);
                        } else {
                            Helper.showToast(mContext, data.getMessage());
                            onAPIResponse.onFailure(-1);
                        }
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }


    /**
     * Posts a caller-built blood-sugar map with the same status-flag gate as addAllergy: accepted
     * entries reach onSuccess, and rejected ones produce a toast and -1.
     */
    public void addBloodSugar(HashMap<String, RequestBody> newParams, final OnAPIResponseObject<APIResponse> onAPIResponse) {


        Call<APIResponse> call = APIHelper.getInstance().addBloodSugar(newParams);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                int statusCode = response.code();
                Debuger.e(TAG, "statusCode:" + statusCode);
                try {
                    if (null != response && response.isSuccessful()) {
                        APIResponse data = response.body();
                        // The flag check is what separates a stored reading from one the server
                        // refused, since both come back as HTTP 2xx.
                        if (data.getStatus()) {

                            onAPIResponse.onSuccess(data);
                        } else {
                            Helper.showToast(mContext, data.getMessage());
                            onAPIResponse.onFailure(-1);
                        }
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }




    /**
     * Posts a weight entry and parses the reply as an AddWeightResponse, the type getBMI also
     * returns. Only replies with a true status flag reach the listener.
     */
    public void addWeight(HashMap<String, RequestBody> newParams, final OnAPIResponseObject<AddWeightResponse> onAPIResponse) {


        Call<AddWeightResponse> call = APIHelper.getInstance().addWeight(newParams);
        call.enqueue(new Callback<AddWeightResponse>() {
            @Override
            public void onResponse(Call<AddWeightResponse> call, Response<AddWeightResponse> response) {
                int statusCode = response.code();
                Debuger.e(TAG, "statusCode:" + statusCode);
                try {
                    if (null != response && response.isSuccessful()) {
                        AddWeightResponse data = response.body();
                        // A rejection shows the server's message and reports -1; a null body
                        // throws on this line and reports 2.
                        if (data.getStatus()) {

                            onAPIResponse.onSuccess(data);
                        } else {
                            Helper.showToast(mContext, data.getMessage());
                            onAPIResponse.onFailure(-1);
                        }
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<AddWeightResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }


    /**
     * Sends the caller's map to the save-weight endpoint and parses a plain APIResponse, not
     * addWeight's AddWeightResponse. The status-flag gate and the toast with -1 on rejection are
     * the same as in addWeight.
     */
    public void saveWeight(HashMap<String, RequestBody> newParams, final OnAPIResponseObject<APIResponse> onAPIResponse) {


        Call<APIResponse> call = APIHelper.getInstance().saveWeight(newParams);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                int statusCode = response.code();
                Debuger.e(TAG, "statusCode:" + statusCode);
                try {
                    if (null != response && response.isSuccessful()) {
                        APIResponse data = response.body();
                        if (data.getStatus()) {

                            onAPIResponse.onSuccess(data);
                        } else {
                            Helper.showToast(mContext, data.getMessage());
                            onAPIResponse.onFailure(-1);
                        }
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }



    /**
     * Passes every 2xx reply to onSuccess without checking the status flag, so a reply the server
     * flagged false still reaches the listener as success. The listener must call getStatus
     * itself, and no toast appears for server-side rejections.
     */
    public void addMedicine(HashMap<String, RequestBody> newParams, final OnAPIResponseObject<APIResponse> onAPIResponse) {


        Call<APIResponse> call = APIHelper.getInstance().addMedicine(newParams);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                int statusCode = response.code();
                Debuger.e(TAG, "statusCode:" + statusCode);
                try {
                    if (null != response && response.isSuccessful()) {
                        APIResponse data = response.body();
                        // The body is not dereferenced before this call, so an empty 2xx reply
                        // arrives as a null argument instead of becoming code 2.
                        onAPIResponse.onSuccess(data);

                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }


    /**
     * Uses the same unchecked 2xx pass-through as addMedicine, against the update-medicine
     * endpoint; the caller's map must carry the ids that identify the entry.
     */
    public void updateMedicine(HashMap<String, RequestBody> newParams, final OnAPIResponseObject<APIResponse> onAPIResponse) {


        Call<APIResponse> call = APIHelper.getInstance().updateMedicine(newParams);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                int statusCode = response.code();
                Debuger.e(TAG, "statusCode:" + statusCode);
                try {
                    if (null != response && response.isSuccessful()) {
                        APIResponse data = response.body();
                        onAPIResponse.onSuccess(data);

                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }


    /**
     * Sends the caller's map to the delete-medicine endpoint. Which entry is removed depends only
     * on the ids in that map, and the listener must read the status flag to learn whether the
     * server accepted the request.
     */
    public void deleteMedicine(HashMap<String, RequestBody> newParams, final OnAPIResponseObject<APIResponse> onAPIResponse) {


        Call<APIResponse> call = APIHelper.getInstance().deleteMedicine(newParams);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                int statusCode = response.code();
                Debuger.e(TAG, "statusCode:" + statusCode);
                try {
                    if (null != response && response.isSuccessful()) {
                        APIResponse data = response.body();
                        onAPIResponse.onSuccess(data);

                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }

    /**
     * Follows deleteMedicine's handling for the condition endpoint: no status check and no toast,
     * and any 2xx body, even null, goes to onSuccess.
     */
    public void deleteCondition(HashMap<String, RequestBody> newParams, final OnAPIResponseObject<APIResponse> onAPIResponse) {


        Call<APIResponse> call = APIHelper.getInstance().deleteCondition(newParams);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                int statusCode = response.code();
                Debuger.e(TAG, "statusCode:" + statusCode);
                try {
                    if (null != response && response.isSuccessful()) {
                        APIResponse data = response.body();
                        onAPIResponse.onSuccess(data);

                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }


    /**
     * Returns a ConditionsDetailResponse, the same type getConditionDetail fetches, and leaves its
     * status flag to the listener.
     */
    public void updateCondition(HashMap<String, RequestBody> newParams, final OnAPIResponseObject<ConditionsDetailResponse> onAPIResponse) {


        Call<ConditionsDetailResponse> call = APIHelper.getInstance().updateCondition(newParams);
        call.enqueue(new Callback<ConditionsDetailResponse>() {
            @Override
            public void onResponse(Call<ConditionsDetailResponse> call, Response<ConditionsDetailResponse> response) {
                int statusCode = response.code();
                Debuger.e(TAG, "statusCode:" + statusCode);
                try {
                    if (null != response && response.isSuccessful()) {
                        ConditionsDetailResponse data = response.body();
                        onAPIResponse.onSuccess(data);

                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<ConditionsDetailResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }

    /**
     * Posts the caller's map to the check-medicine endpoint and relays any 2xx reply unchecked;
     * the status flag and message are left to the listener.
     */
    public void checkMedicine(HashMap<String, RequestBody> newParams, final OnAPIResponseObject<APIResponse> onAPIResponse) {


        Call<APIResponse> call = APIHelper.getInstance().checkMedicine(newParams);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                int statusCode = response.code();
                Debuger.e(TAG, "statusCode:" + statusCode);
                try {
                    if (null != response && response.isSuccessful()) {
                        APIResponse data = response.body();
                        onAPIResponse.onSuccess(data);

                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }
    /**
     * Saves a lipid entry from the caller's map. Unlike getLipidProfile and getLipidGallary, it
     * passes a reply on only when the status flag is true, and it shows the server's message
     * otherwise.
     */
    public void saveLipid(HashMap<String, RequestBody> newParams, final OnAPIResponseObject<APIResponse> onAPIResponse) {


        Call<APIResponse> call = APIHelper.getInstance().saveLipid(newParams);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                int statusCode = response.code();
                Debuger.e(TAG, "statusCode:" + statusCode);
                try {
                    if (null != response && response.isSuccessful()) {
                        APIResponse data = response.body();
                        // A 2xx reply with a false flag is reported as -1 after the toast, so only
                        // accepted saves reach onSuccess.
                        if (data.getStatus()){
                            onAPIResponse.onSuccess(data);

                        }else {
                            Helper.showToast(mContext, data.getMessage());
                            onAPIResponse.onFailure(-1);
                        }


                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }





    /**
     * Posts a caller-built blood-pressure map with the same gate as addBloodSugar. A true flag
     * goes to onSuccess; a false flag shows the server's message and reports -1.
     */
    public void addBloodPressure(HashMap<String, RequestBody> newParams, final OnAPIResponseObject<APIResponse> onAPIResponse) {


        Call<APIResponse> call = APIHelper.getInstance().addBloodPressure(newParams);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                int statusCode = response.code();
                Debuger.e(TAG, "statusCode:" + statusCode);
                try {
                    if (null != response && response.isSuccessful()) {
                        APIResponse data = response.body();
                        if (data.getStatus()) {

                            onAPIResponse.onSuccess(data);
                        } else {
                            Helper.showToast(mContext, data.getMessage());
                            onAPIResponse.onFailure(-1);
                        }
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }


    /**
     * Sends the old and new passwords under the session user's id. The id is read without an
     * isLoggedIn check, so the caller must make sure a session exists. A true status flag means
     * success; otherwise the server's message is shown and -1 is reported.
     */
    public void updatePassword(String oldPassword, String newPassword, final OnAPIResponseObject<APIResponse> onAPIResponse) {
        HashMap<String, RequestBody> newParams = new HashMap<>();

        // The id is read once, before the request is enqueued, so logging out afterwards does not
        // change the id that is sent.
        newParams.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getUserId())));
        newParams.put("old", APIHelper.createPartFromString(oldPassword));
        newParams.put("new", APIHelper.createPartFromString(newPassword));
        newParams.put(ACTION, APIHelper.createPartFromString(ACTION_GET_REGISTER));


        Call<APIResponse> call = APIHelper.getInstance().updatePassword(newParams);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                int statusCode = response.code();
                Debuger.e(TAG, "statusCode:" + statusCode);
                try {
                    if (null != response && response.isSuccessful()) {
                        APIResponse data = response.body();
                        if (data.getStatus()) {
                            onAPIResponse.onSuccess(data);
                        } else {
                            Helper.showToast(mContext, data.getMessage());
                            onAPIResponse.onFailure(-1);
                        }
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }


    /**
     * Sets a new password without the old one, under the session user's id. Apart from that, and
     * from not logging the status code, it follows updatePassword's handling.
     */
    public void changePassword(String newPassword, final OnAPIResponseObject<APIResponse> onAPIResponse) {
        HashMap<String, RequestBody> newParams = new HashMap<>();

        newParams.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getUserId())));
        newParams.put("new", APIHelper.createPartFromString(newPassword));
        newParams.put(ACTION, APIHelper.createPartFromString(ACTION_GET_REGISTER));


        Call<APIResponse> call = APIHelper.getInstance().changePassword(newParams);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                int statusCode = response.code();

                try {
                    if (null != response && response.isSuccessful()) {
                        APIResponse data = response.body();
                        if (data.getStatus()) {
                            onAPIResponse.onSuccess(data);
                        } else {
                            Helper.showToast(mContext, data.getMessage());
                            onAPIResponse.onFailure(-1);
                        }
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }


    /**
     * Forwards the caller's map unchanged. On a false status flag it shows getError() rather than
     * getMessage(), so this endpoint's error text comes from a different field than in the other
     * calls.
     */
    public void forgetPassword(HashMap<String, RequestBody> newParams, final OnAPIResponseObject<ForgotPasswordResponse> onAPIResponse) {

        Call<ForgotPasswordResponse> call = APIHelper.getInstance().forgetPassword(newParams);
        call.enqueue(new Callback<ForgotPasswordResponse>() {
            @Override
            public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
                int statusCode = response.code();
                Debuger.e(TAG, "statusCode:" + statusCode);
                try {
                    if (null != response && response.isSuccessful()) {
                        ForgotPasswordResponse data = response.body();
                        // A true flag hands the whole ForgotPasswordResponse to the listener; a
                        // null body throws on this line and reports 2.
                        if (data.getStatus()) {
                          onAPIResponse.onSuccess(data);
                        } else {
                            Helper.showToast(mContext, data.getError());
                            onAPIResponse.onFailure(-1);
                        }
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });
    }



    /**
     * Sends the user id and verification token. On success it passes the returned app data to the
     * listener but, unlike signin, neither stores it nor opens a session; the caller must do that.
     */
    public void verifyUser(int userId, String token, final OnAPIResponseObject<AppData> onAPIResponse) {

        HashMap<String, RequestBody> newParams = new HashMap<>();

        newParams.put("userid", APIHelper.createPartFromString(String.valueOf(userId)));
        newParams.put("vtoken", APIHelper.createPartFromString(token));
        newParams.put(ACTION, APIHelper.createPartFromString(ACTION_GET_REGISTER));

        Call<SigninResponse> call = APIHelper.getInstance().verifyUser(newParams);
        call.enqueue(new Callback<SigninResponse>() {
            @Override
            public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {
                int statusCode = response.code();

                try {
                    if (null != response && response.isSuccessful()) {
                        SigninResponse data = response.body();
                        if (data.getStatus()) {
                            // When the flag is true but getData() is null, the chain throws here
                            // and the catch reports 2.
                            onAPIResponse.onSuccess(data.getData().getUserData());
                        } else {
                            // A false flag shows a fixed localized message instead of the server's
                            // text and reports 401. A rejected token therefore reaches the
                            // listener with the same code as an HTTP 401.
                            Helper.showToast(mContext, mContext.getString(R.string.invalid_information));
                            onAPIResponse.onFailure(401);
                        }
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<SigninResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });

    }


    /**
     * Fetches the lipid profile for the given id, which goes to APIHelper as a plain string
     * argument rather than as a form part. Any 2xx body, even null, goes to onSuccess unchecked.
     */
    public void getLipidProfile(int userId, final OnAPIResponseObject<LipidProfileResponse> onAPIResponse) {


        Call<LipidProfileResponse> call = APIHelper.getInstance().getLipidProfile(String.valueOf(userId));
        call.enqueue(new Callback<LipidProfileResponse>() {
            @Override
            public void onResponse(Call<LipidProfileResponse> call, Response<LipidProfileResponse> response) {
                int statusCode = response.code();

                try {
                    if (null != response && response.isSuccessful()) {
                        LipidProfileResponse data = response.body();
                        onAPIResponse.onSuccess(data);
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<LipidProfileResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });

    }

    /**
     * Posts the session user's id and an integer type to fetch detail for one type. The type is
     * sent as its decimal text, so 3 becomes "3". No isLoggedIn check is made before the id is
     * read.
     */
    public void getLipidProfileDetail(int type, final OnAPIResponseObject<LipidProfileDetailResponse> onAPIResponse) {
        HashMap<String, RequestBody> newParams = new HashMap<>();

        newParams.put("user", APIHelper.createPartFromString(String.valueOf(SessionManager.getInstance(mContext).getUserId())));
        newParams.put("type", APIHelper.createPartFromString(String.valueOf(type)));

        Call<LipidProfileDetailResponse> call = APIHelper.getInstance().getLipidProfileDetail(newParams);
        call.enqueue(new Callback<LipidProfileDetailResponse>() {
            @Override
            public void onResponse(Call<LipidProfileDetailResponse> call, Response<LipidProfileDetailResponse> response) {
                int statusCode = response.code();

                try {
                    if (null != response && response.isSuccessful()) {
                        LipidProfileDetailResponse data = response.body();
                        // Relayed without a status check; a reply the server flagged false still
                        // arrives through onSuccess.
                        onAPIResponse.onSuccess(data);
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<LipidProfileDetailResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });

    }



    /**
     * Reads data for the given user id into the AddWeightResponse type that addWeight returns. The
     * reply is relayed without a status check or toast.
     */
    public void getBMI(int userId, final OnAPIResponseObject<AddWeightResponse> onAPIResponse) {


        Call<AddWeightResponse> call = APIHelper.getInstance().getBMI(String.valueOf(userId));
        call.enqueue(new Callback<AddWeightResponse>() {
            @Override
            public void onResponse(Call<AddWeightResponse> call, Response<AddWeightResponse> response) {
                int statusCode = response.code();

                try {
                    if (null != response && response.isSuccessful()) {
                        AddWeightResponse data = response.body();
                        onAPIResponse.onSuccess(data);
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<AddWeightResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });

    }



    /**
     * Lists drugs for a caller-supplied id. Like the other read calls, it skips the status check
     * and shows a toast only when the request itself fails.
     */
    public void getDrugs(int userId, final OnAPIResponseObject<DrugsResponse> onAPIResponse) {


        Call<DrugsResponse> call = APIHelper.getInstance().getDrugs(String.valueOf(userId));
        call.enqueue(new Callback<DrugsResponse>() {
            @Override
            public void onResponse(Call<DrugsResponse> call, Response<DrugsResponse> response) {
                int statusCode = response.code();

                try {
                    if (null != response && response.isSuccessful()) {
                        DrugsResponse data = response.body();
                        onAPIResponse.onSuccess(data);
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<DrugsResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });

    }
    /**
     * Loads allergies for the given id. The listener receives whatever a 2xx reply parses to,
     * including a body whose status flag is false, or null.
     */
    public void getAllergy(int userId, final OnAPIResponseObject<AllergyResponse> onAPIResponse) {


        Call<AllergyResponse> call = APIHelper.getInstance().getAllergy(String.valueOf(userId));
        call.enqueue(new Callback<AllergyResponse>() {
            @Override
            public void onResponse(Call<AllergyResponse> call, Response<AllergyResponse> response) {
                int statusCode = response.code();

                try {
                    if (null != response && response.isSuccessful()) {
                        AllergyResponse data = response.body();
                        onAPIResponse.onSuccess(data);
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<AllergyResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });

    }

    /**
     * Fetches conditions for a caller-supplied id rather than the session id, so it works with any
     * id the caller holds, logged in or not.
     */
    public void getConditions(int userId, final OnAPIResponseObject<ConditionsResponse> onAPIResponse) {


        Call<ConditionsResponse> call = APIHelper.getInstance().getConditions(String.valueOf(userId));
        call.enqueue(new Callback<ConditionsResponse>() {
            @Override
            public void onResponse(Call<ConditionsResponse> call, Response<ConditionsResponse> response) {
                int statusCode = response.code();

                try {
                    if (null != response && response.isSuccessful()) {
                        ConditionsResponse data = response.body();
                        onAPIResponse.onSuccess(data);
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<ConditionsResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });

    }


    /**
     * Returns chart data for the session user and the given year string. When no one is logged in,
     * it calls onSuccess(null) synchronously, before returning, and sends no request, so the
     * listener must accept a null payload on that path.
     */
    public void getChartData(String year, final OnAPIResponseObject<ChartDataResponse> onAPIResponse) {

        // Apart from init, this is the only method that checks isLoggedIn before using the session
        // id.
        if (!SessionManager.getInstance(mContext).isLoggedIn()) {
            onAPIResponse.onSuccess(null);
            return;
        }


        // The year string goes to APIHelper exactly as given, next to the session id converted
        // with String.valueOf.
        Call<ChartDataResponse> call = APIHelper.getInstance().getChartData(String.valueOf(SessionManager.getInstance(mContext).getUserId()), year);
        call.enqueue(new Callback<ChartDataResponse>() {
            @Override
            public void onResponse(Call<ChartDataResponse> call, Response<ChartDataResponse> response) {
                int statusCode = response.code();

                try {
                    if (null != response && response.isSuccessful()) {
                        ChartDataResponse data = response.body();
                        // A 2xx reply is relayed without reading its flag, so null here can mean
                        // either no session or an empty body.
                        onAPIResponse.onSuccess(data);
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<ChartDataResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });

    }



    /**
     * Fetches the educational video list. This class adds no parameters and no user id, and the
     * reply goes to onSuccess without a status check.
     */
    public void getVideo(final OnAPIResponseObject<EducationalVideoResponse> onAPIResponse) {


        Call<EducationalVideoResponse> call = APIHelper.getInstance().getVideo();
        call.enqueue(new Callback<EducationalVideoResponse>() {
            @Override
            public void onResponse(Call<EducationalVideoResponse> call, Response<EducationalVideoResponse> response) {
                int statusCode = response.code();

                try {
                    if (null != response && response.isSuccessful()) {
                        EducationalVideoResponse data = response.body();
                        onAPIResponse.onSuccess(data);
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<EducationalVideoResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });

    }

    /**
     * Posts the caller's map to the investigation endpoint and relays any 2xx reply unchecked. The
     * allergy, blood-sugar, weight and blood-pressure add calls instead gate on the status flag.
     */
    public void addInvestigation(HashMap<String, RequestBody> newParams, final OnAPIResponseObject<APIResponse> onAPIResponse) {


        Call<APIResponse> call = APIHelper.getInstance().addInvestigation(newParams);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                int statusCode = response.code();

                try {
                    if (null != response && response.isSuccessful()) {
                        APIResponse data = response.body();
                        onAPIResponse.onSuccess(data);
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });

    }
    /**
     * Sends a caller-built map to the lipid gallery endpoint and returns the parsed images
     * response without a status check; any user or filter fields must already be in the map.
     */
    public void getLipidGallary(HashMap<String, RequestBody> newParams,final OnAPIResponseObject<LipidImagesResponse> onAPIResponse) {


        Call<LipidImagesResponse> call = APIHelper.getInstance().getLipidGallary(newParams);
        call.enqueue(new Callback<LipidImagesResponse>() {
            @Override
            public void onResponse(Call<LipidImagesResponse> call, Response<LipidImagesResponse> response) {
                int statusCode = response.code();

                try {
                    if (null != response && response.isSuccessful()) {
                        LipidImagesResponse data = response.body();
                        onAPIResponse.onSuccess(data);
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<LipidImagesResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });

    }

    /**
     * Posts the caller's map through APIHelper.getLipidGalleryDelete and relays any 2xx
     * APIResponse without checking its flag. The listener reads getStatus to learn the outcome.
     */
    public void getLipidGalleryDelete(HashMap<String, RequestBody> newParams,final OnAPIResponseObject<APIResponse> onAPIResponse) {


        Call<APIResponse> call = APIHelper.getInstance().getLipidGalleryDelete(newParams);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                int statusCode = response.code();

                try {
                    if (null != response && response.isSuccessful()) {
                        APIResponse data = response.body();
                        onAPIResponse.onSuccess(data);
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });

    }

    /**
     * Fetches detail for the condition identified in the caller's map. updateCondition returns the
     * same ConditionsDetailResponse type, so one listener type can serve both calls.
     */
    public void getConditionDetail(HashMap<String, RequestBody> newParams,final OnAPIResponseObject<ConditionsDetailResponse> onAPIResponse) {


        Call<ConditionsDetailResponse> call = APIHelper.getInstance().getConditionDetail(newParams);
        call.enqueue(new Callback<ConditionsDetailResponse>() {
            @Override
            public void onResponse(Call<ConditionsDetailResponse> call, Response<ConditionsDetailResponse> response) {
                int statusCode = response.code();

                try {
                    if (null != response && response.isSuccessful()) {
                        ConditionsDetailResponse data = response.body();
                        // Relayed as parsed; a body flagged false or a null body reaches onSuccess
                        // just like a valid one.
                        onAPIResponse.onSuccess(data);
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<ConditionsDetailResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });

    }



    /**
     * Saves calendar data from the caller's map and relays any 2xx reply without a status check or
     * toast, so the listener must read the flag to confirm the save.
     */
    public void saveCalendar(HashMap<String, RequestBody> newParams, final OnAPIResponseObject<APIResponse> onAPIResponse) {


        Call<APIResponse> call = APIHelper.getInstance().saveCalendar(newParams);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                int statusCode = response.code();

                try {
                    if (null != response && response.isSuccessful()) {
                        APIResponse data = response.body();
                        onAPIResponse.onSuccess(data);

                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });

    }

    /**
     * Loads calendar data for the session user's id, read when the method is called and without an
     * isLoggedIn check. With no session, it sends whatever id SessionManager returns.
     */
    public void getCalendar(final OnAPIResponseObject<CalenderDataResponse> onAPIResponse) {


        Call<CalenderDataResponse> call = APIHelper.getInstance().getCalendar(String.valueOf(SessionManager.getInstance(mContext).getUserId()));
        call.enqueue(new Callback<CalenderDataResponse>() {
            @Override
            public void onResponse(Call<CalenderDataResponse> call, Response<CalenderDataResponse> response) {
                int statusCode = response.code();

                try {
                    if (null != response && response.isSuccessful()) {
                        CalenderDataResponse data = response.body();
                        // The CalenderDataResponse is passed on unchecked; a null body arrives as
                        // null rather than as code 2.
                        onAPIResponse.onSuccess(data);
                    } else if (statusCode == 401) {
                        onAPIResponse.onFailure(401);
                    } else {
                        onAPIResponse.onFailure(9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onAPIResponse.onFailure(2);
                }
            }

            @Override
            public void onFailure(Call<CalenderDataResponse> call, Throwable t) {
                // Like the other calls after init, it answers a failed request with the no-network
                // message and -1.
                t.printStackTrace();
                Helper.noNetworkMessage(mContext);
                onAPIResponse.onFailure(-1);
            }
        });

    }
}
