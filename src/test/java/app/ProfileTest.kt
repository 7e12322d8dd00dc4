/*
 * Tests the parent profile under Robolectric: editing contact details, picking a photo, changing
 * the password, and refusing invalid input. profile opens the dashboard and waits for the profile
 * fragment with the parent's first name loaded. tap clicks and then idles the main looper, so work
 * posted by the click runs before the next assertion. Photo picks are answered with receiveResult.
 * Gallery returns a _data column holding the Uri's path, so the app can locate a local file.
 * Outcomes are read back from the stub server's stored parent, uploaded file and password.
 */
package app

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.DocumentsContract
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import app.fragments.ChangePasswordFragment
import app.fragments.ProfileFragment
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTest() {

    private fun profile(): DashboardActivity = openDashboard().apply {
        waitUntil("profile") { viewModel.currentFragment is ProfileFragment && viewModel.parent.firstName == "Adaeze" }
    }

    private fun DashboardActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        // Idling runs whatever the click posted to the main thread, so the assertions that follow
        // see its effect.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun DashboardActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Null when the layout shows no error.
     */
    private fun DashboardActivity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    @Test
    fun editedContactDetailsAndPickedPhotoAreSaved() {
        val a = profile()
        a.tap(R.id.editProfileTextView)
        // Edit mode opens already filled with the stored email and address.
        assertEquals("adaeze.okafor@example.com", a.findViewById<EditText>(R.id.emailTextField).text.toString())
        assertEquals("14 Palm Avenue Ikeja", a.findViewById<EditText>(R.id.addressTextField).text.toString())
        // Camera permission is granted before the tap, and the pick is then expected to start with
        // request code 200.
        shadowOf(a.application).grantPermissions(Manifest.permission.CAMERA)
        a.tap(R.id.changePhotoImageView)
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(200, pick.requestCode)
        // The gallery answers with a content Uri whose _data column is the photo's file.
        val photo = File(a.filesDir, "me.jpg").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        // Appending the file's path to the authority makes uri.path equal photo.path, which
        // Gallery returns as _data.
        val picked = Uri.parse("content://gallery.test" + photo.path)
        Robolectric.setupContentProvider(Gallery::class.java, "gallery.test")
        // Reads of this Uri through the content resolver return the same bytes as the file.
        shadowOf(a.contentResolver).registerInputStreamSupplier(picked) { photo.inputStream() }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        // The picked Uri is kept on the parent model before anything is saved.
        assertEquals(picked, a.viewModel.parent.ImageUri)
        a.type(R.id.emailTextField, "ada.okafor@example.org")
        a.type(R.id.phoneTextField, "08099887766")
        a.type(R.id.addressTextField, "7 Lake Road, Yaba")
        a.tap(R.id.saveButton)
        waitUntil("saved") { snackbarText() == "Profile updated successfully" }
        // The server received exactly the photo's three bytes for parent P1001.
        assertArrayEquals(byteArrayOf(7, 8, 9), server.uploadedFile("P1001"))
        val stored = server.parent("P1001")
        assertEquals("ada.okafor@example.org", stored.get("email").asString)
        assertEquals("08099887766", stored.get("phone").asString)
        // Only the part before the comma is stored as homeAddress1, so "7 Lake Road, Yaba" comes
        // back as "7 Lake Road".
        assertEquals("7 Lake Road", stored.get("homeAddress1").asString)
    }

    @Test
    fun photoWithoutALocalFileSavesTheContactDetailsOnly() {
        val a = profile()
        a.tap(R.id.editProfileTextView)
        shadowOf(a.application).grantPermissions(Manifest.permission.CAMERA)
        val downloads = "com.android.providers.downloads.documents"
        // Registering a documents provider for the downloads authority lets the document Uri built
        // below resolve as a document.
        shadowOf(a.packageManager).addResolveInfoForIntent(Intent(DocumentsContract.PROVIDER_INTERFACE),
            ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = downloads } })
        // A cloud photo with no _data column, then a download whose document ID is not a number.
        for ((n, picked) in listOf(Uri.parse("content://cloud.photos/7"), DocumentsContract.buildDocumentUri(downloads, "msf:24")).withIndex()) {
            a.tap(R.id.changePhotoImageView)
            shadowOf(a.contentResolver).registerInputStreamSupplier(picked) { byteArrayOf(1, 2).inputStream() }
            shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
            a.type(R.id.phoneTextField, "0809988776$n")
            a.tap(R.id.saveButton)
            // The wait is on the stored phone rather than on a snackbar. This shows each save
            // reached the server even though no photo was uploaded.
            waitUntil("saved") { server.parent("P1001").get("phone").asString == "0809988776$n" }
        }
        // Neither pick offered a usable file, so nothing was uploaded for P1001.
        assertEquals(null, server.uploadedFile("P1001"))
    }

    @Test
    fun changePasswordChecksTheCurrentOne() {
        val a = profile()
        a.tap(R.id.changePasswordTextView)
        assertTrue(a.viewModel.currentFragment is ChangePasswordFragment)
        a.type(R.id.currentPasswordTextField, "Wrong#2024")
        a.type(R.id.newPasswordTextField, "Fresh#2025")
        a.type(R.id.confirmNewPasswordTextField, "Fresh#2025")
        a.tap(R.id.changePasswordButton)
        // The wrong current password is refused, and the assertion below checks that the stored
        // password has not changed.
        waitUntil("refused") { snackbarText() == a.getString(R.string.change_password_failed) }
        assertEquals("Parent#2024", server.password("adaeze.okafor"))
        // Only the current field is retyped. The new and confirm fields keep the values typed
        // above.
        a.type(R.id.currentPasswordTextField, "Parent#2024")
        a.tap(R.id.changePasswordButton)
        waitUntil("changed") { a.viewModel.currentFragment is ProfileFragment }
        assertEquals("Fresh#2025", server.password("adaeze.okafor"))
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun leavingChangePasswordBeforeTheAnswerHidesTheLoader() {
        val a = profile()
        a.tap(R.id.changePasswordTextView)
        a.type(R.id.currentPasswordTextField, "Parent#2024")
        a.type(R.id.newPasswordTextField, "Fresh#2025")
        a.type(R.id.confirmNewPasswordTextField, "Fresh#2025")
        // Leaving before the answer still lets the change reach the server, and the profile screen
        // comes back.
        a.leaveBeforeTheAnswer(R.id.changePasswordButton)
        assertEquals("Fresh#2025", server.password("adaeze.okafor"))
        assertTrue(a.viewModel.currentFragment is ProfileFragment)
    }

    @Test
    fun invalidContactDetailsAndPasswordsAreRefused() {
        val a = profile()
        a.tap(R.id.editProfileTextView)
        a.type(R.id.emailTextField, "ada.okafor@")
        a.type(R.id.phoneTextField, "0809988")
        a.type(R.id.addressTextField, " ")
        a.tap(R.id.saveButton)
        assertEquals("Enter a valid email address", a.error(R.id.emailLayout))
        assertEquals("Enter a valid phone number", a.error(R.id.phoneLayout))
        assertEquals("This field is required", a.error(R.id.addressLayout))
        // A validation failure leaves the window touchable and the loader hidden, so the form is
        // not blocked.
        assertEquals(0, a.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        assertTrue(a.findViewById<View>(R.id.bralatiaLoader).visibility != View.VISIBLE)
        // The fifteen-digit number is refused just as the seven-digit one was.
        a.type(R.id.phoneTextField, "080998877665544")
        a.tap(R.id.saveButton)
        assertEquals("Enter a valid phone number", a.error(R.id.phoneLayout))
        assertEquals("adaeze.okafor@example.com", server.parent("P1001").get("email").asString)
        a.tap(R.id.changePasswordTextView)
        a.type(R.id.currentPasswordTextField, "Parent#2024")
        a.type(R.id.newPasswordTextField, "Fresh#2025")
        // The confirmation differs from the new password, so the screen stays and the server's
        // password is unchanged.
        a.type(R.id.confirmNewPasswordTextField, "Fresh#2052")
        a.tap(R.id.changePasswordButton)
        assertTrue(a.error(R.id.confirmNewPasswordLayout) != null)
        assertTrue(a.viewModel.currentFragment is ChangePasswordFragment)
        assertEquals("Parent#2024", server.password("adaeze.okafor"))
    }

    /**
     * Answers every query with one row whose _data column holds the Uri's path. insert, delete and
     * update change nothing.
     */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(uri.path)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
