/*
 * Hosts the explore layout, padded for window insets. It hands off to LogInActivity when one of
 * its fragments asks to log in or create an account, and finishes itself so that it leaves the
 * back stack.
 */
package com.galrevik.stories.explore

import android.content.Intent
import android.os.Bundle
import app.config.DebugActivity
import res.LayoutIds
import app.api.model.applyWindowInsetsPadding
import com.galrevik.stories.login.LogInActivity

class ExploreActivity : DebugActivity() {

    /**
     * The fragment name goes into the "first_fragment" extra; callers here pass
     * "fragment_create_account" or "fragment_log_in".
     */
    fun openLogInWithFragment(firstFragmentToOpen: String) {
        Intent(this, LogInActivity::class.java).also {
            it.putExtra("first_fragment", firstFragmentToOpen)
            startActivity(it)
        }
        finish()
    }

    companion object {
        /**
         * Key of the intent extra that ExploreListFragment reads to choose which market preview to
         * load.
         */
        const val COUNTRY_CODE = "country_code"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.applyWindowInsetsPadding()
        setContentView(LayoutIds.exploreActivity)


    }


}
