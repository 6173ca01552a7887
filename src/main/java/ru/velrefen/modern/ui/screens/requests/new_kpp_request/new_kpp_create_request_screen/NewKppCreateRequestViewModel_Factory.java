/*
 * Assembles NewKppCreateRequestViewModel instances from six dependencies: a SavedStateHandle plus
 * operations interfaces for configuration items, properties, services, KPP requests and login. Six
 * final provider fields hold these, and the constructor and create() fill them. get() resolves
 * every one and forwards the values to newInstance, which calls the view model constructor.
 * Because the providers are read only in get(), the factory can be built before any dependency is
 * resolved, and each get() yields a distinct view model.
 */
package ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrefen.domain.interactor.ConfigurationItemInfoModelOperations;
import ru.velrefen.domain.interactor.KppRequestModelOperations;
import ru.velrefen.domain.interactor.LoginModelOperations;
import ru.velrefen.domain.interactor.PropertiesModelOperations;
import ru.velrefen.domain.interactor.ServiceModelOperations;

public final class NewKppCreateRequestViewModel_Factory implements Factory<NewKppCreateRequestViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ConfigurationItemInfoModelOperations> configurationItemInfoModelProvider;

  private final Provider<PropertiesModelOperations> propertiesModelProvider;

  private final Provider<ServiceModelOperations> serviceModelProvider;

  private final Provider<KppRequestModelOperations> kppRequestModelProvider;

  private final Provider<LoginModelOperations> loginModelProvider;

  /**
   * The parameter order here is the same as in create() and in newInstance, which lets get() pass
   * the values straight through by position.
   */
  public NewKppCreateRequestViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ConfigurationItemInfoModelOperations> configurationItemInfoModelProvider,
      Provider<PropertiesModelOperations> propertiesModelProvider,
      Provider<ServiceModelOperations> serviceModelProvider,
      Provider<KppRequestModelOperations> kppRequestModelProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.configurationItemInfoModelProvider = configurationItemInfoModelProvider;
    this.propertiesModelProvider = propertiesModelProvider;
    this.serviceModelProvider = serviceModelProvider;
    this.kppRequestModelProvider = kppRequestModelProvider;
    this.loginModelProvider = loginModelProvider;
  }

  /**
   * Calls each provider exactly once per invocation, in field order from the handle to login model
   * operations. Any exception from a provider propagates, and no view model is made.
   */
  @Override
  public NewKppCreateRequestViewModel get() {
    return newInstance(savedStateHandleProvider.get(), configurationItemInfoModelProvider.get(), propertiesModelProvider.get(), serviceModelProvider.get(), kppRequestModelProvider.get(), loginModelProvider.get());
  }

  public static NewKppCreateRequestViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ConfigurationItemInfoModelOperations> configurationItemInfoModelProvider,
      Provider<PropertiesModelOperations> propertiesModelProvider,
      Provider<ServiceModelOperations> serviceModelProvider,
      Provider<KppRequestModelOperations> kppRequestModelProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    return new NewKppCreateRequestViewModel_Factory(savedStateHandleProvider, configurationItemInfoModelProvider, propertiesModelProvider, serviceModelProvider, kppRequestModelProvider, loginModelProvider);
  }

  /**
   * Builds the view model directly from resolved objects, with no provider involved. The six
   * values reach the constructor unchanged and in the same order.
   */
  public static NewKppCreateRequestViewModel newInstance(SavedStateHandle savedStateHandle,
      ConfigurationItemInfoModelOperations configurationItemInfoModel,
      PropertiesModelOperations propertiesModel, ServiceModelOperations serviceModel,
      KppRequestModelOperations kppRequestModel, LoginModelOperations loginModel) {
    return new NewKppCreateRequestViewModel(savedStateHandle, configurationItemInfoModel, propertiesModel, serviceModel, kppRequestModel, loginModel);
  }
}
