/*
 * Reads and writes the title, description and logout fields of an EmptyResponse with Jackson's
 * streaming API, one field at a time.
 */
package com.dalnera.pepper.api;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class PepperBaseResponseJson {
  /**
   * Expects the parser to sit on the field's value token. Returns true when the name is one of the
   * three handled here, and false, with nothing read, for any other name.
   */
  public static final boolean parseField(final EmptyResponse response, final String fieldName,
                                         final JsonParser jsonParser) throws IOException {
    boolean matched = true;
    if ("title".equals(fieldName)) {
      // When the token check yields VALUE_NULL, the field is set to null instead of reading the text.
      response.title = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
    } else if ("description".equals(fieldName)) {
      response.description = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getText() : null;
    } else if ("logout".equals(fieldName)) {
      response.logout = jsonParser.getBooleanValue();
    } else {
      matched = false;
    }

    return matched;
  }

  public static final void writeJson(final JsonGenerator generator,
                                     final EmptyResponse response, final boolean emitType)
      throws IOException {
    // With emitType false, writeStartObject and writeEndObject are skipped and only the fields are written.
    if (emitType) {
      generator.writeStartObject();
    }

    // A null title or description is left out instead of being written as JSON null, while logout
    // is always written.
    if (response.title != null) {
      generator.writeStringField("title", response.title);
    }

    if (response.description != null) {
      generator.writeStringField("description", response.description);
    }

    generator.writeBooleanField("logout", response.logout);

    if (emitType) {
      generator.writeEndObject();
    }
  }
}
