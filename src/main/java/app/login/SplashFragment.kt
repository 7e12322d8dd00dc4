/*
 * Starts the splash animation and then chooses where the login flow goes next. First, a frame task
 * is posted to the loader helper's handler with three drawable frames. Next, a blocking check
 * reads whether the tour is due; if it is, the tour fragment is shown. Otherwise, an existing
 * session is restored, or the schools are fetched when there is none. The tour check always comes
 * before the session check.
 */
package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.prefs.LoaderFrameTask
import app.prefs.LoaderHelper
import app.prefs.checkFirstTimeUser
import app.prefs.isLoggedIn
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.LoginActivity
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref.BooleanRef
import java.util.LinkedList

/**
 *
 * about: this fragment houses the splash screen
 * */

class SplashFragment: Fragment() {

    lateinit var loginActivity: LoginActivity

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)



        /**
         *
         * start the loader up
         * */
        val loaderHelper = LoaderHelper()
        val iconImageView = requireView().findViewById<ImageView>(R.id.safSplash)

        /**
         *
         * set the animation frames
         * */
        val frameResources = intArrayOf(
            R.drawable.circle_1,
            R.drawable.circle_2,
            R.drawable.circle_3
        )

        // The list starts with the single element 0 and is handed to LoaderFrameTask together with
        // the three frame ids and the helper that owns the handler.
        val splashList = LinkedList<Int>()
        splashList.add(0, 0)

        loaderHelper.apply {
            // The first frame task runs 500 ms after posting, on the helper's handler; that task
            // also receives the helper itself.
            this.handler.postDelayed(
                LoaderFrameTask(
                    iconImageView,
                    frameResources,
                    splashList,
                    this
                ), 500
            )
        }

        /**
         *
         * check if the user has seen the tour
         * */
        val tourFlag = BooleanRef()
        // runBlocking holds the main thread until checkFirstTimeUser returns, so tourFlag is
        // filled in before the branch below reads it.
        runBlocking {
            checkFirstTimeUser(loginActivity, tourFlag)
        }

        // BooleanRef starts as false, so the tour is shown only if checkFirstTimeUser set element
        // to true.
        if (tourFlag.element){
            /**
             * go to the fragment tour
             * */
            loginActivity.viewModel.apply {
                this.showFragment(
                    fragment = this.findFragment("FT_FRAGMENT").fragment,
                    context = loginActivity
                )
            }
        }

        else{
            /**
             *
             * check if this user has an already established session
             * */
             val isLoggedIn = isLoggedIn(loginActivity)
             // Both branches get the constraint layout of this screen as an argument, and the
             // login view model decides what each path does next.
             if (isLoggedIn){
                  loginActivity.viewModel.restoreSession(loginActivity, requireView().findViewById(R.id.constraintLayout))
             }
             else{
                  loginActivity.viewModel.fetchSchools(loginActivity, requireView().findViewById(R.id.constraintLayout))
             }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         loginActivity = activity as LoginActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }



}
