/*
 * Queues an outgoing message by starting OutgoingMessageService with the message as its job extra,
 * then logs an outgoing_message_store_add analytics event with the recipient id, uuid, type and
 * media path. The event is logged as soon as startService returns, which can be before the service
 * has handled the job.
 */
package com.dalnera.pepper.message;

import android.content.Context;
import android.content.Intent;

import com.dalnera.common.analytics.AnalyticsEvent;
import com.dalnera.pepper.message.model.OutgoingPepperMessage;

public class OutgoingMessageSender
{

    public static OutgoingMessageSender getInstance()
    {
        return instance;
    }

    public void send(Context context, OutgoingPepperMessage message)
    {
        Intent intent = new Intent(context, OutgoingMessageService.class);
        intent.putExtra("job", message);
        context.startService(intent);
        (new AnalyticsEvent("outgoing_message_store_add", null)).addExtra("recipient_id", message.getRecipient().getId()).addExtra("message_id", message.getUuid()).addExtra("type", String.valueOf(message.getType())).addExtra("media_path", message.getMediaPath()).log();
    }

    private static final OutgoingMessageSender instance = new OutgoingMessageSender();

}
