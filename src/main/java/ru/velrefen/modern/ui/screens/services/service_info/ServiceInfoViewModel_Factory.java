/*
 * Produces ServiceInfoViewModel instances for the Dagger graph. The constructor or create() stores
 * seven javax.inject Providers, and get() resolves each one and passes the results to
 * newInstance(), which invokes the view-model constructor. Nothing is resolved when the factory is
 * built. Here LoginModelOperations comes second in the dependency order, unlike in the new-request
 * factory, so argument lists cannot be copied between the two.
 */
package ru.velrefen.modern.ui.screens.services.service_info;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrefen.domain.interactor.ConfigurationItemInfoModelOperations;
import ru.velrefen.domain.interactor.LoginModelOperations;
import ru.velrefen.domain.interactor.RequestModelOperations;
import ru.velrefen.domain.interactor.ServiceModelOperations;
import ru.velrefen.domain.interactor.UserModelOperations;
import ru.velrefen.modern.domain.usecase.services.OrderButtonEnabledUseCase;

public final class ServiceInfoViewModel_Factory implements Factory<ServiceInfoViewModel> {
  /**
   * Provider for the SavedStateHandle given as the first constructor argument; it is queried again
   * on every get().
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<LoginModelOperations> loginModelProvider;

  private final Provider<UserModelOperations> userModelProvider;

  private final Provider<RequestModelOperations> requestModelProvider;

  private final Provider<ConfigurationItemInfoModelOperations> configurationItemInfoModelProvider;

  private final Provider<ServiceModelOperations> serviceModelProvider;

  /**
   * Provider for the use case passed last to the view model; it is declared last to match its
   * position in the constructor.
   */
  private final Provider<OrderButtonEnabledUseCase> orderButtonEnabledUseCaseProvider;

  public ServiceInfoViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LoginModelOperations> loginModelProvider,
      Provider<UserModelOperations> userModelProvider,
      Provider<RequestModelOperations> requestModelProvider,
      Provider<ConfigurationItemInfoModelOperations> configurationItemInfoModelProvider,
      Provider<ServiceModelOperations> serviceModelProvider,
      Provider<OrderButtonEnabledUseCase> orderButtonEnabledUseCaseProvider) {
    // Only stores the providers and calls none of them, so a null one shows up only as a
    // NullPointerException when get() runs.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.loginModelProvider = loginModelProvider;
    this.userModelProvider = userModelProvider;
    this.requestModelProvider = requestModelProvider;
    this.configurationItemInfoModelProvider = configurationItemInfoModelProvider;
    this.serviceModelProvider = serviceModelProvider;
    this.orderButtonEnabledUseCaseProvider = orderButtonEnabledUseCaseProvider;
  }

  @Override
  public ServiceInfoViewModel get() {
    // Resolves the seven providers left to right in parameter order and returns a new
    // ServiceInfoViewModel on each call.
    return newInstance(savedStateHandleProvider.get(), loginModelProvider.get(), userModelProvider.get(), requestModelProvider.get(), configurationItemInfoModelProvider.get(), serviceModelProvider.get(), orderButtonEnabledUseCaseProvider.get());
  }

  /**
   * Equivalent to the constructor; each call allocates a separate factory instance.
   */
  public static ServiceInfoViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LoginModelOperations> loginModelProvider,
      Provider<UserModelOperations> userModelProvider,
      Provider<RequestModelOperations> requestModelProvider,
      Provider<ConfigurationItemInfoModelOperations> configurationItemInfoModelProvider,
      Provider<ServiceModelOperations> serviceModelProvider,
      Provider<OrderButtonEnabledUseCase> orderButtonEnabledUseCaseProvider) {
    return new ServiceInfoViewModel_Factory(savedStateHandleProvider, loginModelProvider, userModelProvider, requestModelProvider, configurationItemInfoModelProvider, serviceModelProvider, orderButtonEnabledUseCaseProvider);
  }

  /**
   * Direct construction path that takes resolved dependencies; its parameter order must mirror
   * ServiceInfoViewModel's constructor, which get() relies on when it forwards values.
   */
  public static ServiceInfoViewModel newInstance(SavedStateHandle savedStateHandle,
      LoginModelOperations loginModel, UserModelOperations userModel,
      RequestModelOperations requestModel,
      ConfigurationItemInfoModelOperations configurationItemInfoModel,
      ServiceModelOperations serviceModel, OrderButtonEnabledUseCase orderButtonEnabledUseCase) {
    return new ServiceInfoViewModel(savedStateHandle, loginModel, userModel, requestModel, configurationItemInfoModel, serviceModel, orderButtonEnabledUseCase);
  }
}
