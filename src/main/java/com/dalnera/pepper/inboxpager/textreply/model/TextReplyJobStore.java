/*
 * Connects text reply jobs to the file-backed collection store. Collections are saved as
 * TextReplyJobList JSON and read back as a queue, and an empty ArrayDeque is the value for a store
 * with nothing in it.
 */
package com.dalnera.pepper.inboxpager.textreply.model;

import com.dalnera.common.cache.FileBackedCollectionStore;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Queue;

public class TextReplyJobStore extends FileBackedCollectionStore<TextReplyJob, Collection<TextReplyJob>> {

    @Override
    protected String serialize(Collection<TextReplyJob> collection) throws IOException {
        // The cast requires a Queue. This store's own read and empty paths both produce one.
        Queue<TextReplyJob> queue = (Queue<TextReplyJob>) collection;
        return serializeQueue(queue);
    }

    @Override
    protected Collection<TextReplyJob> createEmpty() {
        return createEmptyQueue();
    }

    @Override
    protected Collection<TextReplyJob> deserialize(String json) throws IOException {
        return parseQueue(json);
    }

    protected String serializeQueue(Queue<TextReplyJob> queue) throws IOException {
        TextReplyJobList jobList = new TextReplyJobList(queue);
        return TextReplyJobListJson.toJsonString(jobList);
    }

    protected Queue<TextReplyJob> parseQueue(String json) throws IOException {
        TextReplyJobList jobList = TextReplyJobListJson.parseJobList(json);
        // Null when the JSON holds no joblist array.
        return jobList.getJobs();
    }

    protected Queue<TextReplyJob> createEmptyQueue() {
        return new ArrayDeque<TextReplyJob>();
    }
}
