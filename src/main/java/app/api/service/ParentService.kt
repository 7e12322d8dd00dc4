/*
 * Declares the Retrofit endpoints a parent account uses: profile read and update, children, bills,
 * term results and report files, alerts, notifications, file upload, password change, and Rave
 * payments with their logs. Every method returns an unexecuted Call. Most methods pass the parent,
 * student, term and session ids as query parameters marked encoded. Retrofit inserts those values
 * without escaping, so callers must escape reserved characters.
 */
package app.api.service

import com.bralatia.safsmsparent.models.AlertResponse
import com.bralatia.safsmsparent.models.ChangePasswordPayload
import com.bralatia.safsmsparent.models.NotificationModel
import com.bralatia.safsmsparent.models.Parent
import com.bralatia.safsmsparent.models.RavePayload
import com.bralatia.safsmsparent.models.RavePaymentLog
import com.bralatia.safsmsparent.models.RaveResponse
import com.bralatia.safsmsparent.models.Student
import com.bralatia.safsmsparent.models.StudentBills
import com.bralatia.safsmsparent.models.TermResult
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

interface ParentService {
    /**
     * The path comes from url, resolved against the base URL, and Retrofit appends session-id and
     * term-id to it as query parameters.
     */
    @GET
    fun getStudentBills(
        @Url url: String,
        @Query("session-id", encoded = true) sessionId: String,
        @Query("term-id", encoded = true) termId: String,
    ): Call<StudentBills>

    /**
     * The file part is the only body part of this multipart request. The caller builds that
     * MultipartBody.Part with its own headers, and user-id travels in the query.
     */
    @Multipart
    @POST("api/v1/parents/upload")
    fun uploadParentFile(
        @Part file: MultipartBody.Part,
        @Query("user-id", encoded = true) userId: String
    ): Call<Void>

    @PUT("api/v1/password/change-parent-password")
    fun changeParentPassword(
        @Body payload: ChangePasswordPayload
    ): Call<Void>

    @POST("api/v1/payments/rave")
    fun initiateRavePayment(@Body payload: RavePayload): Call<RaveResponse>

    /**
     * student-ids goes in the query as a single string the caller builds, and this POST sends no
     * body.
     */
    @POST("api/v1/payments/student-payments")
    fun getStudentPayments(
        @Query(
            "student-ids",
            encoded = true
        ) studentIdsStr: String
    ): Call<List<RavePaymentLog>>

    @GET("api/v1/students/assessments/term/")
    fun getTermResult(
        @Query("id", encoded = true) id: String,
        @Query("term-id", encoded = true) termId: String,
        @Query("session-id", encoded = true) sessionsId: String
    ): Call<TermResult>

    @GET("api/v1/parents/basic-info")
    fun getParentInfo(
        @Query(
            "id",
            encoded = true
        ) id: String
    ): Call<Parent>

    @GET
    fun getRavePaymentLog(@Url url: String): Call<RavePaymentLog>

    @GET("api/v1/notifications/users")
    fun getNotifications(@Query("id", encoded = true) id: String): Call<List<NotificationModel>>

    @POST("api/v1/parents/parent-details-update")
    fun updateParentDetails(@Body parent: Parent): Call<Void>

    @GET("api/v1/parents/child-mobile")
    fun getChildren(
        @Query(
            "id",
            encoded = true
        ) id: String
    ): Call<List<Student>>

    /**
     * Returns the raw ResponseBody rather than a parsed model, so the caller reads and closes the
     * bytes itself. The url gives the path, and the five ids are added as query parameters.
     */
    @GET
    fun getStudentReport(
        @Url url: String,
        @Query("section-id", encoded = true) section_id: String,
        @Query("session-id", encoded = true) session_id: String,
        @Query("term-id", encoded = true) term_id: String,
        @Query("klass-id", encoded = true) klass_id: String,
        @Query("student-id", encoded = true) student_id: String,
    ): Call<ResponseBody>

    @GET("api/v1/alert")
    fun getAlerts(
        @Query(
            "term-id",
            encoded = true
        ) term_id: String,
        @Query("session-id", encoded = true) session_id: String,
        @Query(
            "parent-id",
            encoded = true
        ) parentId: String
    ): Call<AlertResponse>
}
