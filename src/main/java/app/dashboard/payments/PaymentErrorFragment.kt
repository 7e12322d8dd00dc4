/*
 * Shows a fixed payment error screen that only inflates its layout and has no data binding or
 * listeners.
 */
package app.dashboard.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bralatia.safsmsparent.R
import com.bralatia.safsmsparent.activities.DashboardActivity

/**
 *
 * about: this fragment houses the payment error fragment
 * */

class PaymentErrorFragment: Fragment(){




    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    /**
     * The cast throws unless the host is a DashboardActivity, so this fragment requires that host.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dashboardActivity = activity as DashboardActivity

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_payment_error, container, false)
    }


}
