/*
 * Shows the list of user guides inside DashboardActivity, loading them from Firestore when the
 * shared view model has none yet. The fragment only works under DashboardActivity, because
 * onCreate casts its activity and later steps reach the view model and Firestore client through
 * it. onActivityCreated chooses between fetching and showing the list. The success and failure
 * listeners are given this fragment and the activity.
 */
package app.dashboard.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.DashboardViewModel
import app.adapters.GuideAdapter
import app.prefs.LoaderHelper
import app.prefs.setActionBarTitle
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity

class UserGuideFragment : Fragment() {
    private lateinit var context: DashboardActivity
    @JvmField
    val loaderHelper = LoaderHelper()

    companion object {
        const val INITIAL_INDEX = 0
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setActionBarTitle(context, context.resources.getString(R.string.user_guide))

        val guides = context.viewModel.userGuides

        // Null and empty are treated alike, so an empty cached list triggers a fresh Firestore
        // query rather than an empty screen.
        when(guides.isNullOrEmpty()){
            true ->{
                fetchUserGuides(context)
            }
            else ->{
                showGuideList(context)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showGuideList(activity: DashboardActivity) {
        // requireView throws if the view has not been created yet or has been destroyed, so this
        // must run between onCreateView and onDestroyView.
        val userGuideRecyclerView = requireView().findViewById<RecyclerView>(R.id.userGuideRecyclerView)
        userGuideRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        userGuideRecyclerView.adapter = GuideAdapter(activity)
    }

    // Opens the steps of the guide at viewModel.selectedIndex.
    fun showGuideSteps(viewModel: DashboardViewModel) {
        viewModel.showFragment(viewModel.getFragment("USER_GUIDE_STEPS_FRAGMENT").fragment, context)
    }

    /**
     * Unlike the requireView lookups here, this returns null instead of throwing when the view
     * does not exist.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    fun fetchUserGuides(activity: DashboardActivity) {
        // The loader appears before the query starts, and the Firestore collection name comes from
        // a string resource.
        loaderHelper.showLoader(requireView().findViewById(R.id.bralatiaLoader), requireView().findViewById(R.id.loader), activity)

        activity.firestore.collection(getString(R.string.user_guide_key)).get()
            .addOnSuccessListener(GuidesLoadSuccessListener(this, activity))
            .addOnFailureListener(GuidesLoadFailureListener(this, activity))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = activity as DashboardActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_guide, container, false)
    }
}
