package com.ralvevex.app13828.model.shop.coupon

/**
 * An accepted coupon. It applies to the products or services in applicantIds, by percent when
 * percentDiscountAmount is set, otherwise by the fixed discounts.
 */
data class CouponModel(val type: CouponType = CouponType.DISCOUNT,
                       val applicantIds: List<Int> = emptyList(),
                       val percentDiscountAmount: Int? = null,
                       val discounts: List<Discount> = emptyList())
