/*
 * Wraps a recognizer's parseMrz call on fixed text and callback as a no-argument function.
 */
package uz.myid.android.sdk

internal class ParseMrzAction(
    private val recognizer: MrzRecognizer,
    private val text: String,
    private val callback: DocumentDetectedCallback
) : () -> kotlin.Unit {

    override fun invoke() {
        recognizer.parseMrz(text, callback)
    }
}
