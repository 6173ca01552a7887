/*
 * Dagger factory that builds PaymentsScreenViewModel from six dependencies. The constructor, or
 * the static create, only stores one Provider per dependency, and nothing is resolved until get()
 * runs. get() calls each provider once and hands the results to newInstance, which calls the view
 * model constructor. Each get() therefore yields a new view model, and whether its dependencies
 * are new or shared depends on how each provider is scoped. The argument order in get, newInstance
 * and the constructor must match the view model's constructor.
 */
package ru.velrefen.modern.ui.screens.payments;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrefen.domain.interactor.ConfigurationItemInfoModelOperations;
import ru.velrefen.domain.interactor.LoginModelOperations;
import ru.velrefen.domain.interactor.PropertiesModelOperations;
import ru.velrefen.modern.domain.data.repository.invoices.InvoicesRepository;
import ru.velrefen.modern.domain.data.repository.notifications.NotificationsRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentsScreenViewModel_Factory implements Factory<PaymentsScreenViewModel> {
  // Providers are kept unresolved so that each get() can fetch current instances; the six fields
  // are final and set only in the constructor.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<PropertiesModelOperations> propertiesModelProvider;

  private final Provider<ConfigurationItemInfoModelOperations> configurationItemInfoModelProvider;

  private final Provider<InvoicesRepository> invoicesRepositoryProvider;

  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  private final Provider<LoginModelOperations> loginModelProvider;

  public PaymentsScreenViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PropertiesModelOperations> propertiesModelProvider,
      Provider<ConfigurationItemInfoModelOperations> configurationItemInfoModelProvider,
      Provider<InvoicesRepository> invoicesRepositoryProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.propertiesModelProvider = propertiesModelProvider;
    this.configurationItemInfoModelProvider = configurationItemInfoModelProvider;
    this.invoicesRepositoryProvider = invoicesRepositoryProvider;
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
    this.loginModelProvider = loginModelProvider;
  }

  @Override
  public PaymentsScreenViewModel get() {
    // Providers are called in parameter order, SavedStateHandle first and LoginModelOperations
    // last, matching newInstance.
    return newInstance(savedStateHandleProvider.get(), propertiesModelProvider.get(), configurationItemInfoModelProvider.get(), invoicesRepositoryProvider.get(), notificationsRepositoryProvider.get(), loginModelProvider.get());
  }

  // Equivalent to the constructor, with the providers in the same order.
  public static PaymentsScreenViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PropertiesModelOperations> propertiesModelProvider,
      Provider<ConfigurationItemInfoModelOperations> configurationItemInfoModelProvider,
      Provider<InvoicesRepository> invoicesRepositoryProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    return new PaymentsScreenViewModel_Factory(savedStateHandleProvider, propertiesModelProvider, configurationItemInfoModelProvider, invoicesRepositoryProvider, notificationsRepositoryProvider, loginModelProvider);
  }

  // Builds the view model directly from already-resolved dependencies without going through any
  // Provider.
  public static PaymentsScreenViewModel newInstance(SavedStateHandle savedStateHandle,
      PropertiesModelOperations propertiesModel,
      ConfigurationItemInfoModelOperations configurationItemInfoModel,
      InvoicesRepository invoicesRepository, NotificationsRepository notificationsRepository,
      LoginModelOperations loginModel) {
    return new PaymentsScreenViewModel(savedStateHandle, propertiesModel, configurationItemInfoModel, invoicesRepository, notificationsRepository, loginModel);
  }
}
