/*
 * Serves as the SyncBackend for incoming messages, loading and saving entries and tombstones
 * through the IncomingMessageFileStore and TombstoneFileStore singletons, each list in its own
 * file. The constructor's suffix picks the file pair, so stores with different suffixes keep
 * separate data. notifyChanged posts a MessagesChangedEvent, and getTombstone builds a tombstone
 * from the message id alone.
 */
package com.dalnera.pepper.message;

import android.content.Context;

import com.dalnera.common.events.EventBus;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.Tombstone;
import com.dalnera.pepper.message.sync.SyncBackend;

import java.io.File;
import java.util.List;
import java.util.Locale;

// Keeps incoming messages and their tombstones in JSON files in the app's files directory.
class PepperMessageStore implements SyncBackend<IncomingPepperMessage, Tombstone, String> {
    private final Context context;
    private final File messagesFile;
    private final File tombstonesFile;

    PepperMessageStore(Context context, String fileSuffix) {
        this.context = context;
        // With suffix abc this gives incoming_messages_abc.json, and the tombstone file is
        // incoming_messages_tombstones_abc.json.
        this.messagesFile = new File(this.context.getFilesDir(), String.format(Locale.US, "incoming_messages_%s.json", new Object[]{fileSuffix}));
        this.tombstonesFile = new File(this.context.getFilesDir(), String.format(Locale.US, "incoming_messages_tombstones_%s.json", new Object[]{fileSuffix}));
    }

    @Override
    public List<IncomingPepperMessage> loadEntries() {
        // Raw cast: whatever the file store reads is returned as a message list without element
        // checks.
        return (List) IncomingMessageFileStore.getInstance().read(this.messagesFile);
    }

    @Override
    public List<Tombstone> loadTombstones() {
        return (List) TombstoneFileStore.getInstance().read(this.tombstonesFile);
    }

    @Override
    public void saveEntries(List<IncomingPepperMessage> list) {
        IncomingMessageFileStore.getInstance().write(list, this.messagesFile);
    }

    @Override
    public void saveTombstones(List<Tombstone> list) {
        TombstoneFileStore.getInstance().write(list, this.tombstonesFile);
    }

    @Override
    public Tombstone getTombstone(String messageId) {
        return new Tombstone(messageId);
    }

    @Override
    public void notifyChanged() {
        EventBus.getInstance().post(new MessagesChangedEvent());
    }

    /**
     * File.delete reports failure through its return value instead of throwing, and neither result
     * is checked.
     */
    final void deleteFiles() {
        this.tombstonesFile.delete();
        this.messagesFile.delete();
    }
}
