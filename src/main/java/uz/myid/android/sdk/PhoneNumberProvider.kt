/*
 * Reads SdkConfig's organization phone number on each call, empty when null.
 */
package uz.myid.android.sdk

internal class PhoneNumberProvider : Function0<String> {

    override fun invoke(): String = SdkConfig.organizationDetails.phoneNumber.orEmpty()

    companion object {
        val instance = PhoneNumberProvider()
    }
}
