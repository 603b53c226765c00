package ai.lordevia.blooming.domain.usecase

import java.lang.reflect.Proxy

/** Answers every call on an interface by method name; the last argument of a suspend call is its continuation. */
inline fun <reified T> fake(crossinline answer: (String, List<Any?>) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        answer(method.name, args?.toList().orEmpty())
    } as T
