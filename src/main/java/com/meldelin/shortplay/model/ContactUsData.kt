package com.meldelin.shortplay.model

/**
 * One message of the contact-us chat: the problem list, a chosen problem or an answer (type is one
 * of ContactUsAdapter's types).
 */
data class ContactUsData(
    val type: Int,
    val problem: String?,
    val answer: String?,
    val problemList: ArrayList<ProblemList>?
)
