/*
 * Supported languages, each with a short code key such as "uz" or "ru".
 */
package uz.myid.android.sdk.capture.model

enum class MyIdLocale(val key: String) {
    Uzbek("uz"),
    Karakalpak("kk"),
    Tajik("tj"),
    English("en"),
    Russian("ru")
}
