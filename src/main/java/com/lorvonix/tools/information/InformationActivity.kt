/*
 * Hosts a tabbed information screen in which a ViewPager, filled by InformationPagerAdapter, and a
 * TabLayout follow each other in both directions, and each selected page index is also pushed into
 * an InformationViewModel bound to the layout. onCreate must create the view model and inflate the
 * binding before setupViewPager runs, because the tab layout comes from the binding and the page
 * listener dereferences the view model.
 */
package com.lorvonix.tools.information

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import app.base.ThemedActivity
import app.databinding.ActivityInformationBinding
import app.information.InformationPagerAdapter
import app.information.InformationViewModel
import app.insets.addWindowInsets
import app.ui.LayoutIds
import app.ui.StringIds
import com.google.android.material.tabs.TabLayout

class InformationActivity : ThemedActivity() {

    private lateinit var mBinding: ActivityInformationBinding
    private var viewModel: InformationViewModel? = null

    private fun setupViewPager() {
        val tabLayout = mBinding.tabLayout
        val viewPager = findViewById<ViewPager>(StringIds.viewPager)
        viewPager.setAdapter(InformationPagerAdapter(supportFragmentManager))
        // Swiping a page moves the tab indicator through the base listener and then records the
        // page index in the view model.
        viewPager.addOnPageChangeListener(PageSyncListener(tabLayout, this))
        // Tapping a tab moves the pager, which then fires onPageSelected, so the view model is
        // updated on both paths.
        tabLayout.setOnTabSelectedListener(TabSelectListener(viewPager))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = InformationViewModel()
        mBinding = DataBindingUtil.setContentView(this, LayoutIds.activityInformation)
        mBinding.setViewModel(viewModel)

        val toolbar = findViewById<Toolbar>(StringIds.toolbar)
        setSupportActionBar(toolbar)
        addWindowInsets(toolbar, true, false, true, false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setupViewPager()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private class PageSyncListener(
        tabLayout: TabLayout,
        private val activity: InformationActivity
    ) : TabLayout.TabLayoutOnPageChangeListener(tabLayout) {

        override fun onPageSelected(position: Int) {
            try {
                super.onPageSelected(position)
            } catch (e: Exception) {
                // suppress
            } finally {
                // Runs in finally so the view model receives the page even if the tab update
                // throws; the !! relies on onCreate having set viewModel before any page change.
                activity.viewModel!!.setPage(position)
            }
        }
    }

    private class TabSelectListener(
        private val pager: ViewPager
    ) : TabLayout.OnTabSelectedListener {

        override fun onTabReselected(tab: TabLayout.Tab) {}
        override fun onTabSelected(tab: TabLayout.Tab) {
            pager.setCurrentItem(tab.position)
        }
        override fun onTabUnselected(tab: TabLayout.Tab) {}
    }
}
