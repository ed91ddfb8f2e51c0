/*
 * An empty package-private class that declares no fields or methods.
 */
package com.dalnera.pepper.message;

class MessageStubs
{
}
