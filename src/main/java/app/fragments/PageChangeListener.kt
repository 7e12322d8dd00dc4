/*
 * Stores each selected ViewPager page index in the owning OnboardingFragment's selectedPage and
 * ignores scroll callbacks.
 */
package app.fragments

import androidx.viewpager.widget.ViewPager

internal class PageChangeListener(private val owner: OnboardingFragment) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(page: Int) {
        owner.selectedPage = page
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
