package uz.myid.android.sdk.capture.model

/**
 * The organization's support phone number and logo (a drawable resource id) shown by the screens.
 */
data class MyIdOrganizationDetails(
    val phoneNumber: String? = null,
    val logo: Int? = null
)
