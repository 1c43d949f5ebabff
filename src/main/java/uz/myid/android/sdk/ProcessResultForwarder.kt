package uz.myid.android.sdk

internal class ProcessResultForwarder(private val processor: BaseImageAnalyzer) : (Any?) -> Unit {
    /**
     * Passes the processor's current image size along with each result.
     */
    override fun invoke(result: Any?) = processor.onResult(result, processor.imageWidth, processor.imageHeight)
}
