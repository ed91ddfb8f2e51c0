/*
 * Implemented by BaseApiResponse, whose status ResponseParsers fills in after parsing.
 */
package com.dalnera.common.api.base;

/**
 * A parsed answer of the backend: its HTTP status, and whether that status is a success.
 */
public interface ApiResponse {
    boolean isOk();

    int getStatusCode();
}
