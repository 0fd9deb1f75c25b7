// Stand-in for RongCloud IMKit's IUnReadMessageObserver (io.rong.imkit.manager): told the unread message count.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
