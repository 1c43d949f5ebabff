/*
 * Passes each result to the processor's onResult along with its current image width and height.
 */
package uz.myid.android.sdk

internal class ProcessResultForwarder<T>(private val processor: BaseImageAnalyzer<T>) : (T) -> Unit {
    override fun invoke(result: T) = processor.onResult(result, processor.imageWidth, processor.imageHeight)
}
