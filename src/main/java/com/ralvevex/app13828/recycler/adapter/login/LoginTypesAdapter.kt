/*
 * Lists the available login types as social buttons. addAll replaces the whole list and redraws
 * it, while each row is a LoginSocialViewHolder that sends taps to onSocialLoginClicked.
 */
package com.ralvevex.app13828.recycler.adapter.login

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.model.network.LoginTypeModel
import com.ralvevex.app13828.util.extension.android.inflate

class LoginTypesAdapter(private val baseContract: BaseContract,
                        private val onSocialLoginClicked: (LoginTypeModel) -> Unit)
    : RecyclerView.Adapter<LoginSocialViewHolder>() {

    private val loginTypes = mutableListOf<LoginTypeModel>()

    /**
     * Clears the list before adding, so repeated calls never duplicate entries. An empty list
     * leaves the adapter with no rows.
     */
    fun addAll(loginTypes: List<LoginTypeModel>) {
        this.loginTypes.clear()
        this.loginTypes.addAll(loginTypes)
        notifyDataSetChanged()
    }

    /**
     * Every row uses the single item_social_login layout, so the second argument does not affect
     * which holder is built.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): LoginSocialViewHolder {
        return LoginSocialViewHolder(viewGroup.inflate(R.layout.item_social_login), baseContract, onSocialLoginClicked)
    }

    override fun onBindViewHolder(holder: LoginSocialViewHolder, position: Int) {
        holder.bind(loginTypes[position])
    }

    override fun getItemCount(): Int {
        return loginTypes.size
    }
}
