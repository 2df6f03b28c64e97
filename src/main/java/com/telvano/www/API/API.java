/*
 * Declares the server endpoints as a Retrofit service interface, which APIHelper turns into a live
 * implementation with its base URL, HTTP client and Gson converter. Most methods send a multipart
 * POST whose form parts come from a map the caller fills. The rest send a GET; all of these except
 * getVideo put the user id, and for charts also a year, into the URL path. Every method returns an
 * unsent Call whose reply body Gson parses into the named model class.
 */
package com.telvano.www.API;

import com.telvano.www.model.APIResponse;
import com.telvano.www.model.AddWeightResponse;
import com.telvano.www.model.AllergyResponse;
import com.telvano.www.model.AppDataResponse;
import com.telvano.www.model.AppUserDataResponse;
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

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * Paths have no leading slash, so Retrofit appends each one to the full base URL and keeps the
 * base's own path; a leading slash would resolve against the host root instead.
 */
public interface API {

    @Multipart
    @POST("home/init")
    Call<AppDataResponse> init(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("users/signup")
    Call<SignupResponse> registerUser(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("users/signin")
    Call<SigninResponse> signin(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("home/allergy")
    Call<APIResponse> addAllergy(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("home/sugar")
    Call<APIResponse> addBloodSugar(@PartMap Map<String, RequestBody> params);

    /**
     * Replies use AddWeightResponse, the same model getBMI reads. saveWeight, by contrast, posts
     * to home/bmi and only gets the generic APIResponse back.
     */
    @Multipart
    @POST("home/weight")
    Call<AddWeightResponse> addWeight(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("home/bmi")
    Call<APIResponse> saveWeight(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("medicine/add")
    Call<APIResponse> addMedicine(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("medicine/edit")
    Call<APIResponse> updateMedicine(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("medicine/remove")
    Call<APIResponse> deleteMedicine(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("medicine/condition_remove")
    Call<APIResponse> deleteCondition(@PartMap Map<String, RequestBody> params);

    /**
     * Replies use the same ConditionsDetailResponse model as getConditionDetail rather than the
     * generic APIResponse.
     */
    @Multipart
    @POST("medicine/condition_update")
    Call<ConditionsDetailResponse> updateCondition(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("medicine/check")
    Call<APIResponse> checkMedicine(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("home/lipid")
    Call<APIResponse> saveLipid(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("home/pressure")
    Call<APIResponse> addBloodPressure(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("users/update_password")
    Call<APIResponse> updatePassword(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("users/change_password")
    Call<APIResponse> changePassword(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("users/forget")
    Call<ForgotPasswordResponse> forgetPassword(@PartMap Map<String, RequestBody> params);

    /**
     * Like signin and verifyUser, this reply is parsed as SigninResponse.
     */
    @Multipart
    @POST("users/update_profile")
    Call<SigninResponse> updateProfile(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("lipid/get")
    Call<LipidProfileDetailResponse> getLipidProfileDetail(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("users/verify")
    Call<SigninResponse> verifyUser(@PartMap Map<String, RequestBody> params);

    /**
     * encoded = true inserts the id as given, without percent-encoding, so it must already be
     * URL-safe. An id containing a slash would add a path segment, and a null id makes Retrofit
     * throw.
     */
    @GET("home/drugs/user/{user_id}")
    Call<DrugsResponse> getDrugs(@Path(value = "user_id", encoded = true) String id);

    @GET("home/allergy/user/{user_id}")
    Call<AllergyResponse> getAllergy(@Path(value = "user_id", encoded = true) String id);

    @GET("home/conditions/user/{user_id}")
    Call<ConditionsResponse> getConditions(@Path(value = "user_id", encoded = true) String id);

    @GET("home/lipid/user/{user_id}")
    Call<LipidProfileResponse> getLipidProfile(@Path(value = "user_id", encoded = true) String id);

    /**
     * The only endpoint without parameters.
     */
    @GET("home/video")
    Call<EducationalVideoResponse> getVideo();

    /**
     * Both values are pasted unencoded into home/chart/user/{id}/year/{year}, so the year is
     * whatever text the caller formats.
     */
    @GET("home/chart/user/{user_id}/year/{year}")
    Call<ChartDataResponse> getChartData(@Path(value = "user_id", encoded = true) String id,
                                         @Path(value = "year", encoded = true) String year);

    @GET("home/bmi/user/{user_id}")
    Call<AddWeightResponse> getBMI(@Path(value = "user_id", encoded = true) String id);

    @Multipart
    @POST("lipid/add")
    Call<APIResponse> addInvestigation(@PartMap Map<String, RequestBody> params);

    /**
     * Despite the get prefix, this call and the two gallery calls below are multipart POSTs, so
     * their parameters travel in the form body, not the URL.
     */
    @Multipart
    @POST("home/conditions")
    Call<ConditionsDetailResponse> getConditionDetail(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("lipid/gallery")
    Call<LipidImagesResponse> getLipidGallary(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("lipid/gallery_delete")
    Call<APIResponse> getLipidGalleryDelete(@PartMap Map<String, RequestBody> params);

    /**
     * File content must come as a RequestBody value in the map; Retrofit names each part after its
     * key.
     */
    @Multipart
    @POST("lipid/upload")
    Call<APIResponse> uploadImage(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("users/upload")
    Call<AppUserDataResponse> uploadUserImage(@PartMap Map<String, RequestBody> params);

    @GET("home/get_calendar/user/{user_id}")
    Call<CalenderDataResponse> getCalendar(@Path(value = "user_id", encoded = true) String id);

    @Multipart
    @POST("home/save_calendar")
    Call<APIResponse> saveCalendar(@PartMap Map<String, RequestBody> params);
}
