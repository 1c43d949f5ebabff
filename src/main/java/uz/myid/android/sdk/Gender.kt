/*
 * Gender as one of three constants, with Unknown beside Male and Female.
 */
package uz.myid.android.sdk

enum class Gender { Male, Female, Unknown }
