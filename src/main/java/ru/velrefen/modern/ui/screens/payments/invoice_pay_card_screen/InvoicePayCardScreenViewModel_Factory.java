/*
 * Dagger factory for InvoicePayCardScreenViewModel: it stores providers for the saved state,
 * invoices repository and login model. Each get() resolves all three and passes them through
 * newInstance to the view model constructor, giving a new view model per call.
 */
package ru.velrefen.modern.ui.screens.payments.invoice_pay_card_screen;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrefen.domain.interactor.LoginModelOperations;
import ru.velrefen.modern.domain.data.repository.invoices.InvoicesRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InvoicePayCardScreenViewModel_Factory implements Factory<InvoicePayCardScreenViewModel> {
  // All three providers stay unresolved until get(); they are final and assigned once in the
  // constructor.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InvoicesRepository> invoicesRepositoryProvider;

  private final Provider<LoginModelOperations> loginModelProvider;

  public InvoicePayCardScreenViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InvoicesRepository> invoicesRepositoryProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.invoicesRepositoryProvider = invoicesRepositoryProvider;
    this.loginModelProvider = loginModelProvider;
  }

  @Override
  public InvoicePayCardScreenViewModel get() {
    // Argument order is saved state, invoices repository, login model, the same as in newInstance
    // and the constructor.
    return newInstance(savedStateHandleProvider.get(), invoicesRepositoryProvider.get(), loginModelProvider.get());
  }

  public static InvoicePayCardScreenViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InvoicesRepository> invoicesRepositoryProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    return new InvoicePayCardScreenViewModel_Factory(savedStateHandleProvider, invoicesRepositoryProvider, loginModelProvider);
  }

  // Direct construction from ready dependencies, skipping the providers.
  public static InvoicePayCardScreenViewModel newInstance(SavedStateHandle savedStateHandle,
      InvoicesRepository invoicesRepository, LoginModelOperations loginModel) {
    return new InvoicePayCardScreenViewModel(savedStateHandle, invoicesRepository, loginModel);
  }
}
