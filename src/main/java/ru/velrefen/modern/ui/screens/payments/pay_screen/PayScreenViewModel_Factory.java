/*
 * Dagger factory for PayScreenViewModel with five dependencies: the payment terminal repository,
 * the properties and user models, saved state and the login model. The constructor or create only
 * records the providers. get() resolves each one and passes the values to newInstance, which calls
 * the view model constructor, so every get() returns a separate view model. SavedStateHandle is
 * the fourth argument here, not the first, and that order must stay the same across the
 * constructor, get and newInstance.
 */
package ru.velrefen.modern.ui.screens.payments.pay_screen;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrefen.domain.interactor.LoginModelOperations;
import ru.velrefen.domain.interactor.PropertiesModelOperations;
import ru.velrefen.domain.interactor.UserModelOperations;
import ru.velrefen.modern.domain.data.repository.payments.PaymentTerminalRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PayScreenViewModel_Factory implements Factory<PayScreenViewModel> {
  // Held as providers so nothing is resolved when the factory is built; each is final and set only
  // in the constructor.
  private final Provider<PaymentTerminalRepository> paymentTerminalRepositoryProvider;

  private final Provider<PropertiesModelOperations> propertiesModelProvider;

  private final Provider<UserModelOperations> userModelProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<LoginModelOperations> loginModelProvider;

  public PayScreenViewModel_Factory(
      Provider<PaymentTerminalRepository> paymentTerminalRepositoryProvider,
      Provider<PropertiesModelOperations> propertiesModelProvider,
      Provider<UserModelOperations> userModelProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    this.paymentTerminalRepositoryProvider = paymentTerminalRepositoryProvider;
    this.propertiesModelProvider = propertiesModelProvider;
    this.userModelProvider = userModelProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.loginModelProvider = loginModelProvider;
  }

  @Override
  public PayScreenViewModel get() {
    // Each provider is queried once per call, the terminal repository first.
    return newInstance(paymentTerminalRepositoryProvider.get(), propertiesModelProvider.get(), userModelProvider.get(), savedStateHandleProvider.get(), loginModelProvider.get());
  }

  // Static equivalent of the constructor with identical parameter order.
  public static PayScreenViewModel_Factory create(
      Provider<PaymentTerminalRepository> paymentTerminalRepositoryProvider,
      Provider<PropertiesModelOperations> propertiesModelProvider,
      Provider<UserModelOperations> userModelProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    return new PayScreenViewModel_Factory(paymentTerminalRepositoryProvider, propertiesModelProvider, userModelProvider, savedStateHandleProvider, loginModelProvider);
  }

  // Builds the view model from already-resolved dependencies, bypassing the providers.
  public static PayScreenViewModel newInstance(
      PaymentTerminalRepository paymentTerminalRepository,
      PropertiesModelOperations propertiesModel, UserModelOperations userModel,
      SavedStateHandle savedStateHandle, LoginModelOperations loginModel) {
    return new PayScreenViewModel(paymentTerminalRepository, propertiesModel, userModel, savedStateHandle, loginModel);
  }
}
