package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.LoginActivity

/**
 * One tour page. position indexes loginActivity.viewModel.ftModels, so it must lie in 0 until
 * ftModels.size, or reading the model throws IndexOutOfBoundsException. It is kept in the
 * arguments, which the framework hands back to the instance it recreates through the no-argument
 * constructor.
 */
class OnboardingPageFragment() : Fragment() {

    constructor(position: Int) : this() {
        arguments = Bundle().apply { putInt("position", position) }
    }

    private val position: Int
        get() = requireArguments().getInt("position")


    lateinit var loginActivity: LoginActivity


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //Bind views
        val displayImageView =
            requireView().findViewById<ImageView>(R.id.displayImageView)
        val titleTextView =
            requireView().findViewById<TextView>(R.id.titleTextView)
        val descriptionTextView =
            requireView().findViewById<TextView>(R.id.descriptionTextView)

        displayImageView
            .setImageResource(loginActivity.viewModel.ftModels[position].ftImage)
        titleTextView.text = loginActivity.viewModel.ftModels[position].title
        descriptionTextView.text =
            loginActivity.viewModel.ftModels[position].description

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws ClassCastException if the host is not a LoginActivity. This is set here, before
        // onActivityCreated reads ftModels through it.
        this.loginActivity =
            activity as LoginActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ftpager, container, false)
    }
}
