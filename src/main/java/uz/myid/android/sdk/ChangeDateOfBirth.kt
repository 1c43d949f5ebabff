package uz.myid.android.sdk

/**
 * Data class representing a change in date of birth information.
 *
 * @property dateOfBirth The date of birth in string format
 * @property isResident Whether the user is a resident
 */
data class ChangeDateOfBirth(
    val dateOfBirth: String,
    val isResident: Boolean
) : ResultBase()
