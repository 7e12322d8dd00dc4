package app.dashboard.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.GuideAdapter
import app.prefs.LoaderHelper
import app.prefs.setActionBarTitle
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity
import com.bralatia.safsmsparent.models.GuideModel
import com.bralatia.safsmsparent.models.StepModel
import kotlinx.android.synthetic.main.fragment_user_guide.*

class UserGuideFragment : Fragment() {
    private lateinit var context: DashboardActivity
    private val loaderHelper = LoaderHelper()

    companion object {
        const val INITIAL_INDEX = 0
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val guide = context.resources.getString(R.string.user_guide)

        context.setActionBarTitle(guide)

        val guides = context.viewModel.userGuides

        when(guides.isNullOrEmpty()){
            true ->{
                loadUserGuide(context)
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
        val linearManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        userGuideRecyclerView.layoutManager = linearManager
        userGuideRecyclerView.adapter = GuideAdapter(activity)
    }

    private fun loadUserGuide(activity: DashboardActivity) {
        loaderHelper.showLoader(bralatiaLoader, loader, activity)
        val reference = activity.fireStoreRef.collection(getString(R.string.user_guide_key))

        reference.get().addOnSuccessListener { it ->
            val guides = it.toObjects(GuideModel::class.java)
            val steps = mutableListOf<StepModel>()
            guides.forEach { guide ->
                it.forEach { doc ->
                    val guideId = doc.getString("user_guide")
                    if (guide.id == guideId) {
                        steps += doc.toObject(StepModel::class.java)
                    }
                }

                guide.steps = ArrayList(steps.sortedBy { it1 ->
                    it1.stepNo
                })

                steps.clear()
            }

            // Sort Guides
            activity.viewModel.userGuides = ArrayList(guides.sortedBy { it2 ->
                it2.orderId
            })

            bralatiaLoader.visibility = View.GONE
            showGuideList(activity)

        }.addOnFailureListener { exception ->
            bralatiaLoader.visibility = View.GONE
            Toast.makeText(activity, exception.message, Toast.LENGTH_SHORT).show()
        }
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
