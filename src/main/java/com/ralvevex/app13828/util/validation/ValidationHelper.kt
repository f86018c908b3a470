/*
 * Runs validators in the order they were added, with add returning the helper so calls chain;
 * isValid stops at the first failure, so later validators never show errors.
 */
package com.ralvevex.app13828.util.validation

class ValidationHelper : BaseValidator {

    private val validators = mutableListOf<BaseValidator>()

    /**
     * Return true if all fields are valid
     */
    override fun isValid() = validators.find { !it.isValid() } == null

    fun add(validator: BaseValidator): ValidationHelper {
        validators.add(validator)
        return this
    }

}
