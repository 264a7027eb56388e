// Stand-in for RongCloud IM's MessageContent: the body of a message (TextMessage is one).
package io.rong.imlib.model;

public abstract class MessageContent {
}
