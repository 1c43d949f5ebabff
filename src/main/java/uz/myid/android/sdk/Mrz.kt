package uz.myid.android.sdk

/**
 * Parsed machine-readable zone fields plus the raw text. The four HashValid flags are stored as
 * given and never computed here, so a copy with edited fields keeps its old flags.
 */
data class Mrz(

    /**
     * The format of the MRZ.
     */
    val format: DocumentFormat,

    /**
     * The type of the document
     */
    val documentType: DocumentType,

    /**
     * The issuer country code of the document
     */
    val countryCode: String,

    /**
     * Surnames of the holder
     */
    val surnames: String,

    /**
     * Given names of the holder
     */
    val givenNames: String,

    /**
     * Number of the document
     */
    val documentNumber: String,

    /**
     * Nationality country code of the holder
     */
    val nationalityCountryCode: String,

    /**
     * Holder's birth date
     */
    val birthdate: String,

    /**
     * Gender of the holder
     */
    val sex: Gender,

    /**
     * Date of expiry
     */
    val expiryDate: String,

    /**
     * Optional data 1
     */
    val optionalData: String?,

    /**
     * Optional data 2
     */
    val optionalData2: String?,

    /**
     * The MRZ key
     */
    val key: String,

    /**
     * The raw string of the MRZ.
     */
    val mrzString: String,

    val documentNumberHashValid: Boolean,
    val birthdateHashValid: Boolean,
    val expiryDateHashValid: Boolean,
    val finalHashValid: Boolean,
)
