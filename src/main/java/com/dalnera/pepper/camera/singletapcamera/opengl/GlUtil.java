/*
 * Compiles shaders and links them into programs, creates textures and texture-backed framebuffers,
 * and fills direct float buffers for vertex data. checkGlError and checkLocation turn GL errors
 * and missing shader variables into RuntimeExceptions. Every GL call here needs an OpenGL ES
 * context that is current on the calling thread. createTexture and createFramebufferWithTexture
 * are meant to be used together: the texture name is made first, then given storage and attached
 * to a framebuffer.
 */
package com.dalnera.pepper.camera.singletapcamera.opengl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlUtil {

    public GlUtil() {
    }

    /**
     * Returns a linked program handle, or 0 if either shader fails to compile or linking fails.
     * When the fragment shader fails, the already compiled vertex shader is deleted first.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        } else {
            int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
            if (pixelShader == 0) {
                GLES20.glDeleteShader(vertexShader);
                return 0;
            } else {
                int program = GLES20.glCreateProgram();
                checkGlError("glCreateProgram");
                if (program == 0) {
                    Log.e("Grafika", "Could not create program");
                }

                GLES20.glAttachShader(program, vertexShader);
                checkGlError("glAttachShader");
                GLES20.glAttachShader(program, pixelShader);
                checkGlError("glAttachShader");
                GLES20.glLinkProgram(program);
                int[] linkStatus = new int[1];
                GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
                // GL_LINK_STATUS is GL_TRUE (1) on success; any other value logs the info log,
                // deletes the program and returns 0.
                if (linkStatus[0] != 1) {
                    Log.e("Grafika", "Could not link program: ");
                    Log.e("Grafika", GLES20.glGetProgramInfoLog(program));
                    GLES20.glDeleteProgram(program);
                    program = 0;
                }

                return program;
            }
        }
    }

    /**
     * Returns 0 after logging the compile log and deleting the shader, so callers such as
     * createProgram only need to test for 0.
     */
    public static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e("Grafika", "Could not compile shader " + shaderType + ":");
            Log.e("Grafika", " " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }

        return shader;
    }

    /**
     * Generates one texture, binds it to the given target and sets its filter and wrap
     * parameters; the texture is left bound to that target.
     */
    public static int createTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        checkGlError("glGenTextures");
        int texId = textures[0];
        GLES20.glBindTexture(target, texId);
        checkGlError("glBindTexture " + texId);
        // Clamping to the edge is required for non-power-of-two textures in GLES 2.0, which
        // camera-sized textures usually are.
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameter");
        return texId;
    }

    /**
     * glGetError returns 0 (GL_NO_ERROR) when nothing failed; otherwise the message carries the
     * hex code, e.g. GL_INVALID_ENUM gives "glTexParameter: glError 0x500".
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != 0) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            Log.e("Grafika", msg);
            throw new RuntimeException(msg);
        }
    }

    /**
     * Attribute and uniform lookups return -1 when the name is absent or was optimized out of the
     * program, which makes this throw.
     */
    public static void checkLocation(int location, String label) {
        if (location < 0) {
            throw new RuntimeException("Unable to locate \'" + label + "\' in program");
        }
    }

    /**
     * Each float takes 4 bytes, so 8 coordinates allocate 32 bytes. Native byte order is what GL
     * expects, and the position is reset to 0 so reads start at the first coordinate.
     */
    public static FloatBuffer createFloatBuffer(float[] coords) {
        ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(coords);
        fb.position(0);
        return fb;
    }

    /**
     * textureId names the texture; its storage is allocated at width by height with no
     * initial data and attached to a new framebuffer, and both bindings are reset to 0 before
     * returning.
     */
    public static int createFramebufferWithTexture(int textureId, int width, int height) {
        int[] framebuffers = new int[1];
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        int framebufferName = framebuffers[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        checkGlError("bindTexture");
        // A null pointer allocates width by height RGBA storage of 4 bytes per pixel without
        // uploading any pixels.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        checkGlError("texImage2D");
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferName);
        checkGlError("bindFrameBuffer");
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        checkGlError("bindFramebufferTexture");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        checkGlError("bindTexture");
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        checkGlError("bindFrameBuffer");
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // Only GL_FRAMEBUFFER_COMPLETE returns the framebuffer name. GL_FRAMEBUFFER_UNSUPPORTED
        // gets its own message, and every other status, including 0, throws the invalid-config
        // error.
        switch(status) {
            case 0:
            case GLES20.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT:
            case GLES20.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT:
            case GLES20.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS:
            case GLES11Ext.GL_FRAMEBUFFER_INCOMPLETE_FORMATS_OES:
            default:
                throw new RuntimeException("Error: invalid framebuffer config");
            case GLES20.GL_FRAMEBUFFER_COMPLETE:
                return framebufferName;
            case GLES20.GL_FRAMEBUFFER_UNSUPPORTED:
                throw new RuntimeException("Error: unsupported framebuffer format");
        }
    }

    /**
     * One identity matrix shared by all callers and filled once by the static block; writing into
     * it changes it for every user.
     */
    public static final float[] identityMatrix = new float[16];
    static {  // Shared matrices.
        Matrix.setIdentityM(identityMatrix, 0);
    }

}
