package uz.myid.android.sdk

/**
 * Caret gravity of a [CaretString]. While typing it is an [OptionalElement]: when active, the fixed
 * symbols after the caret are added at once. While deleting it is a [RequiredElement]: when
 * active, fixed symbols right before the caret are removed together with the deleted character.
 */
internal sealed class MaskElement {
    abstract val active: Boolean
}

internal data class OptionalElement(override val active: Boolean) : MaskElement()

internal data class RequiredElement(override val active: Boolean) : MaskElement()
