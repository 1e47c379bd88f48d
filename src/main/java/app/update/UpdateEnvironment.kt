package app.update

/** Whether the update SDK talks to the test or the production endpoints (UpdateSdk's flag). */
object UpdateEnvironment {
    fun isTestEnv(): Boolean = UpdateSdk.getInstance().testEnv
}
