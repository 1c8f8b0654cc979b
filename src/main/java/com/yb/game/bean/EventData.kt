/*
 * Nests an empty marker class whose instances carry no fields or state.
 */
package com.yb.game.bean

class EventData {
    /**
     * 跳转钱包
     */
    class ToWallet
}
