/*
 * Wraps a queue of text reply jobs so the JSON helpers can treat it as the object behind the
 * joblist key.
 */
package com.dalnera.pepper.inboxpager.textreply.model;

import java.util.Queue;

public class TextReplyJobList {
  Queue<TextReplyJob> jobs;

  TextReplyJobList() {}

  TextReplyJobList(Queue<TextReplyJob> jobs) {
    this.jobs = jobs;
  }

  Queue<TextReplyJob> getJobs() {
    return jobs;
  }
}
