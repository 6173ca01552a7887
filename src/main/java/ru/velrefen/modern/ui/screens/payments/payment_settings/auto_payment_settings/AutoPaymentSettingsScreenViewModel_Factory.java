/*
 * Creates AutoPaymentSettingsScreenViewModel objects from five dependencies pulled from providers:
 * the SavedStateHandle, user model operations, the auto payment and payments repositories, and
 * login model operations. The constructor or create() stores the providers. get() resolves them
 * and forwards the results to newInstance, which calls the view model constructor with the same
 * five values in the same order. Callers that already hold the dependencies can skip the providers
 * by calling newInstance directly.
 */
package ru.velrefen.modern.ui.screens.payments.payment_settings.auto_payment_settings;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrefen.domain.interactor.LoginModelOperations;
import ru.velrefen.domain.interactor.UserModelOperations;
import ru.velrefen.modern.domain.data.repository.payments.AutoPaymentRepository;
import ru.velrefen.modern.domain.data.repository.payments.PaymentsRepository;

public final class AutoPaymentSettingsScreenViewModel_Factory implements Factory<AutoPaymentSettingsScreenViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<UserModelOperations> userModelProvider;

  private final Provider<AutoPaymentRepository> autoPaymentRepositoryProvider;

  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  private final Provider<LoginModelOperations> loginModelProvider;

  /**
   * No provider is checked here, so a null one fails with a NullPointerException only once get()
   * calls it.
   */
  public AutoPaymentSettingsScreenViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<UserModelOperations> userModelProvider,
      Provider<AutoPaymentRepository> autoPaymentRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.userModelProvider = userModelProvider;
    this.autoPaymentRepositoryProvider = autoPaymentRepositoryProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
    this.loginModelProvider = loginModelProvider;
  }

  /**
   * Each call resolves all five providers left to right, in the parameter order of newInstance.
   * Whatever value each provider yields at that moment, new or shared, goes into a newly
   * constructed view model.
   */
  @Override
  public AutoPaymentSettingsScreenViewModel get() {
    return newInstance(savedStateHandleProvider.get(), userModelProvider.get(), autoPaymentRepositoryProvider.get(), paymentsRepositoryProvider.get(), loginModelProvider.get());
  }

  public static AutoPaymentSettingsScreenViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<UserModelOperations> userModelProvider,
      Provider<AutoPaymentRepository> autoPaymentRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    return new AutoPaymentSettingsScreenViewModel_Factory(savedStateHandleProvider, userModelProvider, autoPaymentRepositoryProvider, paymentsRepositoryProvider, loginModelProvider);
  }

  public static AutoPaymentSettingsScreenViewModel newInstance(SavedStateHandle savedStateHandle,
      UserModelOperations userModel, AutoPaymentRepository autoPaymentRepository,
      PaymentsRepository paymentsRepository, LoginModelOperations loginModel) {
    return new AutoPaymentSettingsScreenViewModel(savedStateHandle, userModel, autoPaymentRepository, paymentsRepository, loginModel);
  }
}
