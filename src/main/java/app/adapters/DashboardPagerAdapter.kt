/*
 * Pages through the fragments in the onboarding fragment's pageFragments, reading its size and
 * entries on each call; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is
 * resumed.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.fragments.OnboardingFragment

internal class DashboardPagerAdapter(fm: FragmentManager, private val  parentFragment: OnboardingFragment): FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return parentFragment.pageFragments.size
    }

    override fun getItem(position: Int): Fragment {
        return parentFragment.pageFragments[position]!!
    }
}
