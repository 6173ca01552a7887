package ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen

import android.app.DatePickerDialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import java.time.LocalDate
import org.orbitmvi.orbit.compose.collectAsState
import ru.velrefen.R
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.modern.data.model.Transport
import ru.velrefen.modern.ui.components.bars.AppTopBar
import ru.velrefen.modern.ui.components.bars.AppTopBarType
import ru.velrefen.modern.ui.components.textfields.CheckBoxTextFieldReversed
import ru.velrefen.modern.ui.screens.base.ScaffoldBase
import ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen.NewKppCreateRequestEvent.DateField
import ru.velrefen.modern.ui.screens.requests.new_request.new_request_fragment.components.customer_address_fragment.CustomerAddressFragment
import ru.velrefen.modern.ui.screens.services.components.AddressSelectorDialog
import ru.velrefen.modern.ui.screens.services.components.RequestSuccessDialog
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.ButtonState
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.OrderButton
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.OrderButtonState
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/** The pass request form: address, single or multi-use dates, visitors, vehicles and the service's fields. */
@Composable
fun NewKppCreateRequestScreen(
    activity: FragmentActivity,
    viewModel: NewKppCreateRequestViewModel,
    serviceId: Long,
    systemServiceName: String?,
    configurationItem: ConfigurationItem?,
    navController: NavHostController,
    onBack: () -> Unit,
) {
    LaunchedEffect(Unit) { viewModel.init(navController, serviceId, systemServiceName, configurationItem) }
    val state = viewModel.collectAsState().value
    val onEvent = viewModel::onEvent
    // Typed numbers are kept here, so a suggestion picked for the row being edited replaces its text.
    val numbers = remember { mutableStateOf(listOf("")) }
    var editedRow by remember { mutableStateOf(0) }
    ScaffoldBase(
        topBar = {
            AppTopBar(title = "Пропуск", type = AppTopBarType.REGULAR_BAR, onBackNew = onBack, leftIconResId = R.drawable.ic_back)
        },
        errorDialogState = state.errorDialogState,
        onHideErrorDialog = { onEvent(NewKppCreateRequestEvent.OnHideErrorDialog) },
    ) { padding ->
        Column(modifier = Modifier.padding(padding).verticalScroll(rememberScrollState())) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                CustomerAddressFragment(state.customerAddressFragmentState, viewModel::showAddressSelector)
                if (state.isReusablePassAllowed) {
                    CheckBoxTextFieldReversed(text = "Многоразовый пропуск", isSelected = state.isMultiUsed) {
                        onEvent(NewKppCreateRequestEvent.OnMultiUsedChanged(it))
                    }
                }
                if (state.isMultiUsed) {
                    DateRow(activity, "Действует с", state.fromDate) { onEvent(NewKppCreateRequestEvent.OnDateSelected(DateField.FROM, it)) }
                    DateRow(activity, "Действует по", state.toDate) { onEvent(NewKppCreateRequestEvent.OnDateSelected(DateField.TO, it)) }
                } else {
                    DateRow(activity, "Дата визита", state.whenDate) { onEvent(NewKppCreateRequestEvent.OnDateSelected(DateField.WHEN, it)) }
                }
                if (state.isDateError) ErrorText("Проверьте даты пропуска")
                Text(text = "Гости", style = velrefenTypography.subtitle1)
                state.showVisitorList.forEachIndexed { index, visitor ->
                    var name by rememberSaveable(index) { mutableStateOf(visitor.fullName) }
                    var phone by rememberSaveable(index) { mutableStateOf(visitor.phone) }
                    OutlinedTextField(
                        value = name,
                        onValueChange = {
                            name = it
                            onEvent(NewKppCreateRequestEvent.OnVisitorChanged(index, visitor.copy(fullName = it, phone = phone)))
                        },
                        label = { Text("ФИО гостя") },
                        isError = state.isVisitorError,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = phone,
                        onValueChange = {
                            phone = it
                            onEvent(NewKppCreateRequestEvent.OnVisitorChanged(index, visitor.copy(fullName = name, phone = it)))
                        },
                        label = { Text("Телефон гостя") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                TextButton(onClick = { onEvent(NewKppCreateRequestEvent.OnAddVisitor) }) { Text("Добавить гостя", color = ColorVelrefen.basicBgAccent) }
                if (state.isVisitorError) ErrorText("Укажите гостя или автомобиль")
                if (state.isCarPassAllowed) {
                    Text(text = "Автомобили", style = velrefenTypography.subtitle1)
                    state.showTransportList.value.forEachIndexed { index, transport ->
                        OutlinedTextField(
                            value = numbers.value.getOrElse(index) { "" },
                            onValueChange = { number ->
                                numbers.value = numbers.value.toMutableList().also { it[index] = number }
                                editedRow = index
                                onEvent(NewKppCreateRequestEvent.OnTransportChanged(index, transport.copy(number = number)))
                            },
                            label = { Text("Номер автомобиля") },
                            isError = state.isTransportError,
                            modifier = Modifier.fillMaxWidth(),
                        )
                        CheckBoxTextFieldReversed(text = "Иностранный номер", isSelected = transport.isInternationalNumber) {
                            onEvent(NewKppCreateRequestEvent.OnTransportChanged(index, transport.copy(isInternationalNumber = it)))
                        }
                        if (index == editedRow) {
                            state.showSearchTransportsResult.value.forEach { suggestion ->
                                Text(
                                    text = suggestion.number,
                                    modifier = Modifier.fillMaxWidth().clickable {
                                        numbers.value = numbers.value.toMutableList().also { it[index] = suggestion.number }
                                        onEvent(NewKppCreateRequestEvent.OnTransportChanged(index, suggestion))
                                    }.padding(8.dp),
                                    color = ColorVelrefen.basicOnBgLink,
                                )
                            }
                        }
                    }
                    TextButton(onClick = {
                        numbers.value = numbers.value + ""
                        onEvent(NewKppCreateRequestEvent.OnAddTransport)
                    }) { Text("Добавить автомобиль", color = ColorVelrefen.basicBgAccent) }
                }
                if (state.isNewPassNotificationToGuestEnabled) {
                    var notify by rememberSaveable { mutableStateOf(true) }
                    CheckBoxTextFieldReversed(text = "Отправить гостю уведомление о пропуске", isSelected = notify) {
                        notify = it
                        onEvent(NewKppCreateRequestEvent.OnNotifyGuestChanged(it))
                    }
                }
                state.dynamicFieldsList.forEach { field ->
                    var value by rememberSaveable(field.id) { mutableStateOf(field.value.orEmpty()) }
                    val isError = state.isDynamicFieldsFillError && field.isRequired && value.isBlank()
                    OutlinedTextField(
                        value = value,
                        onValueChange = {
                            value = it
                            onEvent(NewKppCreateRequestEvent.OnDynamicFieldChanged(field.id, it))
                        },
                        label = { Text(field.name.orEmpty() + if (field.isRequired) " *" else "") },
                        isError = isError,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    if (isError) ErrorText("Заполните поле")
                }
            }
            val button = state.buttonState
            OrderButton(
                state = if (button is ButtonState.Loaded) OrderButtonState.Loaded(buttonText = button.text, isEnabled = true) else OrderButtonState.Loading,
            ) { onEvent(NewKppCreateRequestEvent.OnSendClick) }
        }
    }
    AddressSelectorDialog(
        state = state.addressSelectorState,
        onSelect = { onEvent(NewKppCreateRequestEvent.OnAddressSelected(it)) },
        onDismiss = viewModel::hideAddressSelector,
    )
    RequestSuccessDialog(state = state.requestSuccessDialogState) { onEvent(NewKppCreateRequestEvent.OnSuccessDialogDismiss) }
}

/** A date as shown ("12.03.2024"); a tap opens the date picker, which hands on "2024-03-12". */
@Composable
private fun DateRow(activity: FragmentActivity, label: String, date: String?, onDate: (String) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().clickable {
            val today = LocalDate.now()
            DatePickerDialog(activity, { _, year, month, day ->
                onDate(LocalDate.of(year, month + 1, day).toString())
            }, today.year, today.monthValue - 1, today.dayOfMonth).show()
        },
    ) {
        Text(text = label, style = velrefenTypography.caption, color = ColorVelrefen.basicOnBgSecondary)
        Text(text = date.orEmpty().ifEmpty { "Выберите дату" }, style = velrefenTypography.body1, color = ColorVelrefen.basicOnBgLink)
    }
}

@Composable
private fun ErrorText(text: String) {
    Text(text = text, color = Color.Red, style = velrefenTypography.caption)
}
