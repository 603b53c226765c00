/*
 * Builds ReminderViewModel for Koin, handing it the AlarmRepository straight from the scope; no
 * use case sits between this view model and the repository.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.AlarmRepository
import com.zalvatec.bloomingtalk.reminder.viewmodel.ReminderViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReminderViewModelFactory : Function2<Scope, ParametersHolder, ReminderViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ReminderViewModel {
        return ReminderViewModel(
            scope.get<AlarmRepository>()
        )
    }
}
