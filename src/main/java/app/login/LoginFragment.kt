package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.SchoolAdapter
import app.dashboard.SchoolSearchWatcher
import app.api.ApiClient
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.LoginActivity
import de.hdodenhof.circleimageview.CircleImageView

//this is a Fragment for a login screen.
class LoginFragment : Fragment() {

    companion object {
        const val INDEX_ZERO = 0
    }

    lateinit var context: LoginActivity

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)
    /**
     * All lookups use requireView, which throws if the view was not created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        //bind the username field to its layout
        ApiClient.bindInputLayout(requireView().findViewById(R.id.userNameTextField), requireView().findViewById(R.id.userNameLayout))


        //bind the password field to its layout
        ApiClient.bindInputLayout(requireView().findViewById(R.id.passwordTextField), requireView().findViewById(R.id.passwordLayout))

        //bind the school field to its layout
        ApiClient.bindInputLayout(requireView().findViewById(R.id.selectSchoolTextField), requireView().findViewById(R.id.selectSchoolLayout))

        //get the view model of the login activity
        context.viewModel.also { viewModel ->

            // set schools Recycler View adapter
            val schoolsRecyclerView: RecyclerView = requireView().findViewById(R.id.schoolsRecyclerView)
            // The school text field doubles as the search box; it was bound to its layout just
            // above.
            val autoCompleteTextView: EditText = requireView().findViewById(R.id.selectSchoolTextField)
            val schoolLogo: CircleImageView = requireView().findViewById(R.id.schoolLogoImageView)
            val changeSchool: TextView = requireView().findViewById(R.id.changeSchoolTextView)
            val loginLayout: LinearLayout = requireView().findViewById(R.id.loginLayout)

            // Vertical, not reversed, so schools appear in list order.
            schoolsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Fills the selectable list before the adapter is attached, so it starts with every
            // school unfiltered.
            viewModel.selectableSchools.addAll(viewModel.schools)

            // The adapter gets the search field, the logo and the login layout along with the
            // list.
            schoolsRecyclerView.adapter = SchoolAdapter(context, autoCompleteTextView, schoolsRecyclerView, schoolLogo, loginLayout)
            schoolsRecyclerView.itemAnimator = DefaultItemAnimator()

            // set search watcher to TextWatcher
            autoCompleteTextView.addTextChangedListener(
                SchoolSearchWatcher(
                    autoCompleteTextView,
                    viewModel,
                    schoolsRecyclerView
                )
            )

            //add onclick listener to the google sign in button
            requireView().findViewById<CardView>(R.id.sign_in_button).setOnClickListener(GoogleSignInClickListener(this))

            //add onclick listener to the login button
            requireView().findViewById<Button>(R.id.loginButton).setOnClickListener(LoginClickListener(this))

            //add onclick listener to the forgot password textView
            requireView().findViewById<TextView>(R.id.forgotPasswordTextView).setOnClickListener(SelectSchoolClickListener(this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set in onCreate so listeners created later can use it; any host other than LoginActivity
        // fails this cast.
        context = getActivity() as LoginActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
