package ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_name_fragment

import android.os.Parcelable
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import kotlinx.parcelize.Parcelize
import ru.velrefen.domain.models.user.User
import ru.velrefen.modern.ui.screens.services.components.ErrorText
import ru.velrefen.modern.ui.screens.services.components.Label
import ru.velrefen.modern.ui.theme.velrefenTypography

sealed class CustomerNameFragmentState : Parcelable {
    @Parcelize
    data object Loading : CustomerNameFragmentState()

    @Parcelize
    data class Loaded(val user: User?) : CustomerNameFragmentState()

    @Parcelize
    data object Error : CustomerNameFragmentState()
}

@Composable
fun CustomerNameFragment(customerNameFragmentState: CustomerNameFragmentState) {
    Column {
        Label("Заказчик")
        if (customerNameFragmentState == CustomerNameFragmentState.Error) ErrorText("Не указано имя заказчика. Заполните его в профиле")
        val user = (customerNameFragmentState as? CustomerNameFragmentState.Loaded)?.user ?: return@Column
        Text(text = listOfNotNull(user.surname, user.name, user.middleName).joinToString(" "), style = velrefenTypography.body1)
        Label(user.phoneNumber.orEmpty())
    }
}
