/*
 * Lets Robolectric start the manifest's MainApplication, which starts Koin, and then resolves
 * every registered definition once. Each failure is reported with its type and root cause, and all
 * failures are joined into a single assertion message.
 */
package com.zalvatec.bloomingtalk.di

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric creates the real MainApplication from the manifest, which starts Koin with
 * AppModules' modules: every definition they register resolves (fan build, and -Dartist).
 */
@RunWith(RobolectricTestRunner::class)
class AppModulesTest {
    @After
    fun stop() {
        stopKoin()
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyRegisteredDefinitionResolves() {
        // Confirms the app under test is MainApplication, so the Koin being checked is the one it
        // started.
        assertEquals(MainApplication::class.java, RuntimeEnvironment.getApplication().javaClass)
        val koin = GlobalContext.get()
        // distinct() resolves each definition once even when it is registered under several keys;
        // each is looked up by its primary type and qualifier.
        val failures = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().mapNotNull { d ->
            runCatching { koin.get<Any>(d.primaryType, d.qualifier) }.exceptionOrNull()
                ?.let { "${d.primaryType.qualifiedName}: ${generateSequence(it) { e -> e.cause }.last()}" }
        }
        // Comparing with "" makes the failure message list every definition that did not resolve.
        assertEquals("", failures.joinToString("\n"))
    }
}
