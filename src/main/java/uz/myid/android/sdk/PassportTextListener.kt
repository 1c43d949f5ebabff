package uz.myid.android.sdk

/** Called when the scan button of the passport field is tapped. */
typealias PassportTextListener = () -> Unit
