/*
 * ResponseParsers opens the body, calls nextToken once, then passes the parser here; an
 * IOException means no result.
 */
package com.dalnera.common.api.base;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Reads a response object from a parser placed on the body's first token.
 */
public interface JsonResponseParser {
    Object parseFromJson(JsonParser jsonParser) throws IOException;
}
