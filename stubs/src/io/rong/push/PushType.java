// Stand-in for RongCloud Push's PushType (io.rong.push): the channel a push came through.
package io.rong.push;

public enum PushType {
    RONG
}
