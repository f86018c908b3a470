package com.ralvevex.app13828.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ralvevex.app13828.R

import timber.log.Timber

/**
 * Shown when the server answers ERROR_APPLICATION_IS_STOPPED. It is the only screen left: the
 * task it starts in holds nothing else, so back closes the app.
 */
class BlockScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        val messageTv = TextView(this).apply {
            gravity = Gravity.CENTER
            setText(R.string.ERROR_APPLICATION_IS_STOPPED)
        }
        setContentView(messageTv)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, BlockScreenActivity::class.java)
            // The caller finishes itself; clearing the task drops any screen left beneath it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }
    }
}
