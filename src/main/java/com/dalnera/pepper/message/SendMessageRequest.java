/*
 * Turns one queued OutgoingPepperMessage into request parameters and reads the reply through
 * MessageIdParser; OutgoingMessageJobStore executes it with an OutgoingMessageCallback attached.
 */
package com.dalnera.pepper.message;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.request.HttpMethod;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.pepper.api.BaseRequest;
import com.dalnera.pepper.message.api.MessageIdParser;
import com.dalnera.pepper.message.api.MessageIdResponse;
import com.dalnera.pepper.message.model.OutgoingPepperMessage;

import java.io.File;
import java.io.IOException;

/**
 * POST to messages/ carrying one queued message and its media file. The response is parsed into
 * MessageIdResponse.
 */
public class SendMessageRequest extends BaseRequest<MessageIdResponse>
{

    public SendMessageRequest(OutgoingPepperMessage outgoingMessage)
    {
        message = outgoingMessage;
    }

    @Override
    public MessageIdResponse parseJson(JsonParser parser) throws IOException
    {
        return parseMessageId(parser);
    }

    @Override
    protected String getPath()
    {
        return "messages/";
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    @Override
    public RequestParams getParams()
    {
        RequestParams params = new RequestParams();
        params.put("uuid", message.getUuid());
        // The type is sent as String.valueOf of getValue, not as the enum's name.
        params.put("type", String.valueOf(message.getType().getValue()));
        params.put("recipient", message.getRecipient().getId());
        // Only the path is wrapped here; the file itself is not checked for existence.
        params.put("media", new File(message.getMediaPath()));
        params.put("text", message.getText());
        params.put("text_offset", String.valueOf(message.getTextOffset()));
        // The (long) cast drops any fractional part, so a sentAt of 1500.9 is sent as "1500".
        params.put("sent_at", String.valueOf((long)message.getSentAt()));
        // String.valueOf gives "true" or "false".
        params.put("mirrored", String.valueOf(message.isMirrored()));
        // previous_message_id is left out entirely rather than sent empty when there is none.
        if (message.getPreviousMessageId() != null)
        {
            params.put("previous_message_id", message.getPreviousMessageId());
        }
        return params;
    }

    public MessageIdResponse parseMessageId(JsonParser parser) throws IOException
    {
        return MessageIdParser.parse(parser);
    }

    private OutgoingPepperMessage message;
}
