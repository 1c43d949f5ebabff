/*
 * Launches the SDK from string intent extras and records the SDK's answer. onCreate reads each
 * config value as a string extra, builds the SDK config and starts the SDK through a result
 * launcher. The SDK answers through one of three listener methods. Each prints one line and stores
 * it in a shared volatile field, which HostRunner polls from its loop.
 */
package uz.myid.android.example

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import uz.myid.android.sdk.capture.MyIdClient
import uz.myid.android.sdk.capture.MyIdException
import uz.myid.android.sdk.capture.MyIdResult
import uz.myid.android.sdk.capture.MyIdResultListener
import uz.myid.android.sdk.capture.model.MyIdEntryType
import uz.myid.android.sdk.capture.model.MyIdEnvironment
import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.capture.model.MyIdResidency
import uz.myid.android.sdk.capture.myidConfig
import uz.myid.android.sdk.capture.takeMyIdResult

/**
 * The example host app: builds a MyIdConfig from the values in its intent extras, starts the SDK
 * and prints the callback it gets.
 */
class HostActivity : AppCompatActivity(), MyIdResultListener {

    /**
     * Created while the activity is constructed, so it already exists when onCreate launches the
     * SDK.
     */
    private val launcher = takeMyIdResult(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string instead of null.
        val value = { key: String -> intent.getStringExtra(key).orEmpty() }
        val config = myidConfig(value("clientId")) {
            withClientHash(value("clientHash"), value("clientHashId"))
            withDocumentData(value("passport"), value("birthDate"))
            withSdkHash(value("sdkHash"))
            // valueOf throws when the text is empty or is not an exact constant name, so these
            // four extras must each hold one.
            withEntryType(MyIdEntryType.valueOf(value("entryType")))
            withLocale(MyIdLocale.valueOf(value("locale")))
            withResidency(MyIdResidency.valueOf(value("residency")))
            withEnvironment(MyIdEnvironment.valueOf(value("environment")))
        }
        launcher.launch(MyIdClient().createIntent(this, config))
    }

    override fun onSuccess(result: MyIdResult) {
        // A null portrait leaves the size out, giving a line such as "onSuccess code=…
        // comparison=…"; with one it ends like " portrait=480x640".
        val portrait = result.getGraphicFieldImageByType(uz.myid.android.sdk.capture.model.MyIdGraphicFieldType.FacePortrait)
        report("onSuccess code=${result.code} comparison=${result.comparison}" +
            (portrait?.let { " portrait=${it.width}x${it.height}" } ?: ""))
    }

    override fun onError(exception: MyIdException) =
        report("onError message=\"${exception.message}\" code=${exception.code}")

    override fun onUserExited() = report("onUserExited")

    private fun report(line: String) {
        println(line)
        // Overwrites any earlier line. HostRunner.runUntil stops by default once this is non-null.
        callback = line
    }

    companion object {
        /** The last callback the host got, for the launcher. */
        @Volatile
        var callback: String? = null
    }
}
