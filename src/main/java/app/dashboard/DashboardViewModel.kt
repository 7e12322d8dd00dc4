/*
 * Holds the dashboard's shared state (user, parent, school, student list, selected indexes,
 * fragment maps) and runs the network actions for the selected student. downloadResult fetches a
 * term report PDF through ParentService, streams it into the app's external files folder and opens
 * it with a FileProvider URI in a chooser. initiatePayment asks the server for payment parameters
 * and passes them to RaveUiManager. Both methods show the loader before the request, hide it on
 * each callback path, and on network failure offer a retry listener built with the same arguments.
 * downloadResult, initiatePayment and bindChildView read students[selectedStudentIndex], and the
 * two network methods also read school.productUrl, so both must be set first.
 */
package app.dashboard

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChildDrawerAdapter
import app.api.ApiClient
import app.api.service.ParentService
import app.prefs.LoaderHelper
import app.prefs.SnackbarDismissListener
import app.prefs.dismissSnackbar
import app.prefs.showErrorSnackbar
import com.flutterwave.raveandroid.RaveUiManager
import com.flutterwave.raveandroid.rave_java_commons.SubAccount
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.bralatia.safsmsparent.models.Client
import com.bralatia.safsmsparent.models.NotificationDisplayModel
import com.bralatia.safsmsparent.models.Parent
import com.bralatia.safsmsparent.models.RavePayload
import com.bralatia.safsmsparent.models.RavePaymentLog
import com.bralatia.safsmsparent.models.RaveResponse
import com.bralatia.safsmsparent.models.SAFFragment
import com.bralatia.safsmsparent.models.SchoolEntity
import com.bralatia.safsmsparent.models.Student
import com.bralatia.safsmsparent.models.StudentBills
import com.bralatia.safsmsparent.models.Term
import com.bralatia.safsmsparent.models.TermResult
import com.bralatia.safsmsparent.models.User
import com.bralatia.safsmsparent.models.UserGuide
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.LinkedHashMap
import java.util.LinkedList
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DashboardViewModel(application: Application) : AndroidViewModel(application) {


    /**
     * Set only by showFragment, so reading it before the first showFragment call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentFragment:Fragment

    /**
     * Index into students that downloadResult, initiatePayment and bindChildView read; it must lie
     * in 0 until students.size, or LinkedList.get throws IndexOutOfBoundsException.
     */
    var selectedStudentIndex = 0
    val loaderController = LoaderHelper()
    var user = User()
    var parent = Parent()
    /**
     * Placeholder school until real data is assigned; its productUrl is the base URL for
     * ApiClient, which downloadResult reads with !! (null throws) while initiatePayment falls back
     * to "".
     */
    var school = SchoolEntity("", "", Client(0, "", "", "", ""))
    var students = LinkedList<Student>()

    var notifications = LinkedList<NotificationDisplayModel>()

    @JvmField
    var userGuides = LinkedList<UserGuide>()
    @JvmField
    var studentBills= StudentBills()
    /**
     * Holds the transaction reference from the last successful payment response; stays "" until
     * one arrives with a body.
     */
    var refCode = ""

    lateinit var termResult: TermResult

    /**
     * Supplies the session and term ids for downloadResult, so it must be assigned before a
     * download starts.
     */
    lateinit var resultTerm: Term

    @JvmField
    var termSelectorOpen = false

    /**
     * The isInitialized guard makes this a no-op when no term selector layout has been assigned
     * yet; otherwise it resets the slide offset to 0, hides the layout and clears
     * termSelectorOpen.
     */
    fun hideTermSelector() {
        if (::currentTermSelectorLayout.isInitialized) {
            currentTermSelectorLayout.animate().translationY(0f)
            currentTermSelectorLayout.visibility = View.GONE
            termSelectorOpen = false
        }
    }

    var selectedIndex = 0

    var selectedTermPos = 0

    var paymentItemIndex = 0

    var visibleCount = 0

    /**
     * Assigned from outside this class; hideTermSelector checks it is initialized before touching
     * it.
     */
    lateinit var currentTermSelectorLayout: LinearLayout


    fun downloadResult(
        activity: DashboardActivity,
        bralatiaLoader: RelativeLayout,
        loader: ImageView,
        constraintLayout: ConstraintLayout,
        termType: Int,
        downloadFab: FloatingActionButton,
        midTermFab: MaterialButton,
        eotFab: MaterialButton
    ) {
        // Built before the request so the network-failure snackbar can rerun this download with
        // exactly the same views and termType.
        val retryListener = DashboardDownloadClickListener(this, activity,bralatiaLoader, loader, constraintLayout,
                termType, downloadFab, midTermFab, eotFab)


        loaderController.showLoader(bralatiaLoader, loader, activity)
        // Action buttons are hidden while the request runs and shown again at the start of both
        // callbacks, whatever the outcome.
        downloadFab.hide()
        midTermFab.visibility = View.GONE
        eotFab.visibility = View.GONE

        // termType 5 selects the midterm path and 8 the eot path; any other value leaves the path
        // empty.
        val url = when (termType) {
            5 -> "api/v1/term-result/midterm/download"
            8 -> "api/v1/term-result/eot/download"
            else -> ""
        }
        // Each id falls back to "" when any link in its null-safe chain is null, so the request is
        // still sent with blank values.
        ApiClient.createService(ParentService::class.java, school.productUrl!!)
                .getStudentReport(url,
                        students[selectedStudentIndex].classInfo?.klass?.section?.sectionId?:"", resultTerm.session?.sessionId?:"", resultTerm.termDefinition?.termId?:"",
                        students[selectedStudentIndex].classInfo?.klass?.klassId?:"", students[selectedStudentIndex].studentId?:"")
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    downloadFab.show()
                    midTermFab.visibility = View.VISIBLE
                    eotFab.visibility = View.VISIBLE

                    // Only a 2xx response with a non-null body is saved; the other two branches
                    // hide the loader and show a dismiss-only message.
                    if (response.isSuccessful) {

                        val body = response.body()
                        if (body != null) {
                            // The file is named first name, hyphen, last name; a student "A" "B"
                            // is saved as A-B.pdf inside the folder chosen by termType.
                            val fileName = students[selectedStudentIndex].firstName + "-" +
                                    students[selectedStudentIndex].lastName
                            var reportFile: File? = null
                            val downloadFolder = when (termType) {
                                5 -> activity.resources.getString(R.string.midterm_pdf)
                                8 -> activity.resources.getString(R.string.eot_result_pdf)
                                else -> ""
                            }
                            reportFile = File(activity.getExternalFilesDir(null)?.absolutePath,
                                    "$downloadFolder/$fileName.pdf")
                            // mkdir creates only the last folder level, and FileOutputStream below
                            // overwrites any earlier report with the same name.
                            reportFile.parentFile?.mkdir()
                            var inputStream: InputStream? = null
                            var fileOutputStream: FileOutputStream? = null
                            try {
                                // Copies the body in 1024-byte chunks until read returns -1, then
                                // flushes before the streams are closed.
                                val buffer = ByteArray(1024)
                                inputStream = body.source().inputStream()
                                fileOutputStream = FileOutputStream(reportFile)
                                var read = inputStream.read(buffer)
                                while (read != -1) {
                                    fileOutputStream.write(buffer, 0, read)
                                    read = inputStream.read(buffer)
                                }
                                fileOutputStream.flush()
                            } catch (e: IOException) {
                                e.printStackTrace()
                                showErrorSnackbar(activity, constraintLayout,
                                        activity.resources.getString(R.string.failed_to_save_file),
                                        SnackbarDismissListener.instance,
                                        activity.resources.getString(R.string.dismiss_text))
                                // Clearing reportFile on a failed copy makes the viewer step below
                                // use File("") instead of a partial file.
                                reportFile = null
                            } finally {
                                // each stream is closed on its own so a failing close does not skip the other
                                try {
                                    inputStream?.close()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                    showErrorSnackbar(activity, constraintLayout,
                                            activity.resources.getString(R.string.failed_to_save_file),
                                            SnackbarDismissListener.instance,
                                            activity.resources.getString(R.string.dismiss_text))
                                }
                                try {
                                    fileOutputStream?.close()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                    showErrorSnackbar(activity, constraintLayout,
                                            activity.resources.getString(R.string.failed_to_save_file),
                                            SnackbarDismissListener.instance,
                                            activity.resources.getString(R.string.dismiss_text))
                                }
                            }
                            // The loader is hidden only after the copy and both closes finish,
                            // before the viewer is launched.
                            loaderController.hideLoader(bralatiaLoader, activity)

                            // With a null reportFile this becomes File(""), which FileProvider
                            // cannot map, so the catch below reports it.
                            val outPutFile = reportFile?:File("")
                            try {
                                // NO_HISTORY keeps the viewer out of the back stack; the chooser
                                // lets the user pick any app that handles application/pdf.
                                val target = Intent(Intent.ACTION_VIEW)
                                target.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                                val intent = Intent.createChooser(target, activity.resources.getString(R.string.open_file_text))
                                    // The authority is the package name plus the provider_text
                                    // string and must match a FileProvider declared for this app;
                                    // getUriForFile throws IllegalArgumentException for a file
                                    // outside its paths, caught below.
                                    target.setDataAndType(FileProvider.getUriForFile(activity,activity.applicationContext.packageName +
                                            activity.resources.getString(R.string.provider_text), outPutFile), "application/pdf")
                                    // Without the read grant the chosen viewer could not open the
                                    // content URI.
                                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    activity.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                showErrorSnackbar(activity, constraintLayout,
                                        activity.resources.getString(R.string.no_pdf_viewer),
                                        SnackbarDismissListener.instance,
                                        activity.resources.getString(R.string.dismiss_text))
                            }
                        } else {
                            loaderController.hideLoader(bralatiaLoader, activity)
                            showErrorSnackbar(activity, constraintLayout,
                                    activity.resources.getString(R.string.failed_to_find_result),
                                    SnackbarDismissListener.instance,
                                    activity.resources.getString(R.string.dismiss_text))
                        }

                    } else {
                        loaderController.hideLoader(bralatiaLoader, activity)
                        showErrorSnackbar(activity, constraintLayout,
                                activity.resources.getString(R.string.failed_to_find_result),
                                SnackbarDismissListener.instance,
                                activity.resources.getString(R.string.dismiss_text))
                    }
                }

                // Reached for transport errors with no HTTP response; only this path offers retry,
                // because it may be temporary.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    loaderController.hideLoader(bralatiaLoader, activity)
                    downloadFab.show()
                    midTermFab.visibility = View.VISIBLE
                    eotFab.visibility = View.VISIBLE
                    showErrorSnackbar(activity, constraintLayout,
                            activity.resources.getString(R.string.network_error),
                            retryListener,
                            activity.resources.getString(R.string.retry_action))
                }
            })
    }

    /**
     * The drawer's student list lives in header view 0 of navView; ChildDrawerAdapter receives the
     * activity and the RecyclerView it fills.
     */
    fun setupDrawer(activity: DashboardActivity) {
        val navBody = activity.navView.getHeaderView(0)
        val drawerRecycler = navBody.findViewById<RecyclerView>(R.id.drawerRecyclerView)
        drawerRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        drawerRecycler.adapter = ChildDrawerAdapter(activity, drawerRecycler)
    }

    /**
     * Replaces whatever is in R.id.container with a fade, dismisses any snackbar left from the
     * previous screen, commits, then records the fragment as current.
     */
    @SuppressLint("CommitTransaction")
    fun showFragment(fragment: Fragment, context: DashboardActivity) {
        val fragmentTransaction = context.supportFragmentManager.beginTransaction()
        fragmentTransaction
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.container, fragment, null)
        dismissSnackbar()
        fragmentTransaction.commit()
        currentFragment = fragment
    }

    /**
     * An unknown key falls back to the DASHBOARD_FRAGMENT entry; if that entry is missing too, the
     * !! throws NullPointerException.
     */
    fun getFragment(key: String): SAFFragment {
        return backStack[key] ?: backStack["DASHBOARD_FRAGMENT"]!!
    }

    /**
     * LinkedHashMap keeps entries in insertion order, keyed by names such as DASHBOARD_FRAGMENT
     * used by getFragment.
     */
    var backStack = LinkedHashMap<String, SAFFragment>()

    @SuppressLint("UseSparseArrays")
    var fragmentMap = LinkedHashMap<Fragment, SAFFragment>()

    @JvmField
    var paymentAmount =0.0

    /**
     * Asks the server to start a payment for the selected student's current class term; the
     * payload carries student id, session id, term id, amount and the parent's email.
     */
    fun initiatePayment(activity:DashboardActivity,bralatiaLoader: RelativeLayout, loader: ImageView, constraintLayout: ConstraintLayout
                        ,amount: Double){
        // Built up front so the retry action can resend the request with the same amount and
        // views.
        val retryListener=DashboardSetAmountListener(this,activity, bralatiaLoader, loader, constraintLayout, amount)

        loaderController.showLoader(bralatiaLoader, loader, activity)
        ApiClient.createService(ParentService::class.java, school.productUrl?:"")
                .initiateRavePayment(RavePayload(students[selectedStudentIndex].studentId,
                students[selectedStudentIndex].classInfo?.term?.session?.sessionId,
                students[selectedStudentIndex].classInfo?.term?.termDefinition?.termId, amount,parent.email))
                .enqueue(object : Callback<RaveResponse> {
                    override fun onResponse(call: Call<RaveResponse>, response: Response<RaveResponse>) {
                        // The loader is hidden first, so it is gone on every response branch.
                        loaderController.hideLoader(bralatiaLoader,activity)
                        if (response.isSuccessful) {
                            val resource = response.body()
                            if (resource!=null) {

                                // Configures the payment screen from the server response: card
                                // payments only, the live environment, a single sub-account split,
                                // and an amount converted to Double, or 0.0 when it is null.
                                RaveUiManager(activity)
                                        .setAmount(resource.amount?.toDouble()?:0.0)
                                        .setCountry(resource.country)
                                        .setCurrency(resource.currency)
                                        .setEmail(parent.email)
                                        .setfName(resource.customerFirstName)
                                        .setlName(resource.customerLastName)
                                        .setNarration(resource.customTitle)
                                .setPublicKey(resource.publicKey)
                                .setEncryptionKey(resource.encryptionKey)
                                .setTxRef(resource.refCode)
                                .acceptAccountPayments(false)
                                .acceptCardPayments(true)
                                .acceptUkPayments(false)
                                .acceptBankTransferPayments(false)
                                .acceptUssdPayments(false)
                                .onStagingEnv(false)
                                .isPreAuth(false)
                                .withTheme(R.style.flutterwave)
                                .shouldDisplayFee(true)
                                        .setSubAccounts(listOf(SubAccount(resource.subAccountId,null,resource.transactionChargeType,resource.splitAmount)))
                                .shouldDisplayFee(true)
                                        .showStagingLabel(false)
                                .initialize()

                                // Uses the same value passed to setTxRef, or "" when the response
                                // has none.
                                refCode=resource.refCode?:""
                            }else{
                                // A successful response without a body offers only dismiss, not
                                // retry.
                                showErrorSnackbar(
                                        activity,
                                        constraintLayout,
                                        activity.resources.getString(R.string.payment_error_text),
                                        SnackbarDismissListener.instance,
                                        activity.resources.getString(R.string.dismiss_text)
                                )
                            }

                        }else{
                            // A non-2xx response offers retry with the same arguments.
                            showErrorSnackbar(
                                    activity,
                                    constraintLayout,
                                    activity.resources.getString(R.string.payment_error_text),
                                    retryListener,
                                    activity.resources.getString(R.string.retry_action)
                            )
                        }
                    }

                    // Transport failure: hide the loader and offer retry, as in downloadResult.
                    override fun onFailure(call: Call<RaveResponse>, t: Throwable) {
                        loaderController.hideLoader(bralatiaLoader,activity)
                        showErrorSnackbar(
                                activity,
                                constraintLayout,
                                activity.resources.getString(R.string.network_error),
                                retryListener,
                                activity.resources.getString(R.string.retry_action)
                        )
                    }
                })
    }

    var paymentLogs= LinkedList<RavePaymentLog>()

    /**
     * Fills the drawer header for the selected student (name, photo, term label and class
     * description) and makes the header open the drawer when tapped.
     */
    fun bindChildView(
        activity: DashboardActivity,
        childNameTextView: TextView,
        childImageView: CircleImageView,
        termTextView: TextView,
        classTextView: TextView,
        selectedLayout: LinearLayout
    ){

        // Reads the student through activity.viewModel, so the index used is the activity's view
        // model's selectedStudentIndex.
        val currentStudent = activity.viewModel.students[activity.viewModel.selectedStudentIndex]
        childNameTextView.text = currentStudent.fullName

        // A null photoUrl is passed as "", and R.drawable.place_holder is the fallback image.
        loaderController.loadImage(activity, childImageView, currentStudent.photoUrl?:"", R.drawable.place_holder)

        termTextView.text = currentStudent.classInfo?.term?.termLabel
        classTextView.text = currentStudent.classInfo?.shortDescription

        selectedLayout.setOnClickListener(OpenDrawerListener(activity))
    }

}
