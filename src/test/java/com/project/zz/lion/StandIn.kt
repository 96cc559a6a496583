package com.project.zz.lion

import java.net.BindException
import java.nio.file.Paths
import java.security.Security
import javax.net.ssl.SSLContext
import standin.StandInServer

/**
 * The stand-in server (stubs/standin) for tests, started once on port 443 as the app's URLs need;
 * surefire points the hosts at this machine and trusts its certificate. A server that already
 * holds the port (started by the start script) is used as it is. Started before Robolectric has
 * put Conscrypt first, the server serves with the JDK's TLS, whose classes must then set up (once
 * per JVM) without Conscrypt, or every handshake fails.
 */
object StandIn {
    const val COUNTRY = "US"
    const val FILE_SIZE = 2_000_000L

    fun start() {
        try {
            // Reading the lazy value starts the server once per JVM.
            server
        } catch (e: BindException) {
        }
    }

    private val server: StandInServer by lazy {
        val conscrypt = Security.getProvider("Conscrypt")
        Security.removeProvider("Conscrypt")
        // Building an engine sets up the JDK's TLS classes while Conscrypt is out of the list.
        SSLContext.getInstance("TLS").apply { init(null, null, null) }.createSSLEngine()
        // Conscrypt is put back first only if it was installed.
        conscrypt?.let { Security.insertProviderAt(it, 1) }
        StandInServer.start(443, COUNTRY, FILE_SIZE, Paths.get("target/standin/standin.p12"), Paths.get("stubs/standin/servers.txt"))
    }
}
