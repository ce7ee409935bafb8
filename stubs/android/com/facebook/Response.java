package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 (a sign-in and sharing service, not rebuilt here): a request's reply, whose user the callback is handed.
 */
public class Response {
}
