/*
 * Produces ReceiptsScreenViewModel instances from five injected dependencies: a SavedStateHandle,
 * user model operations, the payments repository, the use case that gets the user's creation date,
 * and login model operations. The constructor or create() captures the providers, and they are
 * read only inside get(). Each dependency is therefore looked up when a view model is requested,
 * not when the factory is made. get() delegates to newInstance, the one place that calls the view
 * model constructor, so the argument order lives in a single spot.
 */
package ru.velrefen.modern.ui.screens.payments.receipts;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.velrefen.domain.interactor.LoginModelOperations;
import ru.velrefen.domain.interactor.UserModelOperations;
import ru.velrefen.modern.domain.data.repository.payments.PaymentsRepository;
import ru.velrefen.modern.domain.usecase.payments.GetUserCreationDateUseCase;

public final class ReceiptsScreenViewModel_Factory implements Factory<ReceiptsScreenViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<UserModelOperations> userInfoProvider;

  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  private final Provider<GetUserCreationDateUseCase> getUserCreationDateUseCaseProvider;

  private final Provider<LoginModelOperations> loginModelProvider;

  /**
   * Stores the providers as given, with no null checks. A missing provider shows up only as a
   * NullPointerException on the first get().
   */
  public ReceiptsScreenViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<UserModelOperations> userInfoProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<GetUserCreationDateUseCase> getUserCreationDateUseCaseProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.userInfoProvider = userInfoProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
    this.getUserCreationDateUseCaseProvider = getUserCreationDateUseCaseProvider;
    this.loginModelProvider = loginModelProvider;
  }

  /**
   * Resolves the five providers left to right and returns a new view model each time. The factory
   * keeps no instance between calls.
   */
  @Override
  public ReceiptsScreenViewModel get() {
    return newInstance(savedStateHandleProvider.get(), userInfoProvider.get(), paymentsRepositoryProvider.get(), getUserCreationDateUseCaseProvider.get(), loginModelProvider.get());
  }

  public static ReceiptsScreenViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<UserModelOperations> userInfoProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider,
      Provider<GetUserCreationDateUseCase> getUserCreationDateUseCaseProvider,
      Provider<LoginModelOperations> loginModelProvider) {
    return new ReceiptsScreenViewModel_Factory(savedStateHandleProvider, userInfoProvider, paymentsRepositoryProvider, getUserCreationDateUseCaseProvider, loginModelProvider);
  }

  public static ReceiptsScreenViewModel newInstance(SavedStateHandle savedStateHandle,
      UserModelOperations userInfo, PaymentsRepository paymentsRepository,
      GetUserCreationDateUseCase getUserCreationDateUseCase, LoginModelOperations loginModel) {
    return new ReceiptsScreenViewModel(savedStateHandle, userInfo, paymentsRepository, getUserCreationDateUseCase, loginModel);
  }
}
