package com.talberel.bus.entity;

/**
 * A message entry that a subscription row may stand for; the rows made so far stand for message
 * groups and pass none.
 */
public class MessageItemEntity {
}
