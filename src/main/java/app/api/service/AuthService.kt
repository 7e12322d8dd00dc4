/*
 * Declares the Retrofit endpoints for the sign-in flow: listing school clients, authenticating
 * against a tenant, loading the user from a caller-built URL, and password recovery, OTP expiry
 * and reset keyed by user id. Each method returns an unexecuted Call, so the caller chooses
 * whether to enqueue or execute it.
 */
package app.api.service

import com.bralatia.safsmsparent.models.AuthResponse
import com.bralatia.safsmsparent.models.Authentication
import com.bralatia.safsmsparent.models.OTPExpiry
import com.bralatia.safsmsparent.models.PasswordChange
import com.bralatia.safsmsparent.models.PasswordRecovery
import com.bralatia.safsmsparent.models.SchoolEntity
import com.bralatia.safsmsparent.models.User
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface AuthService {
    @GET("app/api/products/sms/clients/")
    fun getSchoolEntities(): Call<List<SchoolEntity>>

    /**
     * With encoded = true, user-id is inserted into the query exactly as given, so the caller must
     * escape any reserved characters itself.
     */
    @GET("api/v1/password/")
    fun getPasswordRecovery(
        @Query("user-id", encoded = true) userId: String
    ): Call<PasswordRecovery>

    /**
     * Password and code are sent as form fields, and Retrofit leaves out a null field, so a null
     * code sends only password.
     */
    @FormUrlEncoded
    @PUT("api/v1/password/")
    fun changePassword(
        @Query("user-id", encoded = true) userId: String,
        @Field("password") password: String,
        @Field("code") code: String?
    ): Call<PasswordChange>

    @POST("api/v1/authentication/")
    fun authenticate(
        @Body authentication: Authentication,
        @Query("tenant", encoded = true) tenant: String
    ): Call<AuthResponse>

    @GET
    fun getUser(@Url url: String): Call<User>

    @GET("api/v1/password/otp-expiry/")
    fun getOtpExpiry(
        @Query("user-id", encoded = true) userId: String
    ): Call<OTPExpiry>
}
