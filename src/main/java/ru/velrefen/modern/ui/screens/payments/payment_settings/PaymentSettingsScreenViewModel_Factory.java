/*
 * Builds PaymentSettingsScreenViewModel instances from two injected providers, one for the
 * SavedStateHandle and one for LoginModelOperations. The factory holds the providers without
 * resolving them when it is built. Each get() call resolves both and hands them to newInstance,
 * which runs the view model constructor.
 */
package ru.velrefen.modern.ui.screens.payments.payment_settings;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrefen.domain.interactor.LoginModelOperations;

public final class PaymentSettingsScreenViewModel_Factory implements Factory<PaymentSettingsScreenViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<LoginModelOperations> loginModelProvider;

  public PaymentSettingsScreenViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.loginModelProvider = loginModelProvider;
  }

  /**
   * Returns a new view model on every call, because newInstance always uses new. Both providers
   * are queried in constructor-parameter order, with the handle first.
   */
  @Override
  public PaymentSettingsScreenViewModel get() {
    return newInstance(savedStateHandleProvider.get(), loginModelProvider.get());
  }

  public static PaymentSettingsScreenViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    return new PaymentSettingsScreenViewModel_Factory(savedStateHandleProvider, loginModelProvider);
  }

  public static PaymentSettingsScreenViewModel newInstance(SavedStateHandle savedStateHandle,
      LoginModelOperations loginModel) {
    return new PaymentSettingsScreenViewModel(savedStateHandle, loginModel);
  }
}
