/*
 * Supplies ReceiptReceiptsSettingsScreenViewModel instances built from four dependencies: a
 * SavedStateHandle, a ConfigurationItemInfoModel, user model operations and login model
 * operations. The factory keeps one provider per dependency and resolves none of them until get()
 * runs. get() then passes the four values to newInstance, which invokes the view model
 * constructor. The configuration item arrives as a ConfigurationItemInfoModel data type rather
 * than an operations interface, but it is injected through a provider in the same way as the other
 * inputs.
 */
package ru.velrefen.modern.ui.screens.payments.payment_settings.receipt_receipts_settings;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrefen.data.models.ConfigurationItemInfoModel;
import ru.velrefen.domain.interactor.LoginModelOperations;
import ru.velrefen.domain.interactor.UserModelOperations;

public final class ReceiptReceiptsSettingsScreenViewModel_Factory implements Factory<ReceiptReceiptsSettingsScreenViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ConfigurationItemInfoModel> configurationItemInfoModelProvider;

  private final Provider<UserModelOperations> userInfoModelProvider;

  private final Provider<LoginModelOperations> loginModelProvider;

  public ReceiptReceiptsSettingsScreenViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ConfigurationItemInfoModel> configurationItemInfoModelProvider,
      Provider<UserModelOperations> userInfoModelProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.configurationItemInfoModelProvider = configurationItemInfoModelProvider;
    this.userInfoModelProvider = userInfoModelProvider;
    this.loginModelProvider = loginModelProvider;
  }

  /**
   * Queries each provider once, in the order handle, configuration item, user model, login model,
   * and builds a new view model on every call.
   */
  @Override
  public ReceiptReceiptsSettingsScreenViewModel get() {
    return newInstance(savedStateHandleProvider.get(), configurationItemInfoModelProvider.get(), userInfoModelProvider.get(), loginModelProvider.get());
  }

  public static ReceiptReceiptsSettingsScreenViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ConfigurationItemInfoModel> configurationItemInfoModelProvider,
      Provider<UserModelOperations> userInfoModelProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    return new ReceiptReceiptsSettingsScreenViewModel_Factory(savedStateHandleProvider, configurationItemInfoModelProvider, userInfoModelProvider, loginModelProvider);
  }

  /**
   * Takes dependencies that are already resolved, so a caller holding the objects can build the
   * view model without any provider.
   */
  public static ReceiptReceiptsSettingsScreenViewModel newInstance(SavedStateHandle savedStateHandle,
      ConfigurationItemInfoModel configurationItemInfoModel, UserModelOperations userInfoModel,
      LoginModelOperations loginModel) {
    return new ReceiptReceiptsSettingsScreenViewModel(savedStateHandle, configurationItemInfoModel, userInfoModel, loginModel);
  }
}
