/*
 * Package-private class that declares no members.
 */
package com.dalnera.pepper.camera.singletapcamera.opengl;

class EmptyHolder {
}
