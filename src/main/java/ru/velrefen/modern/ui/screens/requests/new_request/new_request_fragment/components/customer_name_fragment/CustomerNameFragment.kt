package ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_name_fragment

import android.os.Parcelable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.parcelize.Parcelize
import ru.velrefen.domain.models.user.User
import ru.velrefen.modern.ui.components.loading.TextLineLoading
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/** The customer of a request: loading, the resident, or the error of a missing name. */
sealed class CustomerNameFragmentState : Parcelable {
    @Parcelize
    data object Loading : CustomerNameFragmentState()

    @Parcelize
    data class Loaded(val user: User?) : CustomerNameFragmentState()

    @Parcelize
    data object Error : CustomerNameFragmentState()
}

/** The resident's full name as in the profile, with the phone number. */
@Composable
fun CustomerNameFragment(customerNameFragmentState: CustomerNameFragmentState) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(text = "Заказчик", style = velrefenTypography.caption, color = ColorVelrefen.basicOnBgSecondary)
        when (customerNameFragmentState) {
            CustomerNameFragmentState.Loading -> TextLineLoading(modifier = Modifier.fillMaxWidth(0.6f), height = 20.dp)
            CustomerNameFragmentState.Error -> Text(
                text = "Не указано имя заказчика. Заполните его в профиле",
                style = velrefenTypography.body1,
                color = Color.Red,
            )
            is CustomerNameFragmentState.Loaded -> {
                val user = customerNameFragmentState.user
                Text(
                    text = listOfNotNull(user?.surname, user?.name, user?.middleName).joinToString(" "),
                    style = velrefenTypography.body1,
                )
                user?.phoneNumber?.let { Text(text = it, style = velrefenTypography.body2, color = ColorVelrefen.basicOnBgSecondary) }
            }
        }
    }
}
