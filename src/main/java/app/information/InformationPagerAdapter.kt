/*
 * Gives the pager exactly two pages: position 0 is the legal page and any other position is the
 * licences, and only the visible page's fragment is resumed.
 */
package app.information

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The Information screen's pages, in the order of its tabs: the legal texts, then the
 * open-source licences.
 */
class InformationPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = 2

    override fun getItem(position: Int): Fragment =
        if (position == 0) LegalFragment() else LicensesFragment()
}
