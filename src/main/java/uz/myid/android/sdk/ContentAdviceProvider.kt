/*
 * Looks up the contentAdvice view in the identification screen each time it is called; nothing is
 * cached.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.identification.IdentificationScreen
import uz.myid.android.sdk.ui.component.AdviceView

internal class ContentAdviceProvider(private val outerScreen: IdentificationScreen) :
    () -> AdviceView {
    override fun invoke(): AdviceView =
        outerScreen.findViewById(R.id.contentAdvice)
}
