/*
 * Turns on session tickets and sets the hostname on the platform's OpenSSL sockets through
 * reflection, trying two implementation class names in turn. The constructor looks up the class
 * and both methods once. configureSocket does nothing unless all three were found and the socket
 * is an instance of that class. getInstance creates the shared instance on its first call and
 * returns it.
 */
package com.dalnera.common.ssl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;

public final class SslSocketConfigurer {
    private static SslSocketConfigurer instance;
    private boolean enabled;
    private Class<?> socketImplClass;
    private Method setHostnameMethod;
    private Method useSessionTicketsMethod;

    public SslSocketConfigurer() {
        try {
            try {
                this.socketImplClass = Class.forName("com.android.org.conscrypt.OpenSSLSocketImpl");
            } catch (ClassNotFoundException e) {
                try {
                    this.socketImplClass = Class.forName("org.apache.harmony.xnet.provider.jsse.OpenSSLSocketImpl");
                } catch (ClassNotFoundException ignored) {
                    return;
                }
            }
            // enabled becomes true only after both methods are found, so a missing method leaves
            // it false and configureSocket does nothing.
            this.useSessionTicketsMethod = this.socketImplClass.getMethod("setUseSessionTickets", Boolean.TYPE);
            this.setHostnameMethod = this.socketImplClass.getMethod("setHostname", String.class);
            this.enabled = true;
        } catch (NoSuchMethodException e) {
        }
    }

    public void configureSocket(Socket socket, String hostname) {
        if (this.enabled && this.socketImplClass.isInstance(socket)) {
            try {
                this.useSessionTicketsMethod.invoke(socket, true);
                this.setHostnameMethod.invoke(socket, hostname);
            } catch (InvocationTargetException e) {
                // An exception thrown by the socket method itself reaches the caller wrapped in an
                // unchecked RuntimeException.
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static synchronized SslSocketConfigurer getInstance() {
        SslSocketConfigurer sslSocketConfigurer;
        synchronized (SslSocketConfigurer.class) {
            if (instance == null) {
                instance = new SslSocketConfigurer();
            }
            sslSocketConfigurer = instance;
        }
        return sslSocketConfigurer;
    }
}
