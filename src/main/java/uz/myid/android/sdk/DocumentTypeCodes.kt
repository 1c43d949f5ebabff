package uz.myid.android.sdk

/** Names of the scanned document types and their codes: 1 ID card, 2 passport, 3 driver's licence. */
internal object DocumentTypeCodes {
    private val names = listOf("IdCard", "Passport", "DriverLicense")

    fun toCode(name: String): Int = names.indexOf(name) + 1

    fun nameOf(code: Int): String = names[code - 1]
}
