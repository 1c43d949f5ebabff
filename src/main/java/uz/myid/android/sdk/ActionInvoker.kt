package uz.myid.android.sdk

internal class ActionInvoker(
    private val presenter: MrzRecognizer,
    private val clientId: String,
    private val callback: DocumentDetectedCallback
) : () -> kotlin.Unit {

    /**
     * Parsing is deferred; each call reruns parseMrz with the stored arguments.
     */
    override fun invoke() {
        presenter.parseMrz(clientId, callback)
    }
}
