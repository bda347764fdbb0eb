// Stand-in for the JetpackMvvm library, which no registry here serves: the application context
// its network code reads.
package me.hgj.jetpackmvvm.base

import android.app.Application

/**
 * The running Application. App sets it first thing when it starts.
 */
lateinit var appContext: Application
