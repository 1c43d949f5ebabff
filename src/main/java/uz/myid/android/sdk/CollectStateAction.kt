/*
 * Passes a DataSource through whenSuccess, then whenFailure, handing each an event model built on
 * the same view model.
 */
package uz.myid.android.sdk

internal class CollectStateAction(private val outerViewModel: VerificationViewModel) :
    suspend (DataSource) -> Unit {
    override suspend fun invoke(dataSource: DataSource) {
        dataSource
            .whenSuccess(ErrorEventModel(outerViewModel))
            .whenFailure(ValueEventModel(outerViewModel))
    }
}
