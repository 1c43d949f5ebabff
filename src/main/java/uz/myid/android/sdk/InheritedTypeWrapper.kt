/*
 * A StateBase that holds another StateBase, so one state can be passed as the inner value of
 * another.
 */
package uz.myid.android.sdk

internal class InheritedTypeWrapper(val inheritedType: StateBase) : StateBase()
