package ru.velrefen.modern.ui.screens.requests.new_request

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.interactor.ConfigurationItemInfoModelOperations
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.interactor.PropertiesModelOperations
import ru.velrefen.domain.interactor.RequestModelOperations
import ru.velrefen.domain.interactor.ServiceModelOperations
import ru.velrefen.domain.interactor.UserModelOperations
import ru.velrefen.domain.models.AddressForService
import ru.velrefen.domain.models.AttachedFile
import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.DatesTimeSlot
import ru.velrefen.domain.models.NewRequestModel
import ru.velrefen.domain.models.ObjectDynamicField
import ru.velrefen.domain.models.Service
import ru.velrefen.domain.models.TimeSlot
import ru.velrefen.domain.models.user.UserInfo
import ru.velrefen.modern.domain.usecase.review.ReviewUseCase
import ru.velrefen.modern.domain.usecase.services.OrderButtonEnabledUseCase
import ru.velrefen.modern.ui.components.dialogs.button_list_dialog.ButtonListDialogItem
import ru.velrefen.modern.ui.screens.base.BaseComposeViewModel

sealed class NewRequestSideEffect {
    data object Logout : NewRequestSideEffect()

    /** The request was sent and the dialogs closed; [openReview]: the resident chose to rate the app. */
    data class Close(val openReview: Boolean) : NewRequestSideEffect()
}

sealed class NewRequestEvent {
    data object OnAddressSelectorClick : NewRequestEvent()
    class OnAddressSelected(val item: ConfigurationItem) : NewRequestEvent()
    data object OnHideAddressSelector : NewRequestEvent()
    class OnDescriptionChanged(val text: String) : NewRequestEvent()
    class OnDateSelected(val date: String) : NewRequestEvent()
    data object OnTimeSlotBlockClick : NewRequestEvent()
    class OnTimeSlotSelected(val timeSlot: String) : NewRequestEvent()
    data object OnHideTimeSlotSelector : NewRequestEvent()
    class OnReceiverChecked(val isOtherReceiver: Boolean) : NewRequestEvent()
    class OnReceiverChanged(val name: String, val phone: String) : NewRequestEvent()
    class OnDynamicFieldChanged(val fieldId: Long, val value: String) : NewRequestEvent()
    class OnProductCountChanged(val count: Int) : NewRequestEvent()
    data object OnAddPhotoClick : NewRequestEvent()
    data object OnHideButtonListDialog : NewRequestEvent()
    class OnPhotoAdded(val file: AttachedFile) : NewRequestEvent()
    class OnDocumentAdded(val file: AttachedFile) : NewRequestEvent()
    class OnFileRemoved(val file: AttachedFile) : NewRequestEvent()
    data object OnSendClick : NewRequestEvent()
    data object OnHideErrorDialog : NewRequestEvent()
    class OnSuccessDialogDismiss(val toRequest: Boolean) : NewRequestEvent()
    data object OnReviewRate : NewRequestEvent()
    data object OnReviewDismiss : NewRequestEvent()
}

/**
 * The new request form: loads the service, the resident, the addresses the service is offered at,
 * its time slots and the company's properties, checks the required values and sends the request.
 * A missing customer name or an unfilled required field shows its error and sends nothing.
 */
@HiltViewModel
class NewRequestViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val serviceModel: ServiceModelOperations,
    private val requestModel: RequestModelOperations,
    private val userModel: UserModelOperations,
    private val configurationItemInfoModel: ConfigurationItemInfoModelOperations,
    private val reviewUseCase: ReviewUseCase,
    private val propertiesModel: PropertiesModelOperations,
    val orderButtonEnabledUseCase: OrderButtonEnabledUseCase,
    loginModel: LoginModelOperations,
) : BaseComposeViewModel<NewRequestEvent>(loginModel), ContainerHost<NewRequestState, NewRequestSideEffect> {

    override val container = container<NewRequestState, NewRequestSideEffect>(NewRequestState(), savedStateHandle)

    var cachedUserInfo: UserInfo? = null
    var cachedService: Service? = null
    var cachedServiceProductCount: Int? = null
    var cachedAddressesForService: List<AddressForService>? = null
    var selectedAddress: AddressForService? = null
    var cachedDatesTimeSlots: List<DatesTimeSlot> = emptyList()
    var cachedSelectedDatesTimeSlot: DatesTimeSlot? = null
    var cachedSelectedTimeSlot: TimeSlot? = null
    var description: String? = null
    var dynamicFieldList: List<ObjectDynamicField> = emptyList()

    /** The slots of the chosen day, as shown in the selector. */
    val cachedTimeSlotStringsList: List<String>
        get() = cachedSelectedDatesTimeSlot?.timeSlots.orEmpty().map { getTimeSlotString(it) }

    private var initialConfigurationItem: ConfigurationItem? = null
    private var receiverName = ""
    private var receiverPhone = ""
    private var isOtherReceiver = false
    private var isReviewOffered = false
    private var isInitialized = false

    fun getTimeSlotString(timeSlot: TimeSlot?): String =
        if (timeSlot == null) "" else "${timeSlot.timeFrom.orEmpty()} – ${timeSlot.timeTo.orEmpty()}"

    /**
     * Loads the form once per screen. A service is found by [serviceId], or by [systemServiceName]
     * when the id is not positive; a day and slot chosen before are kept when still free.
     */
    fun init(
        navController: NavHostController,
        serviceId: Long,
        systemServiceName: String?,
        datesTimeSlot: DatesTimeSlot?,
        timeSlot: TimeSlot?,
        configurationItem: ConfigurationItem?,
        productCount: Int,
    ) {
        if (isInitialized) return
        isInitialized = true
        setNavController(navController)
        cachedSelectedDatesTimeSlot = datesTimeSlot
        cachedSelectedTimeSlot = timeSlot
        cachedServiceProductCount = productCount.takeIf { it > 0 }
        initialConfigurationItem = configurationItem
        intent {
            reduce(ServiceLoadingReducer)
            reduce(InitTimeSlotFragmentReducer)
            reduce(CustomerNameLoadingReducer)
            reduce(LoadingCustomerAddressReducer)
        }
        userModel.getUserInfo({ userInfo ->
            cachedUserInfo = userInfo
            intent { reduce(LoadedUserReducer(this@NewRequestViewModel)) }
            showService()
        }, ::onLoadError)
        propertiesModel.getProperties({ properties ->
            intent { reduce(PropertiesReceiverReducer(properties)) }
        }, ::onLoadError)
        val onService: (Service?) -> Unit = { service ->
            if (service == null) intent { reduce(ShowErrorReducer("Услуга не найдена")) } else onServiceLoaded(service)
        }
        when {
            serviceId > 0 -> serviceModel.getService(serviceId, onService, ::onLoadError)
            !systemServiceName.isNullOrEmpty() -> serviceModel.getSystemService(systemServiceName, onService, ::onLoadError)
            else -> onService(null)
        }
    }

    private fun onServiceLoaded(service: Service) {
        cachedService = service
        dynamicFieldList = service.dynamicFields.sortedWith(FieldOrderComparator())
        description = description.orEmpty()
        intent { reduce(ShowRequestInfoReducer(this@NewRequestViewModel)) }
        showService()
        configurationItemInfoModel.getAddressesForService(service.id, { addresses ->
            cachedAddressesForService = addresses
            selectedAddress = addresses.firstOrNull { it.id == initialConfigurationItem?.id } ?: addresses.firstOrNull()
            intent(transformer = LoadConfigurationItemBlock(this))
        }) { error -> handleError(error, LoadConfigurationItemRetry(this), ::showErrorDialog) }
        serviceModel.getTimeSlots(service.id, { dates ->
            cachedDatesTimeSlots = dates
            val date = dates.firstOrNull { it.date == cachedSelectedDatesTimeSlot?.date }
            cachedSelectedDatesTimeSlot = date
            cachedSelectedTimeSlot = date?.timeSlots?.firstOrNull { it.id == cachedSelectedTimeSlot?.id }
            intent {
                if (dates.isEmpty()) {
                    reduce(TimeSlotGoneReducer)
                } else {
                    reduce(SetTimeSlotFragmentReducer(date?.date.orEmpty(), getTimeSlotString(cachedSelectedTimeSlot)))
                }
            }
        }, ::onLoadError)
    }

    /** The service block and the order button, once the service is loaded. */
    private fun showService() {
        val service = cachedService ?: return
        intent { reduce(ShowRequestInfoServiceReducer(service, this@NewRequestViewModel, isFastTicketCreation(), totalPrice())) }
    }

    private fun onLoadError(error: ErrorModelNew?) {
        handleError(error, LogoutAction(this), ::showErrorDialog)
    }

    /** A service without a price is a ticket created at once; the others are ordered. */
    private fun isFastTicketCreation() = cachedService?.price == null

    private fun totalPrice(): Float =
        ((cachedService?.price ?: 0.0) * (cachedServiceProductCount ?: 1)).toFloat()

    override fun onEvent(event: NewRequestEvent) {
        when (event) {
            NewRequestEvent.OnAddressSelectorClick -> intent { reduce(ShowAddressSelectorReducer(this@NewRequestViewModel)) }
            is NewRequestEvent.OnAddressSelected -> {
                val address = cachedAddressesForService?.firstOrNull { it.id == event.item.id } ?: return
                selectedAddress = address
                intent {
                    reduce(SetSelectedAddressReducer(this@NewRequestViewModel, address))
                    reduce(HideAddressSelectorReducer)
                }
            }
            NewRequestEvent.OnHideAddressSelector -> intent { reduce(HideAddressSelectorReducer) }
            is NewRequestEvent.OnDescriptionChanged -> description = event.text
            is NewRequestEvent.OnDateSelected -> {
                cachedSelectedDatesTimeSlot = cachedDatesTimeSlots.firstOrNull { it.date == event.date }
                cachedSelectedTimeSlot = null
                intent {
                    reduce(DateSelectedReducer(event.date, this@NewRequestViewModel))
                    reduce(ShowTimeSlotSelectorReducer(this@NewRequestViewModel))
                }
            }
            NewRequestEvent.OnTimeSlotBlockClick -> if (cachedSelectedDatesTimeSlot != null) {
                intent { reduce(ShowTimeSlotSelectorReducer(this@NewRequestViewModel)) }
            }
            is NewRequestEvent.OnTimeSlotSelected -> {
                cachedSelectedTimeSlot = cachedSelectedDatesTimeSlot?.timeSlots?.firstOrNull {
                    getTimeSlotString(it) == event.timeSlot
                }
                intent {
                    reduce(TimeSlotSelectedReducer(this@NewRequestViewModel, event.timeSlot))
                    reduce(HideTimeSlotSelectorReducer)
                }
            }
            NewRequestEvent.OnHideTimeSlotSelector -> intent { reduce(HideTimeSlotSelectorReducer) }
            is NewRequestEvent.OnReceiverChecked -> {
                isOtherReceiver = event.isOtherReceiver
                intent { reduce(ReceiverVisibilityReducer(event.isOtherReceiver)) }
            }
            is NewRequestEvent.OnReceiverChanged -> {
                receiverName = event.name
                receiverPhone = event.phone
            }
            is NewRequestEvent.OnDynamicFieldChanged -> {
                dynamicFieldList = dynamicFieldList.map { if (it.id == event.fieldId) it.copy(value = event.value) else it }
                intent { reduce { state.copy(dynamicFieldsList = dynamicFieldList) } }
            }
            is NewRequestEvent.OnProductCountChanged -> {
                cachedServiceProductCount = event.count
                val max = cachedService?.maxProductCount ?: Int.MAX_VALUE
                val isError = event.count < 1 || event.count > max
                intent {
                    reduce(ProductCounterOrderButtonReducer(isFastTicketCreation(), totalPrice(), isError, this@NewRequestViewModel))
                }
            }
            NewRequestEvent.OnAddPhotoClick -> intent {
                reduce(
                    ShowButtonListDialogReducer(
                        listOf(ButtonListDialogItem(PHOTO_FROM_GALLERY, "Выбрать из галереи"), ButtonListDialogItem(PHOTO_FROM_CAMERA, "Сделать фото"))
                    )
                )
            }
            NewRequestEvent.OnHideButtonListDialog -> intent { reduce(HideButtonListDialogReducer) }
            is NewRequestEvent.OnPhotoAdded -> intent {
                if (state.photoList.size >= MAX_FILES) {
                    reduce(AddPhotoErrorReducer("Можно приложить не более $MAX_FILES фотографий"))
                } else {
                    reduce { state.copy(photoList = state.photoList + event.file) }
                }
            }
            is NewRequestEvent.OnDocumentAdded -> intent {
                if (state.documentsList.size >= MAX_FILES) {
                    reduce(AddDocumentErrorReducer("Можно приложить не более $MAX_FILES документов"))
                } else {
                    reduce { state.copy(documentsList = state.documentsList + event.file) }
                }
            }
            is NewRequestEvent.OnFileRemoved -> intent {
                reduce { state.copy(photoList = state.photoList - event.file, documentsList = state.documentsList - event.file) }
            }
            NewRequestEvent.OnSendClick -> send()
            NewRequestEvent.OnHideErrorDialog -> hideErrorDialog()
            is NewRequestEvent.OnSuccessDialogDismiss -> intent {
                reduce(HideSuccessDialogReducer)
                if (isReviewOffered) {
                    reduce(ShowReviewDialogReducer(event.toRequest))
                } else {
                    postSideEffect(NewRequestSideEffect.Close(openReview = false))
                }
            }
            NewRequestEvent.OnReviewRate -> intent {
                reduce(HideReviewDialogReducer)
                postSideEffect(NewRequestSideEffect.Close(openReview = true))
            }
            NewRequestEvent.OnReviewDismiss -> intent {
                reduce(HideReviewDialogReducer)
                postSideEffect(NewRequestSideEffect.Close(openReview = false))
            }
        }
    }

    private fun send() = intent {
        val service = cachedService ?: return@intent
        val isNameMissing = cachedUserInfo?.user?.name.isNullOrBlank()
        if (isNameMissing) reduce(CustomerNameErrorReducer)
        val isFieldMissing = dynamicFieldList.any { it.isRequired && it.value.isNullOrBlank() }
        reduce { state.copy(dynamicFieldsFillError = isFieldMissing) }
        when {
            isNameMissing || isFieldMissing -> return@intent
            selectedAddress == null -> return@intent reduce(ShowErrorReducer("Услугу нельзя заказать по вашим адресам"))
            cachedDatesTimeSlots.isNotEmpty() && cachedSelectedTimeSlot == null ->
                return@intent reduce(ShowErrorReducer("Выберите дату и время"))
        }
        reduce(SendRequestLoadingReducer)
        val request = NewRequestModel(
            serviceId = service.id,
            configurationItemId = selectedAddress?.id,
            description = description,
            productCount = cachedServiceProductCount.takeIf { service.maxProductCount != null },
            date = cachedSelectedDatesTimeSlot?.date.takeIf { cachedSelectedTimeSlot != null },
            timeSlotId = cachedSelectedTimeSlot?.id,
            dynamicFields = dynamicFieldList,
            attachedFiles = state.photoList + state.documentsList,
            receiverName = receiverName.takeIf { isOtherReceiver },
            receiverPhone = receiverPhone.takeIf { isOtherReceiver },
        )
        requestModel.createRequest(request, { requestId ->
            isReviewOffered = reviewUseCase()
            intent {
                reduce(SendRequestButtonReducer(isFastTicketCreation(), totalPrice(), this@NewRequestViewModel))
                reduce(CreateRequestSuccessReducer(requestId))
            }
        }) { error ->
            showService()
            handleError(error, LogoutAction(this@NewRequestViewModel), ::showErrorDialog)
        }
    }

    override fun showErrorDialog(errorModel: ErrorModelNew?) {
        intent { reduce(ShowErrorDialogReducer(errorModel)) }
    }

    override fun hideErrorDialog() {
        intent { reduce(HideErrorDialogReducer) }
    }

    companion object {
        const val PHOTO_FROM_GALLERY = 1
        const val PHOTO_FROM_CAMERA = 2
        private const val MAX_FILES = 5
    }
}
