/*
 * Reads and writes an OutgoingMessageList as a JSON object whose only known field is "msgs", an
 * array of messages handled by OutgoingPepperMessageJson. Parsing goes from parse(String), which
 * primes the parser, to parse(JsonParser), which walks the fields and hands each to parseField;
 * writing goes from toJsonString to serialize. For example {"msgs":[a,b],"v":{...}} reads back as
 * a two-message queue when both items parse, with "v" skipped.
 */
package com.dalnera.pepper.message;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnera.common.json.JsonUtil;
import com.dalnera.pepper.message.model.OutgoingPepperMessage;
import com.dalnera.pepper.message.model.OutgoingPepperMessageJson;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Queue;

public final class OutgoingMessageListJson
{
    public static final OutgoingMessageList parse(JsonParser jp)
        throws IOException
    {
        OutgoingMessageList instance = new OutgoingMessageList();
        // The parser must already sit on the object's opening brace; anything else is skipped and
        // null returned.
        if (jp.getCurrentToken() != JsonToken.START_OBJECT)
        {
            jp.skipChildren();
            return null;
        }
        // After parseField, skipChildren in the update step skips an unknown field's object or
        // array value; on the END_ARRAY left by "msgs", or on a scalar, it does nothing.
        for (; jp.nextToken() != JsonToken.END_OBJECT; jp.skipChildren())
        {
            String fieldName = jp.getCurrentName();
            jp.nextToken();
            parseField(instance, fieldName, jp);
        }

        return instance;
    }

    public static final boolean parseField(OutgoingMessageList instance, String fieldName, JsonParser jp)
        throws IOException
    {
        if ("msgs".equals(fieldName))
        {
            Queue collection = null;
            // A non-array value such as null sets messages to null rather than to an empty queue.
            if (jp.getCurrentToken() == JsonToken.START_ARRAY)
            {
                collection = new ArrayDeque();
                do
                {
                    if (jp.nextToken() == JsonToken.END_ARRAY)
                    {
                        break;
                    }
                    OutgoingPepperMessage pepperMessage = OutgoingPepperMessageJson.parseFromJson(jp);
                    // Items the element parser returns as null are dropped, so the queue can be
                    // shorter than the array.
                    if (pepperMessage != null)
                    {
                        collection.add(pepperMessage);
                    }
                } while (true);
            }
            instance.messages = collection;
            return true;
        }
        else
        {
            return false;
        }
    }

    public static final OutgoingMessageList parse(String json)
        throws IOException
    {
        JsonParser jp = JsonUtil.factory.createParser(json);
        // Moves onto the first token so parse(JsonParser) sees START_OBJECT.
        jp.nextToken();
        return parse(jp);
    }

    /**
     * writeStartAndEnd controls whether the enclosing braces are written, so the fields can be
     * embedded in another object. Null messages omit "msgs" entirely, and null items are skipped.
     */
    public static final void serialize(JsonGenerator jg, OutgoingMessageList instance, boolean writeStartAndEnd)
        throws IOException
    {
        if (writeStartAndEnd)
        {
            jg.writeStartObject();
        }
        if (instance.messages != null)
        {
            jg.writeFieldName("msgs");
            jg.writeStartArray();
            for (Iterator iterator = instance.messages.iterator(); iterator.hasNext();)
            {
                OutgoingPepperMessage item = (OutgoingPepperMessage)iterator.next();
                if (item != null)
                {
                    OutgoingPepperMessageJson.serialize(jg, item, true);
                }
            }

            jg.writeEndArray();
        }
        if (writeStartAndEnd)
        {
            jg.writeEndObject();
        }
    }

    public static final String toJsonString(OutgoingMessageList instance)
        throws IOException
    {
        StringWriter sw = new StringWriter();
        JsonGenerator jg = JsonUtil.factory.createGenerator(sw);
        serialize(jg, instance, true);
        // Closing flushes the generator's buffer into the StringWriter; without it the string
        // could come back incomplete.
        jg.close();
        return sw.toString();
    }
}
