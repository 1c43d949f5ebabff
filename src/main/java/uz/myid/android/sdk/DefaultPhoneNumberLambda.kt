package uz.myid.android.sdk

/**
 * Lambda that returns the default phone number if none is provided.
 */
internal object DefaultPhoneNumberLambda : () -> String {
    override fun invoke(): String {
        val phoneNumber: String = SdkConfig.organizationDetails.phoneNumber ?: ""
        // Both a null and an empty phone number fall back to the default.
        return phoneNumber.ifEmpty { "700000000" }
    }
}
