/*
 * Tells Hilt, within the application-wide singleton component, which concrete class to build when
 * code asks for each data-layer interface. This covers the model-operations interfaces, the
 * settings model, and the repositories with their remote data sources. Each @Binds method is
 * abstract: Hilt reads only its parameter and return types, and the parameter class must itself be
 * injectable. A binding adds no scope of its own, so whether one instance is shared depends on the
 * scope annotation on the implementation class.
 */
package ru.velrefen.data.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.velrefen.data.models.AppReviewModel
import ru.velrefen.data.models.ConfigurationItemInfoModel
import ru.velrefen.data.models.KppRequestModel
import ru.velrefen.data.models.LoginModel
import ru.velrefen.data.models.PropertiesModel
import ru.velrefen.data.models.RequestModel
import ru.velrefen.data.models.ServiceModel
import ru.velrefen.data.models.SettingsModelImpl
import ru.velrefen.data.models.UserModel
import ru.velrefen.domain.interactor.AppReviewModelOperations
import ru.velrefen.domain.interactor.ConfigurationItemInfoModelOperations
import ru.velrefen.domain.interactor.KppRequestModelOperations
import ru.velrefen.domain.interactor.LoginModelOperations
import ru.velrefen.domain.interactor.PropertiesModelOperations
import ru.velrefen.domain.interactor.RequestModelOperations
import ru.velrefen.domain.interactor.ServiceModelOperations
import ru.velrefen.domain.interactor.UserModelOperations
import ru.velrefen.domain.models.profile.SettingsModel
import ru.velrefen.modern.data.repository.dashboard.DashboardRepositoryImpl
import ru.velrefen.modern.data.repository.house_info.HouseInfoRemoteDataSourceImpl
import ru.velrefen.modern.data.repository.house_info.HouseInfoRepositoryImpl
import ru.velrefen.modern.data.repository.invoices.InvoicesRepositoryImpl
import ru.velrefen.modern.data.repository.notifications.NotificationsRepositoryImpl
import ru.velrefen.modern.data.repository.payments.AutoPaymentRemoteDataSourceImpl
import ru.velrefen.modern.data.repository.payments.AutoPaymentRepositoryImpl
import ru.velrefen.modern.data.repository.payments.PaymentTerminalRepositoryImpl
import ru.velrefen.modern.data.repository.payments.PaymentsRepositoryImpl
import ru.velrefen.modern.data.repository.payments.TariffsRemoteDataSourceImpl
import ru.velrefen.modern.data.repository.payments.TariffsRepositoryImpl
import ru.velrefen.modern.data.repository.profile.ProfileRepositoryImpl
import ru.velrefen.modern.data.repository.intercom.IntercomRepositoryImpl
import ru.velrefen.modern.domain.data.repository.dashboard.DashboardRepository
import ru.velrefen.modern.domain.data.repository.house_info.HouseInfoRepository
import ru.velrefen.modern.domain.data.repository.intercom.IntercomRepository
import ru.velrefen.modern.domain.data.repository.house_info.datasource.HouseInfoRemoteDataSource
import ru.velrefen.modern.domain.data.repository.invoices.InvoicesRepository
import ru.velrefen.modern.domain.data.repository.notifications.NotificationsRepository
import ru.velrefen.modern.domain.data.repository.payments.AutoPaymentRepository
import ru.velrefen.modern.domain.data.repository.payments.PaymentTerminalRepository
import ru.velrefen.modern.domain.data.repository.payments.PaymentsRepository
import ru.velrefen.modern.domain.data.repository.payments.TariffsRepository
import ru.velrefen.modern.domain.data.repository.payments.datasource.autopayment.AutoPaymentRemoteDataSource
import ru.velrefen.modern.domain.data.repository.payments.datasource.tariffs.TariffsRemoteDataSource
import ru.velrefen.modern.domain.data.repository.profile.ProfileRepository

/**
 * Binds each data-layer interface to its backend implementation. ConfigurationItemInfoModel keeps
 * the loaded addresses, so it is a singleton itself: screens that take the class and those that
 * take its interface share one instance.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class DataModule {

    /**
     * Injecting the class and injecting this interface yield the same object only while the class
     * carries its own singleton scope. Without that scope, each injection point would get its own
     * copy of the loaded addresses.
     */
    @Binds
    abstract fun bindConfigurationItemInfoModel(model: ConfigurationItemInfoModel): ConfigurationItemInfoModelOperations

    @Binds
    abstract fun bindKppRequestModel(model: KppRequestModel): KppRequestModelOperations

    @Binds
    abstract fun bindLoginModel(model: LoginModel): LoginModelOperations

    @Binds
    abstract fun bindPropertiesModel(model: PropertiesModel): PropertiesModelOperations

    @Binds
    abstract fun bindRequestModel(model: RequestModel): RequestModelOperations

    @Binds
    abstract fun bindServiceModel(model: ServiceModel): ServiceModelOperations

    @Binds
    abstract fun bindUserModel(model: UserModel): UserModelOperations

    /**
     * The bound type comes from the return type, and the implementation class from the parameter,
     * whatever the two are named.
     */
    @Binds
    abstract fun bindSettingsModel(model: SettingsModelImpl): SettingsModel

    @Binds
    abstract fun bindHouseInfoRepository(repository: HouseInfoRepositoryImpl): HouseInfoRepository

    /**
     * The remote data source interfaces are bound apart from their repositories, so either side
     * can be pointed at another class here without changing the other.
     */
    @Binds
    abstract fun bindHouseInfoRemoteDataSource(dataSource: HouseInfoRemoteDataSourceImpl): HouseInfoRemoteDataSource

    @Binds
    abstract fun bindInvoicesRepository(repository: InvoicesRepositoryImpl): InvoicesRepository

    @Binds
    abstract fun bindNotificationsRepository(repository: NotificationsRepositoryImpl): NotificationsRepository

    @Binds
    abstract fun bindAutoPaymentRepository(repository: AutoPaymentRepositoryImpl): AutoPaymentRepository

    @Binds
    abstract fun bindAutoPaymentRemoteDataSource(dataSource: AutoPaymentRemoteDataSourceImpl): AutoPaymentRemoteDataSource

    @Binds
    abstract fun bindPaymentTerminalRepository(repository: PaymentTerminalRepositoryImpl): PaymentTerminalRepository

    @Binds
    abstract fun bindPaymentsRepository(repository: PaymentsRepositoryImpl): PaymentsRepository

    @Binds
    abstract fun bindTariffsRepository(repository: TariffsRepositoryImpl): TariffsRepository

    @Binds
    abstract fun bindTariffsRemoteDataSource(dataSource: TariffsRemoteDataSourceImpl): TariffsRemoteDataSource

    /**
     * Hilt does not use the method names, so renaming one changes nothing. Changing a return type
     * changes which interface gets bound.
     */
    @Binds
    abstract fun bindAppReviewModel(model: AppReviewModel): AppReviewModelOperations

    @Binds
    abstract fun bindProfileRepository(repository: ProfileRepositoryImpl): ProfileRepository

    @Binds
    abstract fun bindDashboardRepository(repository: DashboardRepositoryImpl): DashboardRepository

    /**
     * If an implementation's constructor needs a type that has no binding anywhere in the graph,
     * the build fails at compile time rather than at run time.
     */
    @Binds
    abstract fun bindIntercomRepository(repository: IntercomRepositoryImpl): IntercomRepository
}
