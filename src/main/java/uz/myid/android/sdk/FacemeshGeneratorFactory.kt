/*
 * Stateless singleton that creates a new FacemeshGenerator on every invocation.
 */
package uz.myid.android.sdk

import uz.myid.android.videosdk.FacemeshGenerator

internal object FacemeshGeneratorFactory : () -> FacemeshGenerator {
    override fun invoke(): FacemeshGenerator {
        return FacemeshGenerator()
    }
}
