/*
 * Residency modes: UserDefined, Resident or NonResident.
 */
package uz.myid.android.sdk.capture.model

enum class MyIdResidency {
    UserDefined,
    Resident,
    NonResident
}
