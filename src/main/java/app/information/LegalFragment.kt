package app.information

import androidx.fragment.app.Fragment

/** Links to the privacy policy and the EULA. */
class LegalFragment : Fragment(app.battery.R.layout.fragment_information_legal)
