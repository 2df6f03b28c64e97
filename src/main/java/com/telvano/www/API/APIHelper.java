/*
 * Builds a single Retrofit client for the API interface and exposes each endpoint through a
 * pass-through method. It also offers two static helpers that wrap strings and files as multipart
 * bodies. The instance is created while the class loads: the constructor takes a builder from
 * createAdapter with the base URL, a 60-second OkHttpClient and a Gson converter, then builds the
 * API proxy kept in apiService. Callers fill a map with createPartFromString values, pass it to a
 * wrapper, and execute or enqueue the returned Call themselves.
 */
package com.telvano.www.API;

import android.support.annotation.NonNull;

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

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIHelper {
    /**
     * Read once at class load from the telvano.api.url system property, falling back to the
     * default. Setting the property later has no effect, and Retrofit throws when building if the
     * value does not end in a slash.
     */
    private static final String BASE_URL = System.getProperty("telvano.api.url", "https://health-service.example/api/");
    /**
     * Must stay below BASE_URL because static fields initialise in text order. The constructor
     * reads BASE_URL, which would still be null if this line came first, and baseUrl would then
     * fail.
     */
    private static APIHelper instance = new APIHelper();

    /**
     * The Retrofit proxy, set once in the constructor and shared by every wrapper, so all requests
     * use one OkHttpClient and its connection pool.
     */
    private API apiService;
    private static OkHttpClient httpClient = new OkHttpClient();
    /**
     * The media type given to every body the two static helpers create.
     */
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";
    public static String ACTION = "action";

    /**
     * Returns the eagerly built object. Class initialisation runs once under the JVM's lock, so
     * every caller receives the same instance.
     */
    public static APIHelper getInstance() {
        return instance;
    }

    private APIHelper(){
        apiService = createAdapter().build().create(API.class);
    }
    /**
     * Returns the unfinished builder so the constructor can call build and create on it.
     */
    private Retrofit.Builder createAdapter() {
        //logging request
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // With level NONE the interceptor passes traffic through without logging anything.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Read and connect timeouts are both 60 seconds instead of OkHttp's ten-second default, so
        // a stalled server fails the call after about a minute; the write timeout keeps its
        // default.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        // Gson maps each reply's JSON onto the model class in the Call type. A body it cannot
        // parse reaches the caller as an exception from execute or through onFailure, not as a
        // response.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create());


    }

    /**
     * Wraps the file as the part body and names the part partName, with the file's own name as the
     * filename. For example, prepareFilePart("doc", new File(dir, "scan.png")) gives a part named
     * doc with filename scan.png. The file is read when the request is written, so it must still
     * exist then.
     */
    @NonNull
    public static MultipartBody.Part prepareFilePart(String partName, File file) {
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse(MULTIPART_FORM_DATA),
                        file
                );
        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Builds string values for the PartMap endpoints. Because multipart/form-data names no
     * charset, OkHttp encodes the text as UTF-8 and adds charset=utf-8, so "42" becomes a two-byte
     * body.
     */
    @NonNull
    public static RequestBody createPartFromString(String value) {
        return RequestBody.create(
                MediaType.parse(MULTIPART_FORM_DATA), value);
    }

    /**
     * Like every wrapper below, this returns a new unsent Call. The request goes out only on
     * execute or enqueue, and each Call runs once, so a retry needs clone().
     */
    public Call<AppDataResponse> init(Map<String, RequestBody> map){
        return apiService.init(map);
    }

    public Call<SignupResponse> registerUser(Map<String, RequestBody> map){
        return apiService.registerUser(map);
    }

    public Call<SigninResponse> signin(Map<String, RequestBody> map){
        return apiService.signin(map);
    }

    public Call<APIResponse> addAllergy(Map<String, RequestBody> map){
        return apiService.addAllergy(map);
    }

    public Call<APIResponse> addBloodSugar(Map<String, RequestBody> map) {
        return apiService.addBloodSugar(map);
    }

    public Call<AddWeightResponse> addWeight(Map<String, RequestBody> map){
        return apiService.addWeight(map);
    }

    public Call<APIResponse> saveWeight(Map<String, RequestBody> map){
        return apiService.saveWeight(map);
    }

    public Call<APIResponse> addMedicine(Map<String, RequestBody> map){
        return apiService.addMedicine(map);
    }

    public Call<APIResponse> updateMedicine(Map<String, RequestBody> map){
        return apiService.updateMedicine(map);
    }

    public Call<APIResponse> deleteMedicine(Map<String, RequestBody> map){
        return apiService.deleteMedicine(map);
    }

    public Call<APIResponse> deleteCondition(Map<String, RequestBody> map){
        return apiService.deleteCondition(map);
    }

    public Call<ConditionsDetailResponse> updateCondition(Map<String, RequestBody> map){
        return apiService.updateCondition(map);
    }
    public Call<APIResponse> checkMedicine(Map<String, RequestBody> map){
        return apiService.checkMedicine(map);
    }

    public Call<APIResponse> saveLipid(Map<String, RequestBody> map) {
        return apiService.saveLipid(map);
    }

    public Call<APIResponse> addBloodPressure(Map<String, RequestBody> map) {
        return apiService.addBloodPressure(map);
    }

    public Call<APIResponse> updatePassword(Map<String, RequestBody> map){
        return apiService.updatePassword(map);
    }

    public Call<APIResponse> changePassword(Map<String, RequestBody> map){
        return apiService.changePassword(map);
    }

    public Call<ForgotPasswordResponse> forgetPassword(Map<String, RequestBody> map){
        return apiService.forgetPassword(map);
    }

    public Call<SigninResponse> updateProfile(Map<String, RequestBody> map) {
        return apiService.updateProfile(map);
    }

    public Call<LipidProfileDetailResponse> getLipidProfileDetail(Map<String, RequestBody> map) {
        return apiService.getLipidProfileDetail(map);
    }

    public Call<SigninResponse> verifyUser(Map<String, RequestBody> map) {
        return apiService.verifyUser(map);
    }

    /**
     * The id goes unencoded into the URL path, as the interface declares, so escaping it is up to
     * the caller.
     */
    public Call<DrugsResponse> getDrugs(String id) {
        return apiService.getDrugs(id);
    }

    public Call<AllergyResponse> getAllergy(String id) {
        return apiService.getAllergy(id);
    }

    public Call<ConditionsResponse> getConditions(String id) {
        return apiService.getConditions(id);
    }

    public Call<LipidProfileResponse> getLipidProfile(String id) {
        return apiService.getLipidProfile(id);
    }

    public Call<EducationalVideoResponse> getVideo() {
        return apiService.getVideo();
    }

    /**
     * Year is a String, so whatever text the caller passes lands in the path unchanged.
     */
    public Call<ChartDataResponse> getChartData(String id, String year) {
        return apiService.getChartData(id, year);
    }

    public Call<AddWeightResponse> getBMI(String id) {
        return apiService.getBMI(id);
    }

    public Call<APIResponse> addInvestigation(Map<String, RequestBody> map){
        return apiService.addInvestigation(map);
    }

    public Call<ConditionsDetailResponse> getConditionDetail(Map<String, RequestBody> map) {
        return apiService.getConditionDetail(map);
    }

    public Call<LipidImagesResponse> getLipidGallary(Map<String, RequestBody> map) {
        return apiService.getLipidGallary(map);
    }

    public Call<APIResponse> getLipidGalleryDelete(Map<String, RequestBody> map) {
        return apiService.getLipidGalleryDelete(map);
    }

    public Call<APIResponse> uploadImage(Map<String, RequestBody> map) {
        return apiService.uploadImage(map);
    }

    /**
     * Unlike uploadImage, the reply here is parsed as AppUserDataResponse.
     */
    public Call<AppUserDataResponse> uploadUserImage(Map<String, RequestBody> map) {
        return apiService.uploadUserImage(map);
    }

    public Call<CalenderDataResponse> getCalendar(String id) {
        return apiService.getCalendar(id);
    }

    /**
     * Sends the caller's map as form parts and gets only the generic APIResponse back. getCalendar
     * reads the data through a GET keyed by user id.
     */
    public Call<APIResponse> saveCalendar(Map<String, RequestBody> map) {
        return apiService.saveCalendar(map);
    }
}
