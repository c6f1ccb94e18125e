/*
 * Sums the session token's character codes once, lazily, and returns that cached sum on every
 * invoke.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.core.data.repository.SessionRepository

class CommonTokenNumberProvider(sessionRepository: SessionRepository) : TokenNumberProvider {

    private val number: Int by lazy {
        val sessionToken = sessionRepository.privacy?.sessionToken ?: ""
        // For example, token "ab" gives 97 + 98 = 195.
        return@lazy sessionToken.sumOf { it.code }
    }

    override fun invoke(): Int {
        return number
    }
}
