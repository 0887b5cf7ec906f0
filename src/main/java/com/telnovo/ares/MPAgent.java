/*
 * flush returns at once without doing any work.
 */
package com.telnovo.ares;

/**
 * Analytics agent. Nothing in this build records an event, so there is nothing to send.
 */
public class MPAgent
{
    public static void flush() {
    }
}
