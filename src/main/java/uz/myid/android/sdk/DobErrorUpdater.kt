/*
 * Builds the date-of-birth error message for the auth screen from the view model's current
 * dateOfBirth and the SDK locale, then updates the error label. The checks run in order: empty,
 * bad format, then under the minimum age. The first check that fails picks the text, and a date
 * that passes all three gives an empty message.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.presentation.auth.AuthScreen

internal class DobErrorUpdater(private val screen: AuthScreen) : (Boolean) -> Unit {
    override fun invoke(same: Boolean) {
        val dateValue = screen.viewModel.value.state.value.dateOfBirth
        // Each branch is a `when` expression covering all five MyIdLocale values, so a new locale
        // will not compile until it gets a string here.
        val msg = when {
            dateValue.isEmpty() -> when (SdkSettings.locale) {
                MyIdLocale.Uzbek -> "Tug'ilgan sanani kiriting"
                MyIdLocale.Karakalpak -> "Tuwılǵan sáne bos qaldırılmawı kerek"
                MyIdLocale.Tajik -> "Санаи таваллуд набояд холӣ бошад"
                MyIdLocale.English -> "Date of birth should not be empty"
                MyIdLocale.Russian -> "Укажите дату рождения"
            }
            !IdentifierChecks.isValidDateFormat(dateValue) -> when (SdkSettings.locale) {
                MyIdLocale.Uzbek -> "Tug'ilgan sana formati noto'g'ri"
                MyIdLocale.Karakalpak -> "Tuwılǵan sáne formatı nadurıs"
                MyIdLocale.Tajik -> "Формати нодурусти санаи таваллуд"
                MyIdLocale.English -> "Incorrect format of date of birth"
                MyIdLocale.Russian -> "Неверный формат даты рождения"
            }
            // With minAge 18 and English, the text reads "Users under age of 18 cannot use this
            // service".
            !IdentifierChecks.isOfAge(dateValue) -> {
                val minAge = SdkSettings.minAge
                when (SdkSettings.locale) {
                    MyIdLocale.Uzbek -> "$minAge yoshdan kichik foydalanuvchilar xizmatdan foydalana olmaydi"
                    MyIdLocale.Karakalpak -> "$minAge jasqa tolmaǵan paydalanıwshılar bul xizmetten paydalana almaydı"
                    MyIdLocale.Tajik -> "Истифодабарандагон аз $minAge сола наметавонанд аз ин хидмат истифода баранд"
                    MyIdLocale.English -> "Users under age of $minAge cannot use this service"
                    MyIdLocale.Russian -> "Пользователи младше $minAge лет не могут воспользоваться сервисом"
                }
            }
            else -> ""
        }
        // The label shows only when same is false and there is a message. The text is set either
        // way, so a hidden label still holds the latest message.
        screen.tvErrorDob.value.setVisibleOrGone(!same && msg.isNotEmpty())
        screen.tvErrorDob.value.text = msg
    }
}
