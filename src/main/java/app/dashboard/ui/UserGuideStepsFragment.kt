/*
 * Shows the steps of the user guide selected in the shared view model, titled with that guide's
 * name. If the view model holds no guides, it switches back to the guide list fragment, which
 * fetches them from Firestore when the list is empty.
 */
package app.dashboard.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.StepAdapter
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity

class UserGuideStepsFragment : Fragment() {
    private lateinit var context: DashboardActivity

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val guides = context.viewModel.userGuides
        when (guides.isNullOrEmpty()) {
            true -> {
                context.viewModel.showFragment(
                    context.viewModel.getFragment("USER_GUIDE_FRAGMENT").fragment,
                    context
                )
            }
            else -> {
                val titleTextView = requireView().findViewById<TextView>(R.id.titleTextView)
                val stepRecyclerView = requireView().findViewById<RecyclerView>(R.id.stepRecyclerView)
                // selectedIndex must lie in 0 until userGuides.size. For example, index 3 on a
                // list of 3 guides throws IndexOutOfBoundsException.
                titleTextView.text = context.viewModel.userGuides[context.viewModel.selectedIndex].name
                stepRecyclerView.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                stepRecyclerView.adapter = StepAdapter(context)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast happens once here because onActivityCreated, which runs after onCreate, reads
        // the lateinit context. A host other than DashboardActivity fails with ClassCastException.
        context = activity as DashboardActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_guide_steps, container, false)
    }
}
