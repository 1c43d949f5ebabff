/*
 * Returns the identification screen's organization logo image view, found by id on every
 * invocation.
 */
package uz.myid.android.sdk

import android.widget.ImageView
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

private class OrgLogoProvider(private val screen: IdentificationScreen) : () -> ImageView {
    override fun invoke(): ImageView = screen.findViewById(R.id.imgOrgLogo)
}
