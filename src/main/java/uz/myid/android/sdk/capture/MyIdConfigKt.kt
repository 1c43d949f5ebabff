/*
 * Builds a MyIdConfig by running block on a fresh Builder.
 */
@file:JvmName("MyIdConfigKt")

package uz.myid.android.sdk.capture

fun myidConfig(
    clientId: String,
    block: MyIdConfig.Builder.() -> Unit,
): MyIdConfig = MyIdConfig.Builder(clientId).apply(block).build()
