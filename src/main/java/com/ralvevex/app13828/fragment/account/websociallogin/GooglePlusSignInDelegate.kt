/*
 * Signs a user in with Google for a fragment. It reuses the last signed-in account if there is
 * one. Otherwise it tries a silent sign-in and, if that fails, launches the interactive sign-in
 * activity. The host fragment must forward its activity results to onActivityResult. Both paths
 * report through the callbacks saved in the two lateinit fields, so startSignInActivityForResult
 * must run first.
 */
package com.ralvevex.app13828.fragment.account.websociallogin

import android.content.Intent

import androidx.fragment.app.Fragment

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

class GooglePlusSignInDelegate {

    /**
     * Assigned only on the path with no cached account, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onSignInFailedListener: (ApiException) -> Unit
    private lateinit var onSignInSuccessListener: (GoogleSignInAccount) -> Unit
    
    fun startSignInActivityForResult(fragment: Fragment, onSuccess: ((GoogleSignInAccount) -> Unit), onFailed: ((ApiException) -> Unit)) {
        // Throws if the fragment is not attached to a context.
        val context = fragment.context!!
        val account = GoogleSignIn.getLastSignedInAccount(context)
        if (account != null) {
            // The cached account is passed straight to the caller, and the stored listeners stay
            // unchanged.
            onSuccess.invoke(account)
        } else {
            // The listeners are saved before the asynchronous silent sign-in, because its result
            // is delivered later.
            onSignInSuccessListener = onSuccess
            onSignInFailedListener = onFailed
            val googleSignInOptions = GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("default_web_client_id")
                .requestEmail()
                .build()
            val signInClient = GoogleSignIn.getClient(context, googleSignInOptions)
            // On failure, the interactive flow starts only while the fragment is still added.
            // Otherwise neither callback is ever invoked.
            signInClient.silentSignIn().addOnCompleteListener {
                if (it.isSuccessful) {
                    handleSignInResult(it)
                } else if (fragment.isAdded) {
                    fragment.startActivityForResult(signInClient.signInIntent, SIGN_IN_REQUEST_CODE)
                }
            }
        }
    }

    fun onActivityResult(requestCode: Int, data: Intent?) {
        // Other request codes are ignored, so the fragment can forward every result here.
        if (requestCode == SIGN_IN_REQUEST_CODE) {
            // The Task returned from this call is always completed, no need to attach a listener
            val completedTask = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(completedTask)
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult rethrows the task's failure as an ApiException, which goes to the failure
            // listener.
            val account = completedTask.getResult(ApiException::class.java)
            onSignInSuccessListener.invoke(account!!)
        } catch (e: ApiException) {
            onSignInFailedListener.invoke(e)
        }
    }

    companion object {
        private const val SIGN_IN_REQUEST_CODE = 1000
    }
}
