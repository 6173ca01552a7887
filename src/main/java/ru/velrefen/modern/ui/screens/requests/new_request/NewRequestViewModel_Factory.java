/*
 * Builds NewRequestViewModel instances for the Dagger object graph by keeping one javax.inject
 * Provider per constructor dependency and resolving them only when get() is called. The
 * constructor and create() just store the nine providers, so building the factory does no
 * dependency work. Each get() then pulls a value from every provider and passes the set to
 * newInstance(), which calls the view-model constructor directly. The nine arguments appear in the
 * same order in the constructor, create(), get() and newInstance(), and that order must keep
 * matching NewRequestViewModel's constructor when a dependency is added or removed.
 */
package ru.velrefen.modern.ui.screens.requests.new_request;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrefen.domain.interactor.ConfigurationItemInfoModelOperations;
import ru.velrefen.domain.interactor.LoginModelOperations;
import ru.velrefen.domain.interactor.PropertiesModelOperations;
import ru.velrefen.domain.interactor.RequestModelOperations;
import ru.velrefen.domain.interactor.ServiceModelOperations;
import ru.velrefen.domain.interactor.UserModelOperations;
import ru.velrefen.modern.domain.usecase.review.ReviewUseCase;
import ru.velrefen.modern.domain.usecase.services.OrderButtonEnabledUseCase;

public final class NewRequestViewModel_Factory implements Factory<NewRequestViewModel> {
  /**
   * Supplies the SavedStateHandle passed first to each new view model; like the other eight
   * provider fields it is final and set once in the constructor.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ServiceModelOperations> serviceModelProvider;

  private final Provider<RequestModelOperations> requestModelProvider;

  private final Provider<UserModelOperations> userModelProvider;

  private final Provider<ConfigurationItemInfoModelOperations> configurationItemInfoModelProvider;

  private final Provider<ReviewUseCase> reviewUseCaseProvider;

  private final Provider<PropertiesModelOperations> propertiesModelProvider;

  private final Provider<OrderButtonEnabledUseCase> orderButtonEnabledUseCaseProvider;

  private final Provider<LoginModelOperations> loginModelProvider;

  public NewRequestViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ServiceModelOperations> serviceModelProvider,
      Provider<RequestModelOperations> requestModelProvider,
      Provider<UserModelOperations> userModelProvider,
      Provider<ConfigurationItemInfoModelOperations> configurationItemInfoModelProvider,
      Provider<ReviewUseCase> reviewUseCaseProvider,
      Provider<PropertiesModelOperations> propertiesModelProvider,
      Provider<OrderButtonEnabledUseCase> orderButtonEnabledUseCaseProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    // The providers are only stored, not checked or called, so a null provider surfaces as a
    // NullPointerException in get(), not here.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.serviceModelProvider = serviceModelProvider;
    this.requestModelProvider = requestModelProvider;
    this.userModelProvider = userModelProvider;
    this.configurationItemInfoModelProvider = configurationItemInfoModelProvider;
    this.reviewUseCaseProvider = reviewUseCaseProvider;
    this.propertiesModelProvider = propertiesModelProvider;
    this.orderButtonEnabledUseCaseProvider = orderButtonEnabledUseCaseProvider;
    this.loginModelProvider = loginModelProvider;
  }

  @Override
  public NewRequestViewModel get() {
    // Every call asks all nine providers again, in parameter order, and returns a fresh
    // NewRequestViewModel; whether the dependencies are shared between calls depends on what each
    // provider hands back.
    return newInstance(savedStateHandleProvider.get(), serviceModelProvider.get(), requestModelProvider.get(), userModelProvider.get(), configurationItemInfoModelProvider.get(), reviewUseCaseProvider.get(), propertiesModelProvider.get(), orderButtonEnabledUseCaseProvider.get(), loginModelProvider.get());
  }

  /**
   * Gives the same result as calling the constructor: a new factory each time, with the providers
   * still unresolved.
   */
  public static NewRequestViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ServiceModelOperations> serviceModelProvider,
      Provider<RequestModelOperations> requestModelProvider,
      Provider<UserModelOperations> userModelProvider,
      Provider<ConfigurationItemInfoModelOperations> configurationItemInfoModelProvider,
      Provider<ReviewUseCase> reviewUseCaseProvider,
      Provider<PropertiesModelOperations> propertiesModelProvider,
      Provider<OrderButtonEnabledUseCase> orderButtonEnabledUseCaseProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    return new NewRequestViewModel_Factory(savedStateHandleProvider, serviceModelProvider, requestModelProvider, userModelProvider, configurationItemInfoModelProvider, reviewUseCaseProvider, propertiesModelProvider, orderButtonEnabledUseCaseProvider, loginModelProvider);
  }

  /**
   * Builds the view model from values that are already resolved, without going through the
   * providers, so a caller holding the dependencies can construct it without a factory.
   */
  public static NewRequestViewModel newInstance(SavedStateHandle savedStateHandle,
      ServiceModelOperations serviceModel, RequestModelOperations requestModel,
      UserModelOperations userModel,
      ConfigurationItemInfoModelOperations configurationItemInfoModel,
      ReviewUseCase reviewUseCase, PropertiesModelOperations propertiesModel,
      OrderButtonEnabledUseCase orderButtonEnabledUseCase, LoginModelOperations loginModel) {
    return new NewRequestViewModel(savedStateHandle, serviceModel, requestModel, userModel, configurationItemInfoModel, reviewUseCase, propertiesModel, orderButtonEnabledUseCase, loginModel);
  }
}
