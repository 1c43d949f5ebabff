/*
 * Routes one DataSource: a success goes to LocationCodeHandler with the threshold, a failure to
 * ValueChangeHandler.
 */
package uz.myid.android.sdk

internal class ValueCollectorCoroutine(private val viewModel: IdentificationViewModel, private val threshold: Double) {
    fun collect(item: DataSource) {
            item.whenSuccess(LocationCodeHandler(viewModel, threshold)).whenFailure(
                ValueChangeHandler(
                    stateHolder = viewModel
                )
            )
    }
}
