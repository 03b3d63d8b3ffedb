/*
 * Lists the libraries by name. A tap opens the licence text screen with three raw resource ids:
 * the tapped library's notice, the Apache licence text and its appendix. The list rows and the
 * click positions both index LIBRARIES, so the two always stay in the same order.
 */
package app.information

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.battery.R
import com.lorvonix.tools.information.legal.LicenseTextActivity

/** The libraries the app uses, all under the Apache License 2.0; a row opens its licence. */
class LicensesFragment : Fragment(R.layout.fragment_information_licenses) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The layout's root must be a ListView; any other root makes this cast throw.
        val list = view as ListView
        list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, LIBRARIES.map { it.first })
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(context, LicenseTextActivity::class.java)
                .putExtra("licenseNoticeRawResourceId", LIBRARIES[position].second)
                .putExtra("licenseTextRawResourceId", R.raw.apache_license_2_0)
                .putExtra("licenseAppendixRawResourceId", R.raw.apache_license_2_0_appendix))
        }
    }

    private companion object {
        /** Each library's name and its notice. */
        val LIBRARIES = listOf(
            "AndroidX" to R.raw.notice_androidx,
            "Material Components for Android" to R.raw.notice_material,
            "Koin" to R.raw.notice_koin,
            "Kotlin" to R.raw.notice_kotlin,
        )
    }
}
