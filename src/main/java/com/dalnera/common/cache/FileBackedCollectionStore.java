/*
 * Persists a collection to one file and loads it back, leaving the text format to subclasses
 * through serialize, deserialize and createEmpty. write saves to a sibling temp file and renames
 * it over the target only after the whole text was written and the writer closed, so a failed
 * write leaves the old file as it was. An empty collection deletes the file instead. read takes
 * just the first line of the file, so serialize must produce one line for read to see all of it.
 * read returns an empty collection when the file is missing or cannot be parsed.
 */
package com.dalnera.common.cache;

import com.facebook.debug.log.BLog;
import com.dalnera.common.util.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;

public abstract class FileBackedCollectionStore<ObjectType, CollectionType extends Collection<ObjectType>> {
    private static final Class<?> TAG = FileBackedCollectionStore.class;

    protected abstract CollectionType createEmpty();

    protected abstract CollectionType deserialize(String str) throws IOException;

    protected abstract String serialize(CollectionType collection) throws IOException;

    public void write(CollectionType collection, File file) {
        // An empty collection is stored as no file at all, and read then finds the file missing
        // and returns createEmpty().
        if (collection.isEmpty()) {
            file.delete();
            return;
        }
        // For example, /data/items is written as /data/items.tmp in the same directory, and
        // renameTo then moves it onto the target path.
        File newFile = new File(StringUtils.format("%s.tmp", file.getAbsolutePath()));
        try {
            FileWriter fileWriter = new FileWriter(newFile);
            BufferedWriter writer = new BufferedWriter(fileWriter);
            boolean written = false;
            try {
                writer.write(serialize(collection));
                written = true;
            } catch (IOException e) {
                BLog.warn(TAG, "Unable to write out json to file", e);
            } catch (Throwable th) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
                throw th;
            }
            try {
                writer.close();
            } catch (IOException e) {
                // A failed close may mean buffered text never reached the file, so the temp file
                // counts as not written.
                written = false;
            }
            // A temp file that was not written out whole is dropped, and the target file is kept.
            if (!written) {
                newFile.delete();
                return;
            }
            // A failed rename is only logged, and the temp file stays where it is.
            if (!newFile.renameTo(file)) {
                BLog.error(TAG, "Unable to rename temp file to final file");
            }
        } catch (FileNotFoundException e) {
            BLog.warn(TAG, e, "File not found while getting output stream for %s", newFile.getPath());
        } catch (IOException e) {
            BLog.warn(TAG, "Unable to obtain output stream", e);
        }
    }

    public CollectionType read(File file) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String line = reader.readLine();
                // An empty file is handled like unparsable content and goes through the same
                // delete-and-return-empty path below.
                if (line == null) {
                    throw new IOException("unexpected end of stream");
                }
                CollectionType collection = deserialize(line);
                try {
                    reader.close();
                } catch (IOException e) {
                }
                return collection;
            } catch (IOException e) {
                BLog.warn(TAG, e, "Unable to read from file %s", file.getPath());
                // Deleting the unreadable file makes later reads take the missing-file path and
                // return empty until write stores a new file.
                file.delete();
                CollectionType empty = createEmpty();
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
                return empty;
            } catch (Throwable th) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
                throw th;
            }
        } catch (FileNotFoundException e) {
            return createEmpty();
        }
    }
}
