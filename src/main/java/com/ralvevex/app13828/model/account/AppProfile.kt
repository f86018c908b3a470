package com.ralvevex.app13828.model.account

/**
 * The logged client's profile header and the counters of its profile tabs.
 */
data class AppProfile(val fullName: String? = null,
                      val imageName: String? = null,
                      val backgroundImage: String? = null,
                      val address: AccountAddress? = null,
                      val categories: List<CategoryInformationModel> = emptyList())
