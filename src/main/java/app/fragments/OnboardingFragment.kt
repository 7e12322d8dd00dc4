/*
 * Runs a first-launch tour inside LoginActivity. It refills the activity view model's ftModels
 * with three fixed entries and creates one OnboardingPageFragment per entry. Each page is recorded
 * by position and by fragment in two insertion-ordered maps. A ViewPager is then wired through
 * DashboardPagerAdapter, with a CircleIndicator and a page-change listener, and the next arrow and
 * skip text get their own click listeners. refreshLoader either restores an existing session or
 * shows the loader and requests schools again.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.adapters.DashboardPagerAdapter
import app.dashboard.listeners.AppViewModel
import app.prefs.LoaderHelper
import app.prefs.dismissSnackbar
import app.prefs.hideKeyboard
import app.prefs.isLoggedIn
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.LoginActivity
import com.bralatia.safsmsparent.models.FTModel
import me.relex.circleindicator.CircleIndicator

class OnboardingFragment : Fragment() {

    /**
     * Set by a cast in onCreate; both onActivityCreated and refreshLoader depend on it.
     */
    lateinit var loginActivity: LoginActivity
    @JvmField
    var selectedPage: Int = DEFAULT_POSITION
    /**
     * pageFragments and fragmentPositions are inverse maps that are rebuilt together. Fragment
     * keys compare by identity, so a new fragment instance never matches an old one.
     */
    val pageFragments = linkedMapOf<Int, Fragment>()
    val fragmentPositions = linkedMapOf<Fragment, Int>()
    /**
     * One helper per fragment instance, used by refreshLoader to start the loader animation.
     */
    private val loaderHelper: LoaderHelper =
        LoaderHelper()


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //Clear list
        loginActivity.viewModel.ftModels.clear()


        //First item
        loginActivity.viewModel.ftModels.add(
            FTModel(
                R.drawable.ft_1,
                resources.getString(R.string.ft_title_one),
                resources.getString(R.string.ft_description_one)
            )
        )

        //Second item
        loginActivity.viewModel.ftModels.add(
            FTModel(
                R.drawable.ft_2,
                resources.getString(R.string.ft_title_two),
                resources.getString(R.string.ft_description_two)
            )
        )

        //Third item
        loginActivity.viewModel.ftModels.add(
            FTModel(
                R.drawable.ft_3,
                resources.getString(R.string.ft_title_three),
                resources.getString(R.string.ft_description_three)
            )
        )

        //Bind buttons
        val nextImageView =
            requireView().findViewById<ImageView>(R.id.nextImageView)
        val skipTextView =
            requireView().findViewById<TextView>(R.id.skipTextView)
        // Finds the same ViewPager as viewPager below, by the same id.
        val ftuViewPager =
            requireView().findViewById<ViewPager>(R.id.ftuViewPager)

        nextImageView.setOnClickListener(
            NextTourStepClickListener(
                this,
                loginActivity,
                ftuViewPager
            )
        )
        skipTextView.setOnClickListener(EndTourClickListener(this))

        //Setup view pager
        val viewPager =
            requireView().findViewById<ViewPager>(R.id.ftuViewPager)
        val circleViewIndicator =
            requireView().findViewById<CircleIndicator>(R.id.indicator)

        //Re-initialize maps
        pageFragments.clear()
        // Clearing both maps before the loop keeps them in step when the view is created again.
        // Without it, fragments from the earlier view would stay as keys in fragmentPositions.
        fragmentPositions.clear()


        // With the three models added above, this yields pages 0, 1 and 2, each fragment carrying
        // its position in its arguments. model itself is not read.
        loginActivity.viewModel.ftModels.forEachIndexed { position, model ->
            val fragment = OnboardingPageFragment(position)
            //save pairs
            pageFragments[position] = fragment
            fragmentPositions[fragment] = position
        }


        // childFragmentManager nests the page fragments under this fragment rather than under the
        // activity.
        val adapter =
            DashboardPagerAdapter(
                childFragmentManager,
                this
            )

        viewPager.adapter = adapter
        // Called after the adapter is set, since the indicator reads the page count from the
        // pager's adapter.
        circleViewIndicator.setViewPager(viewPager)
        // Keeps the dots in step with the adapter whenever its data set changes.
        adapter.registerDataSetObserver(circleViewIndicator.dataSetObserver)

        viewPager.addOnPageChangeListener(
            PageChangeListener(this)
        )


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginActivity = activity as LoginActivity

        ViewModelProvider(this).get(AppViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ft, container, false)
    }

    /**
     * Must run while the view exists, since requireView throws IllegalStateException otherwise.
     * When the user is logged in, it only restores the session and returns early, so the loader is
     * never shown and schools are not requested.
     */
    fun refreshLoader() {

        //Check if logged in
        if (isLoggedIn(loginActivity)) {
            loginActivity.viewModel.restoreSession(
                loginActivity,
                requireView().findViewById<ConstraintLayout>(R.id.constraintLayout)
            )
            return
        }

        //Get components
        val loaderLayout =
            requireView().findViewById<RelativeLayout>(R.id.bralatiaLoader)
        val loader =
            requireView().findViewById<ImageView>(R.id.loader)

        // The overlay is made visible, and the keyboard and snackbar are cleared, before the
        // schools request is made.
        loaderLayout.visibility = View.VISIBLE
        //Hide keyboard
        loaderLayout.hideKeyboard()

        //Dismiss snackbar
        dismissSnackbar()

        //Start loader again
        loaderHelper.startLoaderAnimation(loader)

        //Fetch schools once again
        loginActivity.viewModel.fetchSchools(
            loginActivity,
            requireView().findViewById<ConstraintLayout>(R.id.constraintLayout)
        )

    }


    /**
     * DEFAULT_POSITION is the starting value of selectedPage.
     */
    companion object {
        const val DEFAULT_POSITION = 0
    }
}
