/*
 * Mutable builder; build copies the phone number and logo into MyIdOrganizationDetails, and fields
 * left unset stay null.
 */
package uz.myid.android.sdk.capture.model

open class MyIdOrganizationDetailsBuilder {
    var phoneNumber: String? = null

    var logo: Int? = null

    fun build(): MyIdOrganizationDetails {
        return MyIdOrganizationDetails(
            phoneNumber = phoneNumber,
            logo = logo
        )
    }
}
