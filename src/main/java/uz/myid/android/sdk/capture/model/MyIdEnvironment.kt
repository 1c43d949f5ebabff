/*
 * Target environment for the SDK: Debug or Production.
 */
package uz.myid.android.sdk.capture.model

enum class MyIdEnvironment {
    Debug,
    Production
}
