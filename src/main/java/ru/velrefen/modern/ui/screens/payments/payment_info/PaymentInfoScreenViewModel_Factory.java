/*
 * Dagger factory for PaymentInfoScreenViewModel, which needs the properties model, the tariffs and
 * payments repositories, saved state and the login model. The factory only holds a Provider per
 * dependency. get() asks each provider for a value and passes the five values to newInstance,
 * which calls the view model constructor, so each get() produces a fresh view model. The argument
 * order, with the properties model first and SavedStateHandle fourth, is the same in the
 * constructor, create, get and newInstance, and has to stay that way when dependencies are added
 * or removed.
 */
package ru.velrefen.modern.ui.screens.payments.payment_info;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrefen.domain.interactor.LoginModelOperations;
import ru.velrefen.domain.interactor.PropertiesModelOperations;
import ru.velrefen.modern.domain.data.repository.payments.PaymentsRepository;
import ru.velrefen.modern.domain.data.repository.payments.TariffsRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentInfoScreenViewModel_Factory implements Factory<PaymentInfoScreenViewModel> {
  // Five final provider fields, set once in the constructor and read only in get().
  private final Provider<PropertiesModelOperations> propertiesModelProvider;

  private final Provider<TariffsRepository> tariffsRepositoryProvider;

  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<LoginModelOperations> loginModelProvider;

  public PaymentInfoScreenViewModel_Factory(
      Provider<PropertiesModelOperations> propertiesModelProvider,
      Provider<TariffsRepository> tariffsRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    this.propertiesModelProvider = propertiesModelProvider;
    this.tariffsRepositoryProvider = tariffsRepositoryProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.loginModelProvider = loginModelProvider;
  }

  @Override
  public PaymentInfoScreenViewModel get() {
    // Resolution happens here, on every call, not when the factory is created.
    return newInstance(propertiesModelProvider.get(), tariffsRepositoryProvider.get(), paymentsRepositoryProvider.get(), savedStateHandleProvider.get(), loginModelProvider.get());
  }

  // Same as the constructor, taking the providers in the same order.
  public static PaymentInfoScreenViewModel_Factory create(
      Provider<PropertiesModelOperations> propertiesModelProvider,
      Provider<TariffsRepository> tariffsRepositoryProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    return new PaymentInfoScreenViewModel_Factory(propertiesModelProvider, tariffsRepositoryProvider, paymentsRepositoryProvider, savedStateHandleProvider, loginModelProvider);
  }

  // Constructs the view model directly from resolved dependencies.
  public static PaymentInfoScreenViewModel newInstance(PropertiesModelOperations propertiesModel,
      TariffsRepository tariffsRepository, PaymentsRepository paymentsRepository,
      SavedStateHandle savedStateHandle, LoginModelOperations loginModel) {
    return new PaymentInfoScreenViewModel(propertiesModel, tariffsRepository, paymentsRepository, savedStateHandle, loginModel);
  }
}
